package unnamed;

/** What a player is playing: its timeline and the period being played. */
public final class PlaybackInfo {
    public final MediaTimeline timeline;
    public final PeriodId periodId;

    public PlaybackInfo(MediaTimeline timeline, PeriodId periodId) {
        this.timeline = timeline;
        this.periodId = periodId;
    }
}
