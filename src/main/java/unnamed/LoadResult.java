package unnamed;

/** A background load's outcome as posted to ResultHandler. */
public final class LoadResult {
    public final LoaderTask task;
    public final Object[] results;

    /**
     * With no results passed, results is an empty array; it is stored as given.
     */
    public LoadResult(LoaderTask task, Object... results) {
        this.task = task;
        this.results = results;
    }
}
