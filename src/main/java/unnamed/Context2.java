package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A coroutine context as the coroutine internals pass it. */
public interface Context2 extends CoroutineContext {
    @Override
    Context2 plus(CoroutineContext context);
}
