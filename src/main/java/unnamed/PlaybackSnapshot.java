package unnamed;

/** Playback info as the playback thread reports it, with where a discontinuity started. */
public final class PlaybackSnapshot extends PlaybackInfo {
    /**
     * Where playback stood when the discontinuity began, in microseconds.
     */
    public final long discontinuityStartPositionUs;

    public PlaybackSnapshot(MediaTimeline timeline, PeriodId periodId, long positionUs, long discontinuityStartPositionUs) {
        super(timeline, periodId, positionUs);
        this.discontinuityStartPositionUs = discontinuityStartPositionUs;
    }
}
