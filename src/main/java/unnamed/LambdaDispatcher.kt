/*
 * Packs many one-argument lambdas into one function object: the index given at construction
 * selects which branch of invoke runs, and any index outside 0 to 23 runs the else branch.
 * Branches cast the argument to the type they expect, so a mismatched argument makes the cast
 * throw. Branches that only have side effects (placement, drawing, list building, navigation)
 * return Unit; the rest return a value taken from the argument, or a constant.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.navigation.NavOptionsBuilder

// Holds several small one-argument lambdas; the index picks which body runs.
class LambdaDispatcher(val index: Int) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? = when (index) {
        // Only checks the argument's type; nothing is placed.
        0 -> { value as Placeable.PlacementScope; Unit }
        1 -> { val content = value as TopContent; content }
        2 -> { val item = value as Unified; item.tabs }
        3 -> { val item = value as UnifiedBody; item.body }
        // Draws two translucent circles of radius 200 and 180 px, both centered vertically; on a
        // 1000 by 400 canvas the centers are (200, 200) and (800, 200).
        4 -> { val scope = value as DrawScope; scope.drawCircle(AppColors.primary.copy(alpha = 0.25f), 200f, Offset(scope.size.width * 0.2f, scope.size.height * 0.5f)); scope.drawCircle(AppColors.primaryLight.copy(alpha = 0.15f), 180f, Offset(scope.size.width * 0.8f, scope.size.height * 0.5f)); Unit }
        // Returns the same entry when it is mutable, and null otherwise instead of throwing.
        5 -> { val entry = value as Map.Entry<*, *>; entry as? MutableMap.MutableEntry<*, *> }
        6 -> { val scope = value as LazyListScope; scope.items(4, itemContent = ListItemContent.item); Unit }
        // Ignores the argument.
        7 -> 350L
        8 -> value
        9 -> { val line = value as ChatLine; line.fmt }
        10 -> { val match = value as MatchResult; match.value }
        // Navigation options: pop the back stack up to and including the given route.
        11 -> { val options = value as NavOptionsBuilder; options.popUpTo("onboarding") { inclusive = true; saveState = false }; Unit }
        // Same as index 11. Indices 11 to 16 differ only in the route popped, and saveState =
        // false discards the saved state of the popped destinations.
        12 -> { val options = value as NavOptionsBuilder; options.popUpTo("onboarding") { inclusive = true; saveState = false }; Unit }
        13 -> { val options = value as NavOptionsBuilder; options.popUpTo("onboarding") { inclusive = true; saveState = false }; Unit }
        14 -> { val options = value as NavOptionsBuilder; options.popUpTo("auth") { inclusive = true; saveState = false }; Unit }
        15 -> { val options = value as NavOptionsBuilder; options.popUpTo("onboarding_slides") { inclusive = true; saveState = false }; Unit }
        16 -> { val options = value as NavOptionsBuilder; options.popUpTo("main") { inclusive = true; saveState = false }; Unit }
        // Draws a one-pixel line along the bottom edge, from (0, height) to (width, height).
        17 -> { val scope = value as DrawScope; scope.drawLine(AppColors.overlayLight, Offset(0f, scope.size.height), Offset(scope.size.width, scope.size.height), strokeWidth = 1f); Unit }
        18 -> { val scope = value as LazyListScope; scope.items(4, itemContent = ListItemContents.longListItem); Unit }
        19 -> { val user = value as UserProfile; user.username }
        20 -> { val scope = value as LazyListScope; scope.items(3, itemContent = ListItemContents.shortListItem); Unit }
        // True only when the argument is null.
        21 -> value == null
        22 -> { val header = value as CollapsingHeaderScope; header.value }
        23 -> { value as String; Unit }
        else -> { val scope = value as DrawScope; scope.drawCircle(AppColors.primary.copy(alpha = 0.2f), 170f, Offset(scope.size.width * 0.15f, scope.size.height * 0.5f)); scope.drawCircle(AppColors.primaryLight.copy(alpha = 0.12f), 150f, Offset(scope.size.width * 0.85f, scope.size.height * 0.5f)); Unit }
    }
}
