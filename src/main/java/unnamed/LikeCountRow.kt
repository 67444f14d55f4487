/*
 * Draws a heart icon and a like count inside a row. Both use the warning color when liked and the
 * secondary text color otherwise. The icon is filled when liked and outlined when not, and it is
 * scaled by heartScale. The count is the size of trustBit.likedBy, and only the count text
 * responds to taps, only while that collection is not empty.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.LikeCountRow(
    liked: Boolean, trustBit: TrustBit,
    onClick: () -> Unit,
    heartScale: State<Float>
) {
    val likeCountColor = if (liked) AppColors.warning else AppColors.textSecondary
    Icon(
        if (liked) Icons.Filled.Favorite
        else Icons.Outlined.FavoriteBorder,
        "Lajk",
        Modifier.run {
            // heartScale is read during composition, so each change recomposes the icon; scale
            // changes only drawing, so at 1.2 the 19 dp heart looks about 22.8 dp while its layout
            // stays 19 dp.
            size(19.dp).scale(heartScale.value)
        },
        likeCountColor
    )
    Spacer(Modifier.width(4.dp))
    Text(
        text = trustBit.likedBy.size.toString(),
        color = if (liked) AppColors.warning
        else AppColors.textSecondary,
        style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
        fontSize = 13.sp,
        modifier = Modifier.clickable(
            enabled = trustBit.likedBy.isNotEmpty(), onClick = onClick
        )
    )
}
