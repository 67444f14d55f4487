/*
 * Draws the drag handle bar shown at the top of the bottom sheets.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The small bar at the top of the app's bottom sheets. */
@Composable
fun SheetDragHandle() {
    // The 2 dp corner radius is half the 4 dp height, which makes the ends fully round.
    Box(
        modifier = Modifier
            .padding(vertical = 10.dp)
            .size(width = 40.dp, height = 4.dp)
            .background(AppColors.overlayMedium, RoundedCornerShape(2.dp))
    )
}
