package unnamed;

import androidx.media3.common.C;

/** Builds a ParamsSnapshot; unset values are C.TIME_UNSET and C.RATE_UNSET. */
public final class ParamsBuilder {
    public long params;
    public long start;
    public long duration;
    public float startTime;
    public float endTime;

    public ParamsBuilder() {
        this.params = C.TIME_UNSET;
        this.start = C.TIME_UNSET;
        this.duration = C.TIME_UNSET;
        this.startTime = C.RATE_UNSET;
        this.endTime = C.RATE_UNSET;
    }

    public ParamsBuilder(int unused) {
    }

    public ParamsSnapshot build() {
        return new ParamsSnapshot(this);
    }
}
