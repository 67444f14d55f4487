package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/** The thread-context elements of a context and the values they replaced, filled in by count. */
class ThreadState(val context: CoroutineContext, size: Int) {
    val values = arrayOfNulls<Any?>(size)
    val elements = arrayOfNulls<ThreadContextElement<*>>(size)
    /**
     * Number of slots filled so far in values and elements; both arrays share indices.
     */
    var count = 0
}
