/*
 * Lays out the post composer as one column driven only by the caller's values and callbacks:
 * author row, text field with a length counter, the chosen-media row, an upload bar, media pickers
 * and the send button. Edits leave through callbacks such as onDraftChange, onSelectedMediaUri and
 * onSelectedMediaType, so the caller owns every piece of state. Sending runs in the passed
 * coroutineScope. On success it clears the draft and media, shows a toast and calls onDismiss. On
 * failure it passes the error message to onSnackbarMessage.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The content of ComposeTrustBitSheet: author, text field with the 280-char counter, the picked
 * media, upload progress, pickers and the send button. The sheet holds the state; this only draws
 * it and sends the post through viewModel.postTrustBit.
 */
@Composable
fun PostComposeSheet(
    snackbarHostState: SnackbarHostState,
    onDismiss: () -> Unit,
    canSubmit: Boolean,
    viewModel: FeedViewModel,
    userName: String?,
    avatarUrl: String,
    coroutineScope: CoroutineScope,
    context: Context,
    mediaUri: Uri?,
    isSubmitting: Boolean,
    selectedMediaType: String?,
    uploadProgress: Float,
    draft: String,
    onDraftChange: (String) -> Unit,
    selectedMediaUri: Uri?,
    onSelectedMediaUri: (Uri?) -> Unit,
    onSelectedMediaType: (String?) -> Unit,
    onSnackbarMessage: (String?) -> Unit,
    draftLength: Int,
    onPickImage: () -> Unit,
    onPickVideo: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null userName becomes an empty string here and in the handle below, which then
            // shows just "@".
            TrustMeAvatar(userName ?: "", avatarUrl, 40f)
            Spacer(Modifier.width(10.dp))
            Text("@${userName ?: ""}", color = AppColors.white, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            IconButton(onClick = onDismiss) {
                Icon(Icons.Filled.Close, contentDescription = "Zavřít", tint = AppColors.textSecondary)
            }
        }

        // The decoration lambda stacks the hint under the real text field in a Box, and shows the
        // hint only while draft is empty.
        ComposeTextField(
            text = draft,
            onValueChange = onDraftChange,
            style = TextStyle(color = AppColors.white, fontSize = 16.sp),
            modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp)
        ) { innerTextField ->
            Box {
                if (draft.isEmpty()) Text("Co se děje?", color = AppColors.hint, fontSize = 16.sp)
                innerTextField()
            }
        }
        // draftLength is passed in, not counted from draft here. Past 280 the counter turns the
        // error colour, e.g. 281 shows "281/280" in red, while 280 still uses the normal colour.
        // Whether sending is allowed is up to canSubmit.
        Text(
            "$draftLength/280",
            color = if (draftLength > 280) AppColors.error else AppColors.textSecondary,
            fontSize = 12.sp
        )

        // Shows only when a media URI is chosen. Any type other than "video", including null, is
        // labelled as an image.
        if (selectedMediaUri != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    if (selectedMediaType == "video") "Video" else "Obrázek",
                    color = AppColors.accent,
                    modifier = Modifier.weight(1f)
                )
                // Removing media clears the URI and the type together so they stay paired. The
                // button is disabled while a send is running.
                IconButton(onClick = { onSelectedMediaUri(null); onSelectedMediaType(null) }, enabled = !isSubmitting) {
                    Icon(Icons.Filled.Close, contentDescription = "Odebrat", tint = AppColors.textSecondary)
                }
            }
        }
        // The bar follows the upload of the media being sent
        if (isSubmitting && mediaUri != null) {
            // The bar reads uploadProgress through a lambda, as a fraction where 1 fills it.
            LinearProgressIndicator(progress = { uploadProgress }, modifier = Modifier.fillMaxWidth(), color = AppColors.primary)
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Both pickers are disabled while submitting, so the chosen media cannot change during
            // a send.
            IconButton(onClick = onPickImage, enabled = !isSubmitting) {
                Icon(Icons.Outlined.Image, contentDescription = "Obrázek", tint = AppColors.accent)
            }
            IconButton(onClick = onPickVideo, enabled = !isSubmitting) {
                Icon(Icons.Outlined.Videocam, contentDescription = "Video", tint = AppColors.accent)
            }
            Spacer(Modifier.weight(1f))
            // Only canSubmit enables the button; isSubmitting changes just the label.
            GradientButton(
                text = if (isSubmitting) "Odesílám…" else "Odeslat",
                onClick = {
                    coroutineScope.launch {
                        // Sends the draft and media values from the composition that built this
                        // click handler, and suspends until the Result comes back.
                        val result = viewModel.postTrustBit(userName ?: "", userName ?: "", draft, selectedMediaUri, selectedMediaType)
                        // On success the state is cleared before onDismiss, so reopening the
                        // composer starts empty.
                        if (result.isSuccess) {
                            onDraftChange("")
                            onSelectedMediaUri(null)
                            onSelectedMediaType(null)
                            Toast.makeText(context, "TrustBit odeslán", Toast.LENGTH_SHORT).show()
                            onDismiss()
                        } else {
                            // The exception's message may be null and is passed on as it is.
                            onSnackbarMessage(result.exceptionOrNull()?.message)
                        }
                    }
                },
                modifier = Modifier.width(140.dp),
                enabled = canSubmit
            )
        }
        // The snackbar host sits inside the column, so its messages appear within the sheet.
        SnackbarHost(snackbarHostState)
    }
}
