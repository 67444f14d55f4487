package unnamed;

/** A media player as the audio-focus and player-view code drive it (media3's ExoPlayer). */
public abstract class VideoPlayer implements PlayerApi {
    public PlaybackInfo playbackInfo;

    public abstract boolean isPlaying();

    public abstract void applyFocusChange(int playerCommand, int reason, boolean playWhenReady);

    public abstract int getPlaybackState();

    public abstract boolean isCommandAvailable(int command);

    public abstract MediaTimeline getCurrentTimeline();

    public abstract TrackInfo getCurrentTracks();

    public abstract void verifyApplicationThread();

    public abstract int getCurrentMediaItemIndex();
}
