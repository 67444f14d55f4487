/*
 * Shows one bottom sheet of actions for a post and swaps it for a confirmation dialog when a
 * destructive action is chosen. dialog holds 0 for none, 1 for report and 2 for block, and
 * deleteDialog flags the delete question. The sheet is composed only while neither is set, so
 * opening a question hides the sheet without calling onClose. Confirming runs the view-model call
 * and then onClose, while cancelling resets the flag, which brings the sheet back. OptionRow gives
 * every action the same full-width clickable row.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The actions of the post the feed card's "Detaily" or "Skrýt" chose (FeedScreen's selectedPostId):
 * save, report, block the author and, for an own post, delete; each destructive one asks first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PostOptionsSheet(bit: TrustBit, userId: String, isSaved: Boolean, viewModel: FeedViewModel, onClose: () -> Unit) {
    // Ownership compares the post's username with userId, so userId is taken as a username. Own
    // posts get delete, others get report and block.
    val isOwn = bit.username == userId
    // 1 asks to report, 2 to block the author
    val dialog = remember { mutableStateOf(0) }
    val deleteDialog = remember { mutableStateOf(false) }
    // While a question is open it stands in for the sheet
    if (dialog.value == 0 && !deleteDialog.value) ModalBottomSheet(
        onDismissRequest = onClose,
        containerColor = AppColors.surfaceDark,
        dragHandle = { ComposableSingletonLambda(14).invoke(currentComposer, 0) }
    ) {
        Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            // Saving needs no confirmation: it toggles and closes at once. The icon and label come
            // from the isSaved passed in, not from the result of the toggle.
            OptionRow({ viewModel.toggleSave(bit.id, userId); onClose() }) {
                Icon(if (isSaved) Icons.Filled.Bookmark else Icons.Outlined.BookmarkBorder, null, Modifier.size(16.dp), AppColors.accent)
                Text(if (isSaved) "Odebrat z uložených" else "Uložit", color = AppColors.accent)
            }
            if (isOwn) {
                // Setting the flag hides the sheet on the next composition and shows the delete
                // dialog instead.
                OptionRow({ deleteDialog.value = true }) {
                    ComposableSingletonLambda(16).invoke(currentComposer, 0)
                    ComposableSingletonLambda(15).invoke(currentComposer, 0)
                }
            } else {
                // Value 1 opens the report question.
                OptionRow({ dialog.value = 1 }) {
                    ComposableSingletonLambda(18).invoke(currentComposer, 0)
                    ComposableSingletonLambda(17).invoke(currentComposer, 0)
                }
                // Value 2 opens the block question for the post's author.
                OptionRow({ dialog.value = 2 }) {
                    ComposableSingletonLambda(9).invoke(currentComposer, 0)
                    Text("Zablokovat @${bit.username}", color = AppColors.accent)
                }
            }
        }
    }
    if (dialog.value != 0) {
        // Read on each composition, so the same dialog serves both report and block.
        val report = dialog.value == 1
        // Dismissing or cancelling only resets dialog to 0, which returns to the sheet. Confirming
        // reports bit.id, or blocks bit.username for userId, then resets and closes.
        AlertDialog(
            onDismissRequest = { dialog.value = 0 },
            confirmButton = {
                TextButton(onClick = {
                    if (report) viewModel.reportTrustBit(userId, bit.id) else viewModel.blockUser(userId, bit.username)
                    dialog.value = 0
                    onClose()
                }) { ComposeSlotRenderer(if (report) 4 else 2).invoke(this, currentComposer, 0) }
            },
            dismissButton = {
                TextButton(onClick = { dialog.value = 0 }) { ComposeSlotRenderer(if (report) 5 else 3).invoke(this, currentComposer, 0) }
            },
            title = { ComposableSingletonLambda(if (report) 11 else 10).invoke(currentComposer, 0) },
            text = { if (report) ComposableSingletonLambda(12).invoke(currentComposer, 0) else Text("@${bit.username}", color = AppColors.accent) },
            containerColor = AppColors.surface
        )
    }
    if (deleteDialog.value) {
        // Confirm deletes bit.id and closes. The dismiss button gets an empty action together with
        // deleteDialog. The dialog body shows the post's text so the user sees what is deleted.
        AlertDialog(
            onDismissRequest = { deleteDialog.value = false },
            confirmButton = { ComposeLambda({ viewModel.deleteTrustBit(bit.id); onClose() }, deleteDialog, 1).invoke(currentComposer, 0) },
            dismissButton = { ComposeLambda({ }, deleteDialog, 0).invoke(currentComposer, 0) },
            title = { Text("Smazat TrustBit?", color = AppColors.white, fontWeight = FontWeight.Bold) },
            text = { Text(bit.text, color = AppColors.accent) },
            containerColor = AppColors.surface
        )
    }
}

@Composable
private fun OptionRow(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    // clickable comes before padding, so the padded margin is part of the click target too.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}
