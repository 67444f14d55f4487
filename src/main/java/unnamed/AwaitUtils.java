package unnamed;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

/** Binds a blocking worker to the event loop (the dispatcher) of a coroutine context. */
public final class AwaitUtils {
    private AwaitUtils() {
    }

    public static Object eventLoopOf(CoroutineContext context) {
        // The dispatcher is the context's ContinuationInterceptor element, or null when the
        // context has none.
        return context.get(ContinuationInterceptor.Key);
    }

    public static Object createBlockingCoroutine(Object eventLoop, boolean privateLoop, BlockingCoroutine worker) {
        // Marks the worker free and hands back the same event loop.
        worker.state = 0;
        return eventLoop;
    }
}
