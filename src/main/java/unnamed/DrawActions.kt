package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/** Canvas drawing for the profile sheet header: a faint grid of dots every [spacingDp] dp. */
class DrawActions(private val spacingDp: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        // Converted on every draw, so the grid follows the current screen density.
        val step = spacingDp.dp.toPx()
        // Dots start half a step in from each edge; with a 20 dp step they sit at 10, 30, 50 dp
        // and so on.
        var x = step / 2
        while (x < size.width) {
            var y = step / 2
            while (y < size.height) {
                drawCircle(Color.White.copy(alpha = 0.08f), 1.5.dp.toPx(), Offset(x, y))
                y += step
            }
            x += step
        }
    }
}
