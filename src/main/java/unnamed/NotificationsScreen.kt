/*
 * Collects the view model's notifications flow as Compose state and shows a fixed header above a
 * lazy list of rows. Each new emission recomposes the screen with the current list.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The notifications tab: the signed-in user's notifications, newest first; unread ones in bold. */
@Composable
fun NotificationsScreen(viewModel: ChatViewModel) {
    val notifications = viewModel.notifications.collectAsState()
    Column(modifier = Modifier.fillMaxSize().background(AppColors.background)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Outlined.Notifications, "Notifikace", tint = AppColors.white)
            Text("Notifikace", color = AppColors.white, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        // The value is read once here, so the empty check and the LazyColumn's count and keys all
        // use the same list.
        val list = notifications.value
        // With an empty list the placeholder shows, and the LazyColumn below is still composed,
        // with zero items.
        if (list.isEmpty()) {
            Text("Zatím žádné notifikace", color = AppColors.textSecondary, modifier = Modifier.padding(16.dp))
        }
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Rows are keyed by id, so Compose keeps a row's state with its notification rather
            // than its position. Ids must be unique within the list, or LazyColumn throws.
            items(list.size, key = { list[it].id }) { index -> NotificationItem(list[index]) }
        }
    }
}
