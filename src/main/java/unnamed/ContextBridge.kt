package unnamed

import kotlin.coroutines.CoroutineContext

/** A coroutine context seen as a Context2 (what the compiled coroutine internals pass around). */
class ContextBridge(private val base: CoroutineContext) : Context2, CoroutineContext by base {
    override fun plus(context: CoroutineContext): Context2 = ContextBridge(base + context)
}
