package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Compose calls for Java code whose library names are mangled (Dp, Color and TextUnit are value
 * classes): dp values are passed as Float, colours as their Long value, font sizes in sp as Int.
 */
object ComposeInterop {
    @JvmStatic
    fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

    /**
     * Color.value is the packed ULong. toLong keeps its bits, so Color(x.toULong()) gives back the
     * same colour.
     */
    @JvmStatic
    fun white(): Long = Color.White.value.toLong()

    @JvmStatic
    fun textSecondary(): Long = AppColors.textSecondary.value.toLong()

    @JvmStatic
    @Composable
    fun CircularProgressIndicator(modifier: Modifier, color: Long, strokeWidth: Float) {
        // toULong reverses the toLong of white() and textSecondary(). Other Long values must carry
        // the same packed bits, not an ARGB int.
        androidx.compose.material3.CircularProgressIndicator(modifier = modifier, color = Color(color.toULong()), strokeWidth = strokeWidth.dp)
    }

    @JvmStatic
    @Composable
    fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier, tint: Long) {
        androidx.compose.material3.Icon(imageVector, contentDescription, modifier, Color(tint.toULong()))
    }

    @JvmStatic
    @Composable
    fun Text(text: String, color: Long, fontSize: Int, fontWeight: FontWeight?) {
        // fontSize is in sp: 13 gives 13.sp.
        androidx.compose.material3.Text(text = text, color = Color(color.toULong()), fontSize = fontSize.sp, fontWeight = fontWeight)
    }
}
