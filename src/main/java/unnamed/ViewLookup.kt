/*
 * Holds a set of single-step lookups, each chosen by kind. They unwrap a Context, climb
 * NavDestination parents, read ids, build 700 ms fade specs, test night mode, and step up View
 * parents or read a view-tree owner tag. Many steps return null to mark the end, so a caller can
 * repeat one step as a walk, as the else branch does with kind 5 in generateSequence. The
 * companion holds one shared instance for each kind from 0 to 18. Each instance's behaviour comes
 * only from its kind, not from the name it is stored under.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import trustmecz.app.R

class ViewLookup(val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val context = p1 as Context
                // This unwraps one layer only. A Context that is not a ContextWrapper gives null,
                // which ends a walk.
                return if (context is ContextWrapper) context.baseContext else null
            }
            1 -> {
                val context = p1 as Context
                return if (context is ContextWrapper) context.baseContext else null
            }
            2 -> {
                val destination = p1 as NavDestination
                val parent = destination.parent
                // This returns the parent graph only when this destination is that graph's start
                // destination. Otherwise, or at the root, it returns null.
                return if (parent != null && parent.startDestinationId == destination.id) parent else null
            }
            3 -> {
                val destination = p1 as NavDestination
                val parent = destination.parent
                return if (parent != null && parent.startDestinationId == destination.id) parent else null
            }
            4 -> return (p1 as NavDestination).id
            5 -> return (p1 as NavDestination).parent
            6 -> {
                val destination = p1 as NavDestination
                // Only NavGraph destinations give a result. Any other destination gives null.
                return if (destination is NavGraph) destination.findNode(destination.startDestinationId) else null
            }
            7 -> return (p1 as NavBackStackEntry).id
            8 -> return fadeIn(tween(700))
            9 -> return fadeOut(tween(700))
            10 -> {
                val resources = p1 as Resources
                // Night mode bits of the UI mode
                return (resources.configuration.uiMode and 0x30) == 32
            }
            // The odd kinds from 11 to 17 step up one view. They give null when the parent is not
            // a View, as happens at the root of the hierarchy.
            11 -> return (p1 as View).parent as? View
            // The even kinds from 12 to 18 read the owner stored under a view-tree tag. They give
            // null when the tag is missing or holds a different type.
            12 -> return (p1 as View).getTag(R.id.view_tree_lifecycle_owner) as? LifecycleOwner
            13 -> return (p1 as View).parent as? View
            14 -> return (p1 as View).getTag(R.id.view_tree_on_back_pressed_dispatcher_owner) as? OnBackPressedDispatcherOwner
            15 -> return (p1 as View).parent as? View
            16 -> return (p1 as View).getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner
            17 -> return (p1 as View).parent as? View
            18 -> return (p1 as View).getTag(R.id.view_tree_view_model_store_owner) as? ViewModelStoreOwner
            else -> {
                val destination = ((p1 as AnimatedContentTransitionScope<*>).targetState as NavBackStackEntry).destination
                // Walks the destination and its parents without using them
                val iterator = generateSequence<Any>(destination, transitionItemsOf).iterator()
                while (iterator.hasNext()) {
                    iterator.next()
                }
                return null
            }
        }
    }

    companion object {
        /**
         * A pair such as parentViewOf (kind 10) and lifecycleOwnerOf (kind 11) therefore runs the
         * branches for 10 and 11, not the branches for 11 and 12.
         */
        val unwrapContext = ViewLookup(0)
        val unwrapContextAlt = ViewLookup(1)
        val activeTransitionOf = ViewLookup(2)
        val transitionTargetOf = ViewLookup(3)
        val transitionStateOf = ViewLookup(4)
        val transitionItemsOf = ViewLookup(5)
        val transitionSelfOf = ViewLookup(6)
        val fadeInSpec = ViewLookup(7)
        val fadeOutSpec = ViewLookup(8)
        val darkModeOf = ViewLookup(9)
        val parentViewOf = ViewLookup(10)
        val lifecycleOwnerOf = ViewLookup(11)
        val parentViewAltOf = ViewLookup(12)
        val backPressedOwnerOf = ViewLookup(13)
        val parentViewAlt2Of = ViewLookup(14)
        val savedStateOwnerOf = ViewLookup(15)
        val parentViewAlt3Of = ViewLookup(16)
        val viewModelStoreOwnerOf = ViewLookup(17)
        val transitionRootOf = ViewLookup(18)
    }
}
