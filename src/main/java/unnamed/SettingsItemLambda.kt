/*
 * Draws the notification switches for messages, likes and comments, plus the shared SwitchRow that
 * other settings cards also use. Each switch reads its checked value from a State cast to Boolean.
 * A change is written back through SettingsViewModel.setNotification with the matching
 * AppPreferences key, so the switch shows the new position only after that State emits it.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.selection.toggleable
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The notifications section of the settings sheet: one switch per AppPreferences notification key. */
class SettingsItemLambda(
    private val viewModel: SettingsViewModel,
    private val messages: State<*>,
    private val likes: State<*>,
    private val comments: State<*>,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        SwitchRow("Zprávy", messages.value as Boolean) { viewModel.setNotification(AppPreferences.notifMessagesKey, it) }
        SettingsDivider()
        SwitchRow("Lajky", likes.value as Boolean) { viewModel.setNotification(AppPreferences.notifLikesKey, it) }
        SettingsDivider()
        SwitchRow("Komentáře", comments.value as Boolean) { viewModel.setNotification(AppPreferences.notifCommentsKey, it) }
    }
}

/** A settings row with a title and a switch; a tap anywhere on the row flips it. */
@Composable
internal fun SwitchRow(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The whole row is toggleable with Role.Switch, so a tap anywhere calls onCheckedChange with
    // the opposite of checked, and accessibility services read the row as one switch.
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onCheckedChange).padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the leftover width, which pushes the switch to the row's
        // end.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = AppColors.white, fontSize = 14.sp)
        }
        // With onCheckedChange set to null the Switch takes no input of its own, so a tap is
        // handled once, by the row, and not by both the switch and the row.
        Switch(
            checked = checked,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(checkedTrackColor = AppColors.primary),
        )
    }
}
