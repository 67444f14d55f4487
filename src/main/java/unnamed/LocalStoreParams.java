package unnamed;

/** Settings applied to the local store (its cache size). */
public final class LocalStoreParams {
    public final long cacheSizeBytes;

    /**
     * Size in bytes, stored as given with no range check.
     */
    public LocalStoreParams(long cacheSizeBytes) {
        this.cacheSizeBytes = cacheSizeBytes;
    }
}
