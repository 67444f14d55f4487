package unnamed;

/** A media player as the audio focus code drives it. */
public interface VideoPlayer {
    boolean isPlaying();

    void applyFocusChange(int playerCommand, int reason, boolean playWhenReady);
}
