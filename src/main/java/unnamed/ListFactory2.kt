package unnamed

import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/** Library calls that compiled-form code makes under one name. */
object ListFactory2 {
    /** navigation-compose's composable(route) { … } with a compiled composable lambda as content. */
    @JvmStatic
    fun addDestination(graph: NavGraphBuilder, route: String, content: ComposableLambda) {
        graph.composable(route) { entry -> content.invoke(this, entry, currentComposer, 0) }
    }

    /** The value kept within min..max (coerceIn). */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
}
