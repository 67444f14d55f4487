/*
 * Immutable holder pairing an enabled flag and a count with a long timestamp.
 */
package unnamed;

public final class TimestampedFlag {

    public final boolean enabled;
    public final int count;
    public final long timestamp;

    public TimestampedFlag(long timestamp, boolean enabled, int count) {
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.count = count;
    }
}
