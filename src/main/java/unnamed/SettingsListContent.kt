/*
 * Builds the items of the settings sheet's lazy list as title and card pairs in a fixed order:
 * profile, notifications, privacy, security, the blocked-users pair when anyone is blocked, then
 * the danger zone. Each card body is a separate helper given the view model, the handle and the
 * States it reads.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer

/**
 * Holds the States collected by SettingsSheet together with the two dialog flags that cards set to
 * open the password and delete dialogs drawn by SettingsSheet.
 */
class SettingsListContent(
    val onLogout: () -> Unit,
    val viewModel: SettingsViewModel,
    val showPasswordDialog: MutableState<Boolean>,
    val showDeleteDialog: MutableState<Boolean>,
    val displayName: State<String>,
    val bio: State<String>,
    val phone: State<String>,
    val isSaving: State<Boolean>,
    val notifMessages: State<Boolean>,
    val notifLikes: State<Boolean>,
    val notifComments: State<Boolean>,
    val isPrivate: State<Boolean>,
    val blockedUsers: State<List<String>>,
    val handle: String
) : (LazyListScope) -> Unit {

    /**
     * LazyColumn calls this whenever its content lambda is applied, and each call registers every
     * item again.
     */
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            item(content = SettingsSectionTitles.profileTitle)
            item { SettingsCard { ComposeContentLambda(viewModel, handle, displayName, bio, phone, isSaving, 0).invoke(currentComposer, 0) } }
            item(content = SettingsSectionTitles.notificationsTitle)
            item { ProfileComposeLambda(viewModel, notifMessages, notifLikes, notifComments, 1)(this) }
            item(content = SettingsSectionTitles.privacyTitle)
            item { ScreenItemLambda(viewModel, handle, isPrivate)(this) }
            item(content = SettingsSectionTitles.securityTitle)
            item { SettingsCard { ScreenLambda(5, handle, showPasswordDialog).invoke(currentComposer, 0) } }
            // Checked when the list is built, so the blocked-users title and its body appear together
            // and only while someone is blocked.
            if (blockedUsers.value.isNotEmpty()) {
                item(content = SettingsSectionTitles.blockedUsersTitle)
                item { ScreenItemLambda(blockedUsers, viewModel, handle, 1)(this) }
            }
            item(content = SettingsSectionTitles.dangerZoneTitle)
            // The danger-zone card receives the logout callback and the delete flag, so its
            // buttons can sign out or open the delete confirmation owned by SettingsSheet.
            item { SettingsCard { ComposeLambda({ onLogout() }, showDeleteDialog, 2).invoke(currentComposer, 0) } }
        }
    }
}
