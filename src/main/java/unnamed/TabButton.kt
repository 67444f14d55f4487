/*
 * Draws one equally wide, rounded, clickable tab. A selected tab gets a primary gradient with
 * white text; an unselected one gets accent-coloured text on a transparent background.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One tab of a tab switch row; the selected tab gets the gradient, as in ScreenComposableLambda. */
@Composable
fun RowScope.TabButton(label: String, selected: Boolean, onClick: () -> Unit) {
    // weight(1f) gives every tab in the row the same width. Clipping comes before the background
    // and the click, so both the fill and the ripple stay rounded. The padding comes after
    // clickable, so the whole padded box is tappable.
    Box(
        modifier = Modifier
            .weight(1f)
            .clip(RoundedCornerShape(10.dp))
            .background(
                brush = if (selected)
                    Brush.linearGradient(listOf(AppColors.primary, AppColors.primaryLight))
                else
                    Brush.linearGradient(listOf(Color.Transparent, Color.Transparent))
            )
            .clickable(onClick = onClick)
            .padding(vertical = 13.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (selected) Color.White else AppColors.accent,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
