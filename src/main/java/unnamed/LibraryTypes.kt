package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

// Small types that the library internals of the first commit name (coroutines, flows, collections).

/** The state type a seekable transition moves between. */
interface TargetState

/** SharingStarted.WhileSubscribed's settings (milliseconds). */
class StartedWhileSubscribed(val stopTimeout: Long, val replayExpiration: Long)

/** A mutable cell shared between a lambda and its caller (Kotlin's Ref.ObjectRef). */
open class Box<T>(@JvmField var value: T)

/** Stands for a held null in a Box. */
object EmptyKey

/** The cell holding the job of the latest child that a scoped collector launched. */
class CollectorSlot : Box<Job?>(null)

typealias CompositionCoroutineScope = kotlinx.coroutines.CoroutineScope

/** Cancels the previous child of a scoped (latest-value) collector. */
class FlowCancellationException(message: String) : CancellationException(message)

/** A transform over an upstream flow: what a latest-value collector runs for each value. */
abstract class Repository {
    abstract val flow: Flow<Any>

    abstract suspend fun transform(collector: FlowCollector<Any?>, value: Any?)
}

/** A collector that hands each value on to the downstream collector; the mode tells its users apart. */
class IndexedCollector(private val downstream: FlowCollector<Any>, val mode: Int) : FlowCollector<Any> {
    override suspend fun emit(value: Any) = downstream.emit(value)
}

/** A collector bound to the coroutine context it was made in, for a block run on it. */
class CollectorScope<T>(private val collector: FlowCollector<T>, val context: CoroutineContext) : FlowCollector<T> {
    override suspend fun emit(value: T) = collector.emit(value)

    /** Nothing stays intercepted once the block is done. */
    fun releaseIntercepted() {}
}

typealias SafeFlowCollector<T> = CollectorScope<T>

/** The slots and their elements of a scatter set: a metadata word covers eight slots. */
class WordSource(@JvmField val metadata: LongArray, @JvmField val elements: Array<Any?>)

/** Where a scan over a WordSource stands. */
class MatchIterator {
    @JvmField
    var currentIndex = -1
}

/** A node of a job's list of handlers. */
open class LinkedNode {
    @JvmField
    var next: Any = this
    val nextNode: LinkedNode get() = next as LinkedNode
}

/** A child job attached to its parent. */
interface ChildJobHandle

class ChildNode(@JvmField val child: ChildJobHandle) : LinkedNode()

/** A job's state before completion: its handler list, if any. */
class IncompleteState(@JvmField val list: LinkedNode?)

/** A job whose state can be read. */
interface JobStateHolder {
    val state: Any?
}

typealias OnBackPressedOwner = androidx.activity.OnBackPressedDispatcherOwner
