/*
 * A function object that picks its behaviour by kind. Kinds 0 and 1 treat the argument as a
 * LazyListScope and add one item per element of the list held in state. Any other kind treats it
 * as a DrawScope and draws three translucent circles shifted by the animated number.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope

class DecorationLambda(
    private val animatedOffset: State<*>,
    private val kind: Int,
) : Function1<Any, Unit> {

    /**
     * The cast of scope must match kind; a DrawScope passed with kind 0 or 1, or a list scope with
     * another kind, throws ClassCastException.
     */
    override fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                val list = animatedOffset.value as List<*>
                (scope as LazyListScope).items(
                    list.size,
                    DispatchLambda(2, ComposableSingletonLambda(1), list),
                ) { index ->
                    @Suppress("UNCHECKED_CAST")
                    IndexedItemRow(list as List<Holder>)(this, index)
                }
            }

            1 -> {
                // The item count comes from the list read now, while each item's content gets the
                // state itself.
                val items = animatedOffset.value as List<*>
                (scope as LazyListScope).items(
                    items.size,
                    DispatchLambda(8, ComposableSingletonLambda2(18), items),
                ) { index ->
                    @Suppress("UNCHECKED_CAST")
                    LazyListItemContent(0, index, items, animatedOffset as State<List<Any>>) {}
                }
            }

            else -> {
                val drawScope = scope as DrawScope
                // Going through Number accepts either an Int or a Float animation value.
                val offset = (animatedOffset.value as Number).toFloat()

                // Top-left circle moves right as offset grows; with offset 40 its center is (-40,
                // -80).
                drawScope.drawCircle(
                    color  = AppColors.primary.copy(alpha = 0.12f),
                    radius = 250f,
                    center = Offset(-80f + offset, -80f)
                )
                // Mirrors the first circle from the bottom-right and moves left; with offset 40
                // its center is (width + 20, height + 60).
                drawScope.drawCircle(
                    color  = AppColors.primaryLight.copy(alpha = 0.10f),
                    radius = 200f,
                    center = Offset(
                        drawScope.size.width + 60f - offset,
                        drawScope.size.height + 60f
                    )
                )
                // Centered and not affected by offset.
                drawScope.drawCircle(
                    color  = AppColors.warning.copy(alpha = 0.07f),
                    radius = 180f,
                    center = Offset(drawScope.size.width / 2f, drawScope.size.height / 2f)
                )
            }
        }
    }
}
