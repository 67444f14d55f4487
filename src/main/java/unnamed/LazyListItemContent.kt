/*
 * Renders one row of a lazy list, with listId choosing the layout. A listId of 0 draws the item as
 * a notification with a thin divider under every row but the last. Any other listId draws a
 * rounded user card that reports the user on click. The item at itemIndex is cast to the type its
 * layout expects, so a mismatched list throws.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.LazyListItemContent(
    listId: Int,
    itemIndex: Int,
    fullList: List<Any?>,
    items: State<List<Any>>,
    onProfileClick: (UserProfile) -> Unit
) {
    when (listId) {
        0 -> {

            NotificationItem(
                notification = fullList[itemIndex] as InterestSpec,
                modifier = Modifier.animateItem()
            )

            // The last-row check uses the size of items rather than fullList, so with three items
            // rows 0 and 1 get a divider and row 2 does not.
            if (itemIndex < items.value.size - 1) {
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = AppColors.divider
                )
            }
        }

        else -> {
            val user = fullList[itemIndex] as UserProfile
            Surface(
                modifier = Modifier.fillMaxWidth()
                    .clickable(onClick = { onProfileClick(user) }).animateItem(),
                shape = RoundedCornerShape(14.dp),
                color = AppColors.surface
            ) {
                SearchResultItem(user = user)
            }
        }
    }
}
