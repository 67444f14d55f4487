/*
 * Renders one TrustBit post as a card inside a column: a header with avatar, names, elapsed time
 * and an overflow menu, then the post text, optional media, and an action row for like, comment
 * and send. The card keeps no post data of its own; its only local state is three remembered flags
 * for the menu and the two confirmation dialogs, and every change is handed back through the
 * callbacks. Ownership picks the accent bar, the divider tint and which menu items appear. The
 * like animation is shared: the card sets likeAnimating on tap and reads the caller's likeScale.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ─── TrustBit Card ────────────────────────────────────────────────────────────

@Composable
fun ColumnScope.BitCard(
    isOwned: Boolean,
    bit: TrustBit,
    onEdit: () -> Unit,
    onReport: () -> Unit,
    onDelete: () -> Unit,
    onLike: () -> Unit,
    onComment: () -> Unit,
    onSend: () -> Unit,
    likeAnimating: MutableState<Boolean>,
    isLiked: Boolean,
    onShowLikes: () -> Unit,
    likeScale: State<Float>,
    commentCount: Int,
) {
    // Measuring the row at its minimum intrinsic height lets the accent bar's fillMaxHeight
    // stretch to the height of the content column rather than to the incoming maximum constraint.
    Row(Modifier.height(IntrinsicSize.Min)) {
        if (isOwned) {
            // Accent bar along the left edge of the card
            Box(
                Modifier
                    .width(3.dp)
                    .fillMaxHeight()
                    .background(
                        Brush.verticalGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)),
                        RoundedCornerShape(topStart = 20.dp, bottomStart = 20.dp),
                    )
            )
        }
        // Weight gives the content whatever width is left after the 3.dp bar, or the whole row
        // when no bar is drawn.
        Column(modifier = Modifier.weight(1f).padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TrustMeAvatar(bit.displayName, bit.username, 44f)
                Spacer(Modifier.width(10.dp))
                // Weight makes the name column take only the space between avatar and timestamp,
                // so with one line and an ellipsis a long display name is cut rather than pushing
                // the time and menu button out of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        bit.displayName, color = AppColors.white, fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        "@${bit.username}", color = AppColors.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Text(
                    formatElapsed(bit.createdAt), color = AppColors.textSecondary, fontSize = 11.sp,
                    style = MaterialTheme.typography.bodySmall,
                )
                // These flags are remembered at this card's place in the composition, so an open
                // menu or dialog lasts only while the card stays composed.
                val menuExpanded = remember { mutableStateOf(false) }
                val showDeleteDialog = remember { mutableStateOf(false) }
                val showReportDialog = remember { mutableStateOf(false) }
                Box {
                    // The enclosing Box anchors the dropdown to this button, so the menu opens at
                    // the button.
                    IconButton(onClick = { menuExpanded.value = true }, modifier = Modifier.size(32.dp)) {
                        Icon(Icons.Default.MoreVert, contentDescription = null, tint = AppColors.textSecondary)
                    }
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = { menuExpanded.value = false },
                        modifier = Modifier.background(AppColors.surface),
                    ) {
                        // Owners get Edit and Delete, everyone else only Report; Edit acts at
                        // once, while Delete and Report merely open a confirmation dialog.
                        if (isOwned) {
                            // The menu flag is cleared before the callback, so the menu is closed
                            // whatever onEdit goes on to do.
                            DropdownMenuItem(
                                text = { Text("Edit", color = AppColors.white) },
                                onClick = {
                                    menuExpanded.value = false
                                    onEdit()
                                },
                            )
                            // Choosing Delete does not call onDelete; it only raises the dialog
                            // flag, so deletion needs a second, confirming tap.
                            DropdownMenuItem(
                                text = { Text("Delete", color = AppColors.white) },
                                onClick = {
                                    menuExpanded.value = false
                                    showDeleteDialog.value = true
                                },
                            )
                        } else {
                            DropdownMenuItem(
                                text = { Text("Report", color = AppColors.white) },
                                onClick = {
                                    menuExpanded.value = false
                                    showReportDialog.value = true
                                },
                            )
                        }
                    }
                }
                // The dialog shows the bit's own text so the user sees what will be removed;
                // tapping outside or Cancel only clears the flag, and only the confirm button also
                // calls onDelete.
                if (showDeleteDialog.value) {
                    AlertDialog(
                        onDismissRequest = { showDeleteDialog.value = false },
                        confirmButton = {
                            TextButton(onClick = {
                                showDeleteDialog.value = false
                                onDelete()
                            }) {
                                Text("Delete")
                            }
                        },
                        dismissButton = {
                            TextButton(onClick = { showDeleteDialog.value = false }) {
                                Text("Cancel", color = AppColors.textSecondary)
                            }
                        },
                        title = { Text("Delete", color = AppColors.white, fontWeight = FontWeight.Bold) },
                        text = { Text(bit.text, color = AppColors.textSecondary) },
                        containerColor = AppColors.surface,
                    )
                }
                // Same confirm pattern as delete: onReport fires only from the confirm button, and
                // since the Report item is offered only when isOwned is false, this dialog opens
                // only for other users' bits.
                if (showReportDialog.value) {
                    AlertDialog(
                        onDismissRequest = { showReportDialog.value = false },
                        confirmButton = {
                            TextButton(onClick = {
                                showReportDialog.value = false
                                onReport()
                            }) {
                                Text("Report")
                            }
                        },
                        dismissButton = {
                            TextButton(onClick = { showReportDialog.value = false }) {
                                Text("Cancel", color = AppColors.textSecondary)
                            }
                        },
                        title = { Text("Report", color = AppColors.white, fontWeight = FontWeight.Bold) },
                        text = { Text("Report this bit?", color = AppColors.textSecondary) },
                        containerColor = AppColors.surface,
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            HashtagText(bit.text)
            // Copying the property into a local val lets the compiler smart-cast it to a non-null
            // String after the check below, which a direct property read may not allow.
            val mediaUrl = bit.mediaUrl
            if (!mediaUrl.isNullOrBlank()) {
                Spacer(Modifier.height(10.dp))
                // A missing media type falls back to "image", so a bit with a URL but no type is
                // still shown.
                TrustBitMedia(mediaUrl, bit.mediaType ?: "image")
            }
            Spacer(Modifier.height(12.dp))
            // Owned cards tint the divider with the accent colour at 12% alpha so it matches the
            // side bar.
            HorizontalDivider(
                thickness = 0.5.dp,
                color = if (isOwned) AppColors.gradientStart.copy(alpha = 0.12f) else AppColors.divider,
            )
            Spacer(Modifier.height(2.dp))
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The card calls onLike first and then raises likeAnimating; it never lowers the
                // flag, so resetting it is left to whoever owns that state. The icon itself
                // changes only when the caller passes a new isLiked, e.g. tapping an unliked bit
                // stays outlined until the next recomposition brings isLiked = true.
                TextButton(
                    onClick = {
                        onLike()
                        likeAnimating.value = true
                    },
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                ) {
                    // likeScale is read here during composition, so each new value the caller's
                    // state holds rescales the heart without touching the rest of the card.
                    Icon(
                        if (isLiked) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                        contentDescription = null,
                        tint = if (isLiked) AppColors.gradientStart else AppColors.textSecondary,
                        modifier = Modifier.size(18.dp).scale(likeScale.value),
                    )
                    Spacer(Modifier.width(4.dp))
                    // The count is derived from the size of likedBy, not passed separately; the
                    // text's own clickable takes taps on the number, so those open the likes list
                    // through onShowLikes instead of liking the bit.
                    Text(
                        "${bit.likedBy.size}", color = AppColors.textSecondary,
                        modifier = Modifier.clickable(onClick = onShowLikes),
                    )
                }
                TextButton(
                    onClick = onComment,
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                ) {
                    Icon(
                        Icons.Outlined.ChatBubbleOutline, contentDescription = null,
                        tint = AppColors.textSecondary, modifier = Modifier.size(18.dp),
                    )
                    Spacer(Modifier.width(4.dp))
                    // Unlike the like count, the comment count comes from the caller rather than
                    // from the bit.
                    Text("$commentCount", color = AppColors.textSecondary)
                }
                // The weighted spacer takes all leftover width, pushing the send button to the
                // right edge.
                Spacer(Modifier.weight(1f))
                IconButton(onClick = onSend, modifier = Modifier.size(32.dp)) {
                    Icon(Icons.Default.Send, contentDescription = null, tint = AppColors.textSecondary)
                }
            }
        }
    }
}
