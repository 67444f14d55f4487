package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Dp

/** Draws a shield-shaped badge filled with [color], with a white check mark on top. */
class IconPathDrawer(
    private val size: Dp,
    private val color: Color,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val sizePx = with(drawScope) { this@IconPathDrawer.size.toPx() }
        val w = sizePx
        // Width and height both come from the single size, so the badge is always square and every
        // coordinate below is a fraction of that side.
        val h = with(drawScope) { this@IconPathDrawer.size.toPx() }

        // Shield outline: pointed top, straight sides, rounded bottom.
        val body = Path().apply {
            // Coordinates are fractions of the side; for a 100 px badge the top point sits at (50,
            // 7) and the bottom curve ends at (50, 100).
            moveTo(w * 0.5f, h * 0.07f)        // top point
            lineTo(w * 0.11f, h * 0.29f)       // left shoulder
            lineTo(w * 0.11f, h * 0.57f)       // left side
            // Two cubic curves meet at the bottom centre, mirroring each other about x = 0.5 to
            // round the lower half.
            cubicTo(
                w * 0.11f, h * 0.77f,
                w * 0.28f, h * 0.95f,
                w * 0.5f,  h * 1.0f,
            )
            cubicTo(
                w * 0.72f, h * 0.95f,
                w * 0.89f, h * 0.77f,
                w * 0.89f, h * 0.57f,
            )
            lineTo(w * 0.89f, h * 0.29f)
            close()
        }
        // The shield fill is drawn first so the white check mark paints over it.
        drawScope.drawPath(path = body, color = color)

        // Stroke paint for the check mark; the lines below are drawn with their own parameters.
        val strokeW = sizePx * 0.07f
        val chevron = Paint().apply {
            color = Color.White
            strokeWidth = strokeW
            strokeCap = StrokeCap.Round
            strokeJoin = StrokeJoin.Round
            style = PaintingStyle.Stroke
        }

        // Check mark
        val p1 = Offset(w * 0.35f, h * 0.49f)
        // The elbow of the check is the lowest point; the second stroke rises further right than
        // the first falls.
        val p2 = Offset(w * 0.46f, h * 0.60f)
        val p3 = Offset(w * 0.65f, h * 0.40f)
        drawScope.drawLine(
            color = Color.White,
            start = p1,
            end = p2,
            strokeWidth = strokeW,
            cap = StrokeCap.Round,
        )
        // Both strokes share p2 and use round caps, so the joint looks continuous without a path
        // join.
        drawScope.drawLine(
            color = Color.White,
            start = p2,
            end = p3,
            strokeWidth = strokeW,
            cap = StrokeCap.Round,
        )
    }
}
