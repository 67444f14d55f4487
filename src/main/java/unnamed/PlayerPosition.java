package unnamed;

/** A playback position as a discontinuity reports it. */
public final class PlayerPosition {
    public final Object periodUid;
    /**
     * In milliseconds, unlike the microsecond positions in PlaybackInfo.
     */
    public final long positionMs;

    public PlayerPosition(Object periodUid, long positionMs) {
        this.periodUid = periodUid;
        this.positionMs = positionMs;
    }
}
