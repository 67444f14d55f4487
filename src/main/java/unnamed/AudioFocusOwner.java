package unnamed;

/** Holds the audio focus manager that focus changes are reported to. */
public class AudioFocusOwner {
    /**
     * Null until assigned, since no constructor sets it.
     */
    public AudioFocusManager focusManager;
}
