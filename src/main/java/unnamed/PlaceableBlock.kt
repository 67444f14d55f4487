/*
 * Places one placeable at the origin. Kind 0 uses place, and any other kind uses placeRelative,
 * which mirrors x in right-to-left layouts.
 */
package unnamed

import androidx.compose.ui.layout.Placeable

class PlaceableBlock(
    val placeable: Placeable,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                with(p1 as Placeable.PlacementScope) { placeable.place(0, 0) }
            }

            else -> {
                with(p1 as Placeable.PlacementScope) { placeable.placeRelative(0, 0) }
            }
        }
        return Unit
    }
}
