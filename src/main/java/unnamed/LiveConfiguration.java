/*
 * Holds five live playback values copied from a LiveConfigurationBuilder and compares them field
 * by field. toBuilder goes the other way, so a configuration is changed by copying it into a
 * builder, editing that builder and building again.
 */
package unnamed;

/**
 * A media item's live playback settings: the target, minimum and maximum live offsets (ms) and
 * the playback speed range. Immutable copy of the LiveConfigurationBuilder fields; toBuilder
 * copies them back.
 */
public final class LiveConfiguration {
    public final long targetOffsetMs;
    public final long minOffsetMs;
    public final long maxOffsetMs;
    public final float minPlaybackSpeed;
    public final float maxPlaybackSpeed;

    static {
        new LiveConfigurationBuilder().build();
        Markers.keyFor(0);
        Markers.keyFor(1);
        Markers.keyFor(2);
        Markers.keyFor(3);
        Markers.keyFor(4);
    }

    public LiveConfiguration(LiveConfigurationBuilder builder) {
        this.targetOffsetMs = builder.targetOffsetMs;
        this.minOffsetMs = builder.minOffsetMs;
        this.maxOffsetMs = builder.maxOffsetMs;
        this.minPlaybackSpeed = builder.minPlaybackSpeed;
        this.maxPlaybackSpeed = builder.maxPlaybackSpeed;
    }

    public final LiveConfigurationBuilder toBuilder() {
        // The int constructor leaves the fields at zero, which does no harm because every field is
        // set from this object below.
        LiveConfigurationBuilder builder = new LiveConfigurationBuilder(0);
        builder.targetOffsetMs = this.targetOffsetMs;
        builder.minOffsetMs = this.minOffsetMs;
        builder.maxOffsetMs = this.maxOffsetMs;
        builder.minPlaybackSpeed = this.minPlaybackSpeed;
        builder.maxPlaybackSpeed = this.maxPlaybackSpeed;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiveConfiguration)) {
            return false;
        }
        LiveConfiguration other = (LiveConfiguration) obj;
        // Floats are compared with ==, so 0.0f and -0.0f count as equal.
        return this.targetOffsetMs == other.targetOffsetMs && this.minOffsetMs == other.minOffsetMs && this.maxOffsetMs == other.maxOffsetMs && this.minPlaybackSpeed == other.minPlaybackSpeed && this.maxPlaybackSpeed == other.maxPlaybackSpeed;
    }

    @Override
    public final int hashCode() {
        long j = this.targetOffsetMs;
        long j2 = this.minOffsetMs;
        long j3 = this.maxOffsetMs;
        float f = this.minPlaybackSpeed;
        // Each long folds its high and low halves together with XOR, and the terms are combined by
        // multiplying by 31. A zero speed contributes 0 instead of floatToIntBits, which keeps
        // -0.0f and 0.0f (equal under ==) on the same hash.
        int floatToIntBits = ((((((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31 + (((int) (j3 >>> 32)) ^ ((int) j3))) * 31) + (f != 0.0f ? Float.floatToIntBits(f) : 0);
        float f2 = this.maxPlaybackSpeed;
        if (f2 != 0.0f) {
            return (floatToIntBits * 31) + Float.floatToIntBits(f2);
        }
        return (floatToIntBits * 31) + 0;
    }
}
