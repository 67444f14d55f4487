/*
 * Shows the signed-in user's settings in a modal bottom sheet and owns the dialogs that its cards
 * open. When it first appears, or when username changes, it asks the view model to load that
 * profile. It then collects each settings flow as a State and hands those States, with the dialog
 * flags, to SettingsListContent, which builds the list. Cards set showPasswordDialog or
 * showDeleteDialog to open a dialog, and dismissing either dialog only resets its flag.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The settings sheet of the signed-in user (username): profile form, notification and privacy
 * switches, password reset, blocked users, sign-out and account deletion (SettingsListContent).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsSheet(viewModel: SettingsViewModel, username: String, onDismiss: () -> Unit, onLogout: () -> Unit) {
    // Keyed on username, so the profile loads again for a different user but not on each
    // recomposition.
    LaunchedEffect(username) { viewModel.loadProfile(username) }
    // Each value is kept as a State object and read later inside the cards, so a new value is read
    // where it is used.
    val displayName = viewModel.displayName.collectAsState()
    val bio = viewModel.bio.collectAsState()
    val phone = viewModel.phone.collectAsState()
    val isSaving = viewModel.isSaving.collectAsState()
    val notifMessages = viewModel.notifMessages.collectAsState()
    val notifLikes = viewModel.notifLikes.collectAsState()
    val notifComments = viewModel.notifComments.collectAsState()
    val isPrivate = viewModel.isPrivate.collectAsState()
    val blocked = viewModel.blockedUsers.collectAsState()
    val statusMessage = viewModel.statusMessage.collectAsState()
    // remember keeps the dialog flags across recompositions but not after this function leaves the
    // composition, so a reopened sheet starts with both dialogs closed.
    val showPasswordDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    // Passed, with the view model and showPasswordDialog, to the password dialog's confirm action;
    // this function reads it nowhere else.
    val resetRequested = remember { mutableStateOf(false) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = AppColors.surfaceDark,
        dragHandle = profileSheetHandle,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onDismiss) {
                // Back icon
                ComposableSingletonLambda2(7).invoke(currentComposer, 0)
            }
            // "Nastavení"
            ComposableSingletonLambda2(2).invoke(currentComposer, 0)
        }
        // The status line is shown only while the view model's message is non-null.
        statusMessage.value?.let {
            Text(it, color = AppColors.textSecondary, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 20.dp))
        }
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            content = SettingsListContent(
                onLogout, viewModel, showPasswordDialog, showDeleteDialog,
                displayName, bio, phone, isSaving,
                notifMessages, notifLikes, notifComments, isPrivate,
                blocked, username
            )
        )
    }

    // Composed outside the sheet's content block, so the dialog is not part of the scrolling list.
    if (showPasswordDialog.value) {
        AlertDialog(
            onDismissRequest = { showPasswordDialog.value = false },
            containerColor = AppColors.surface,
            title = { ComposableSingletonLambda2(3).invoke(currentComposer, 0) },
            text = { ComposableSingletonLambda2(4).invoke(currentComposer, 0) },
            confirmButton = {
                TextButton(onClick = OnboardingNextClickBlock(viewModel, showPasswordDialog, resetRequested, 5)) {
                    ComposeSlotRenderer(25).invoke(this, currentComposer, 0)
                }
            },
            dismissButton = {
                TextButton(onClick = { showPasswordDialog.value = false }) {
                    ComposeSlotRenderer(26).invoke(this, currentComposer, 0)
                }
            },
        )
    }

    // Confirming closes the dialog first, then asks the view model to delete the account for
    // username, passing onLogout along.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            containerColor = AppColors.surface,
            title = { ComposableSingletonLambda2(5).invoke(currentComposer, 0) },
            text = { ComposableSingletonLambda2(6).invoke(currentComposer, 0) },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteDialog.value = false
                    viewModel.deleteAccount(username, onLogout)
                }) {
                    ComposeSlotRenderer(27).invoke(this, currentComposer, 0)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) {
                    ComposeSlotRenderer(28).invoke(this, currentComposer, 0)
                }
            },
        )
    }
}
