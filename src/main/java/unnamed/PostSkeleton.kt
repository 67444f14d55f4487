/*
 * Draws a static loading placeholder shaped like a post card: a rounded surface with a circle and
 * a short bar for the avatar and name, then one full-width and one shorter bar for the text lines.
 * Every block is an empty Spacer painted with overlayLight, so nothing animates or takes input.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A grey placeholder shaped like a post card, shown while the feed loads. */
@Composable
fun PostSkeleton() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.surface, RoundedCornerShape(20.dp))
            .padding(horizontal = 18.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A 32dp circle stands in for the avatar.
            Spacer(Modifier.size(32.dp).background(AppColors.overlayLight, CircleShape))
            Spacer(Modifier.width(10.dp))
            // A fixed 120x12dp bar with 6dp corners, half its height, gives it round ends.
            Spacer(Modifier.size(width = 120.dp, height = 12.dp).background(AppColors.overlayLight, RoundedCornerShape(6.dp)))
        }
        Spacer(Modifier.fillMaxWidth().height(12.dp).background(AppColors.overlayLight, RoundedCornerShape(6.dp)))
        // fillMaxWidth(0.6f) makes the last line shorter, e.g. 300dp of inner width gives a 180dp
        // bar.
        Spacer(Modifier.fillMaxWidth(0.6f).height(12.dp).background(AppColors.overlayLight, RoundedCornerShape(6.dp)))
    }
}
