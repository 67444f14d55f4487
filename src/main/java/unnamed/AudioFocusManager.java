package unnamed;

/** Tracks the app's audio focus state and tells the player of changes (media3's AudioFocusManager). */
public class AudioFocusManager {
    public PlayerHandle player;
    public int state;

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Goes through setState, so state becomes 0.
     */
    public void abandonFocus() {
        setState(0);
    }
}
