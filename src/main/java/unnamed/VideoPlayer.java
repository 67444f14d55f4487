/*
 * Declares what a media player exposes to the code that drives it. Public mutable fields hold the
 * current playback info, the pending acknowledgement and discontinuity bookkeeping, a masking
 * window position, and the last video size. Subclasses supply the abstract operations: applying a
 * new playback snapshot, attaching a surface, reacting to audio-focus commands, and querying
 * state, commands, timeline, tracks and the current item.
 */
package unnamed;

/** A media player as the audio-focus and player-view code drive it (media3's ExoPlayer). */
public abstract class VideoPlayer implements PlayerApi {
    public PlaybackInfo playbackInfo;
    public int pendingOperationAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int pendingPlayWhenReadyChangeReason;
    public int maskingWindowIndex;
    public long maskingWindowPositionMs;
    /**
     * This is a raw list, so nothing checks the type of what is added to it.
     */
    public final java.util.List mediaSourceHolders = new java.util.ArrayList();
    public final TimelinePeriod scratchPeriod = new TimelinePeriod();
    public final PlaybackAnalytics analytics = new PlaybackAnalytics();
    public final PlayerListeners listeners = new PlayerListeners();
    /**
     * It starts as UNKNOWN, that is 0×0, so any stored nonzero size compares unequal to it.
     */
    public VideoDimensions videoSize = VideoDimensions.UNKNOWN;

    public abstract void updatePlaybackInfo(PlaybackSnapshot playbackInfo, int timelineChangeReason, int playWhenReadyChangeReason,
            boolean positionDiscontinuity, int positionDiscontinuityReason, long discontinuityWindowStartPositionUs,
            int ignoreMediaItemTransitionReason, boolean repeatCurrentMediaItem);

    public abstract void setVideoSurface(android.view.Surface surface);

    public abstract boolean isPlaying();

    public abstract void applyFocusChange(int playerCommand, int reason, boolean playWhenReady);

    public abstract int getPlaybackState();

    public abstract boolean isCommandAvailable(int command);

    public abstract MediaTimeline getCurrentTimeline();

    public abstract TrackInfo getCurrentTracks();

    public abstract void verifyApplicationThread();

    public abstract int getCurrentMediaItemIndex();
}
