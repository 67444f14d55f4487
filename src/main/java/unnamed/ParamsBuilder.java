package unnamed;

/** Builds a ParamsSnapshot; unset values are C.TIME_UNSET and C.RATE_UNSET. */
public final class ParamsBuilder {
    public long params;
    public long start;
    public long duration;
    public float startTime;
    public float endTime;

    public ParamsBuilder() {
        this.params = -9223372036854775807L;
        this.start = -9223372036854775807L;
        this.duration = -9223372036854775807L;
        this.startTime = -3.4028235E38f;
        this.endTime = -3.4028235E38f;
    }

    public ParamsBuilder(int unused) {
    }

    public ParamsSnapshot build() {
        return new ParamsSnapshot(this);
    }
}
