/*
 * Draws one entry inside the caller's row: for kind 0 a chat-bubble icon followed by the count,
 * otherwise only the count as small white badge text.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Trust bar ikony s potem
@Composable
fun RowScope.TrustBarComposable(
    count: Int,
    kind: Int,
) {
    // Only kind 0 gets the icon; any other value, such as 1 or -1, falls to the badge branch.
    when (kind) {
        0 -> {
            // Icon and text share one tint rule, so a count of 0 shows both in textSecondary and 3
            // shows both in primaryLight at 80% alpha.
            Icon(
                imageVector = Icons.Outlined.ChatBubbleOutline,
                contentDescription = "Komente",
                modifier = Modifier.size(18.dp),
                tint = if (count > 0) AppColors.primaryLight.copy(alpha = 0.8f)
                       else AppColors.textSecondary
            )
            Spacer(Modifier.width(4.dp))
            // The number is drawn as given, with no cap or formatting, so 1200 shows as 1200.
            Text(
                text = count.toString(),
                color = if (count > 0) AppColors.primaryLight.copy(alpha = 0.8f)
                        else AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontWeight = FontWeight.SemiBold
                ),
                fontSize = 13.sp
            )
        }
        else -> {
            // Badge count
            Text(
                text = count.toString(),
                color = Color.White,
                fontSize = 9.sp
            )
        }
    }
}
