package unnamed;

/** What a player is playing: its timeline and the period being played. */
public class PlaybackInfo {
    public final MediaTimeline timeline;
    public final PeriodId periodId;
    /**
     * The position within the period, in microseconds.
     */
    public final long positionUs;

    public PlaybackInfo(MediaTimeline timeline, PeriodId periodId, long positionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.positionUs = positionUs;
    }
}
