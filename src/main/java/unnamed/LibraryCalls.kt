package unnamed

import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import kotlin.coroutines.CoroutineContext

/** Library calls that compiled-form code makes under one name. */
object LibraryCalls {
    /** navigation-compose's composable(route) { … } with a compiled composable lambda as content. */
    @JvmStatic
    fun addDestination(graph: NavGraphBuilder, route: String, content: ComposableLambda) {
        // The content receives the destination's scope, its back stack entry, the current composer
        // and a changed mask of 0.
        graph.composable(route) { entry -> content.invoke(this, entry, currentComposer, 0) }
    }

    /** A Dp value boxed as an object (what Dp.box-impl gives). */
    @JvmStatic
    fun boxDp(value: Float): Any = androidx.compose.ui.unit.Dp(value)

    /** The caller's context with the flow's added (what a flow operator collects in). */
    @JvmStatic
    fun combineContexts(original: CoroutineContext, added: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext = original.plus(added)

    /** What withContextUndispatched keeps for the context: its count of thread-context elements. */
    @JvmStatic
    fun createScope(context: CoroutineContext): Any = threadContextElements(context)

    /** Runs the step with the value undispatched: the caller checked that the dispatcher stays the same. */
    @JvmStatic
    fun produceInScope(context: CoroutineContext, value: Any?, countOrElement: Any?, block: ProduceBlock, continuation: Continuation): Any? =
        block.invoke(value, continuation)

    /** The value kept within min..max (coerceIn). */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
}
