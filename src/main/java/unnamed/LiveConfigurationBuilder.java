/*
 * Collects the five live settings as public fields, and build hands the builder itself to
 * LiveConfiguration's constructor.
 */
package unnamed;

import androidx.media3.common.C;

/** Builds a LiveConfiguration; unset values are C.TIME_UNSET and C.RATE_UNSET. */
public final class LiveConfigurationBuilder {
    public long targetOffsetMs;
    public long minOffsetMs;
    public long maxOffsetMs;
    public float minPlaybackSpeed;
    public float maxPlaybackSpeed;

    public LiveConfigurationBuilder() {
        this.targetOffsetMs = C.TIME_UNSET;
        this.minOffsetMs = C.TIME_UNSET;
        this.maxOffsetMs = C.TIME_UNSET;
        this.minPlaybackSpeed = C.RATE_UNSET;
        this.maxPlaybackSpeed = C.RATE_UNSET;
    }

    /**
     * Leaves every field at Java's default 0 rather than at the unset markers. toBuilder uses it
     * and fills in all fields afterwards.
     */
    public LiveConfigurationBuilder(int unused) {
    }

    public LiveConfiguration build() {
        return new LiveConfiguration(this);
    }
}
