/*
 * Renders one row of a lazy list from the item at the given index of items. An avatar sits beside
 * a column with a bold title and the formatElapsed text of the item's timestamp on one line, and
 * the body below them. An inset divider follows the row. The caller supplies each index. The row
 * reads only that position, so items must match the item count given to the lazy list.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class IndexedItemRow(
    val items: List<Holder>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or this lookup throws
        // IndexOutOfBoundsException.
        val item = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 10.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            TrustMeAvatar(item.title, item.imageUrl, 36f)
            // weight(1f) gives the column only the width left after the 36-size avatar and the
            // 10.dp gap, so a long title or body wraps instead of widening the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = item.title,
                        color = AppColors.white,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = formatElapsed(item.timestamp),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Spacer(modifier = Modifier.height(3.dp))
                Text(
                    text = item.body,
                    style = MaterialTheme.typography.bodyMedium.copy(color = AppColors.accent),
                )
            }
        }
        // Drawn after the Row for every item, the last one included, and inset 16.dp to line up
        // with the row's horizontal padding.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppColors.overlayLight.copy(alpha = 0.5f),
        )
    }
}
