package unnamed;

/**
 * Immutable copy of the ParamsBuilder fields; toBuilder copies them back.
 */
public final class ParamsSnapshot {
    public final long params;
    public final long start;
    public final long duration;
    public final float startTime;
    public final float endTime;

    static {
        new ParamsBuilder().build();
        Markers.keyFor(0);
        Markers.keyFor(1);
        Markers.keyFor(2);
        Markers.keyFor(3);
        Markers.keyFor(4);
    }

    public ParamsSnapshot(ParamsBuilder paramsBuilder) {
        long j = paramsBuilder.params;
        long j2 = paramsBuilder.start;
        long j3 = paramsBuilder.duration;
        float f = paramsBuilder.startTime;
        float f2 = paramsBuilder.endTime;
        this.params = j;
        this.start = j2;
        this.duration = j3;
        this.startTime = f;
        this.endTime = f2;
    }

    public final ParamsBuilder toBuilder() {
        ParamsBuilder paramsBuilder = new ParamsBuilder(0);
        paramsBuilder.params = this.params;
        paramsBuilder.start = this.start;
        paramsBuilder.duration = this.duration;
        paramsBuilder.startTime = this.startTime;
        paramsBuilder.endTime = this.endTime;
        return paramsBuilder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParamsSnapshot)) {
            return false;
        }
        ParamsSnapshot paramsSnapshot = (ParamsSnapshot) obj;
        // Floats are compared with ==, so NaN never equals itself, and 0.0f equals -0.0f.
        return this.params == paramsSnapshot.params && this.start == paramsSnapshot.start && this.duration == paramsSnapshot.duration && this.startTime == paramsSnapshot.startTime && this.endTime == paramsSnapshot.endTime;
    }

    @Override
    public final int hashCode() {
        long j = this.params;
        long j2 = this.start;
        long j3 = this.duration;
        float f = this.startTime;
        // Each long folds its high half into its low half with XOR. A zero float, including -0.0f,
        // adds 0, so hashes agree with the == test in equals.
        int floatToIntBits = ((((((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31 + (((int) (j3 >>> 32)) ^ ((int) j3))) * 31) + (f != 0.0f ? Float.floatToIntBits(f) : 0);
        float f2 = this.endTime;
        if (f2 != 0.0f) {
            return (floatToIntBits * 31) + Float.floatToIntBits(f2);
        }
        return (floatToIntBits * 31) + 0;
    }
}
