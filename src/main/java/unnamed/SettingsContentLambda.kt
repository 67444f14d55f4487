/*
 * Draws the body of one settings card in one of two modes, chosen by which public constructor
 * built it: the privacy switch or the list of blocked users. Both constructors pass through the
 * private one, which stores the State and a kind of 0 or 1 that invoke branches on. The State's
 * value is cast when it is read, so it must hold a Boolean for kind 0 and a List of usernames for
 * kind 1.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Body of a settings card. Built as (view model, username, privacy state) it is the privacy
 * switch; built as (blocked usernames, view model, username) it lists the blocked users.
 */
class SettingsContentLambda private constructor(
    private val viewModel: SettingsViewModel,
    private val username: String,
    private val state: State<*>,
    private val kind: Int,
) {
    /**
     * The two overloads take three arguments of different types in a different order; this one
     * sets kind 0.
     */
    constructor(viewModel: SettingsViewModel, username: String, isPrivate: State<*>) : this(viewModel, username, isPrivate, 0)

    constructor(blocked: State<*>, viewModel: SettingsViewModel, username: String) : this(viewModel, username, blocked, 1)

    @Composable
    operator fun invoke() {
        if (kind == 0) {
            SwitchRow("Soukromý profil", state.value as Boolean) { viewModel.updatePrivacy(username, it) }
            Text(
                "Příspěvky uvidí jen schválení sledující.",
                color = AppColors.textSecondary,
                fontSize = 12.sp,
            )
        } else {
            // Draws one row per blocked name; an empty list draws nothing.
            for (blocked in state.value as List<*>) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("@$blocked", color = AppColors.white, fontSize = 14.sp)
                    // Passes both the signed-in username and the blocked name to the view model.
                    // The row disappears once the observed State emits a list without that name.
                    TextButton(onClick = { viewModel.unblockUser(username, blocked as String) }) {
                        // "Odblokovat"
                        ComposeSlotRenderer(23).invoke(this, currentComposer, 0)
                    }
                }
            }
        }
    }
}
