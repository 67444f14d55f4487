package unnamed;

/** Told when a LoaderTask ends. */
public interface LoaderCallbacks {
    /**
     * Both callbacks get the task, so one callbacks object can serve several tasks.
     */
    void dispatchOnCancelled(LoaderTask task, Object result);

    void dispatchOnLoadComplete(LoaderTask task, Object result);
}
