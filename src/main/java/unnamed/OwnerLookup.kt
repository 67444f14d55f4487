/*
 * Finds the back-press dispatcher owner with three fallbacks: the composition local, an owner
 * found by walking up from the current view, then the Android context chain. The first non-null
 * result wins, and null is returned if all three fail.
 */
package unnamed

import android.content.ContextWrapper
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

val ownerLocal = compositionLocalOf<OnBackPressedDispatcherOwner?> { null }

@Composable
fun findOwner(): OnBackPressedDispatcherOwner? {
    var owner = ownerLocal.current
    if (owner == null) {
        val view = LocalView.current
        // Walks up from the view and takes the first owner found on the way
        owner = generateSequence<Any>(view, ViewLookup.backPressedOwnerOf)
            .mapNotNull(ViewLookup.parentViewAlt2Of).firstOrNull()
            as OnBackPressedDispatcherOwner?
    }
    if (owner == null) {
        owner = LocalContext.current.let {
            var context = it
            // Unwraps baseContext while the context is a ContextWrapper; the first wrapper that is
            // an owner is returned, otherwise the block yields null.
            while (context is ContextWrapper) {
                if (context is OnBackPressedDispatcherOwner) {
                    return@let context
                }
                context = context.baseContext
            }
            return@let null
        }
    }
    return owner
}
