/*
 * Draws the body of the update dialog and chooses what to show from three shared states:
 * isDownloading, progress and hasError. Before any download (not downloading, progress 0) it shows
 * the release notes and the download and postpone buttons. While downloading it shows a progress
 * bar and hides the buttons. Once downloading stops with progress above zero, it keeps the bar,
 * switches its label and shows the buttons again. The download button asks Downloader for a
 * download id and passes any non-null id to the caller through onDownloadStarted.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Gets every state from the caller and only reads it here; hasError, progress and isCancelled go
 * on to Downloader, which receives the same objects.
 */
@Composable
fun UpdateDialogContent(
    releaseNotes: String,
    context: Context,
    downloadUrl: String,
    fileName: String,
    onDismiss: () -> Unit,
    isDownloading: MutableState<Boolean>,
    progress: MutableIntState,
    hasError: MutableState<Boolean>,
    isCancelled: MutableState<Boolean>,
    onDownloadStarted: (Long) -> Unit
) {
    // Clip comes before background so the dark fill is cut to the 24 dp rounded shape; in the
    // reverse order the fill would keep square corners.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(24.dp))
            .background(AppColors.surfaceDark)
    ) {
        // ── Content ──
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
                // ── Icon box ──
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .roundedCorners(18f)
                        .background(
                            Brush.linearGradient(
                                listOf(
                                    AppColors.primary,
                                    AppColors.primaryLight
                                )
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Decorative only, so it has no content description.
                    Icon(
                        imageVector = Icons.Outlined.SystemUpdate,
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = Color.White
                    )
                }

                // ── Title ──
                val title =
                    if (isDownloading.value || progress.intValue > 0)
                        "Stahování aktualizace"
                    else
                        "Dostupná aktualizace"

                // The downloading title appears once isDownloading is true or progress is above
                // zero, so after a download stops (isDownloading false, progress 100) it stays
                // instead of going back to the offer title.
                Text(
                    text = title,
                    color = AppColors.white,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                // ── Version badge ──
                Surface(
                    shape = RoundedCornerShape(50.dp),
                    color = AppColors.primary.copy(alpha = 0.15f)
                ) {
                    // The badge shows fileName as given.
                    Text(
                        text = fileName,
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 5.dp),
                        color = AppColors.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }

                // ── Release notes ──
                if (!releaseNotes.isBlank() && !isDownloading.value && progress.intValue == 0) {
                    // Notes show only when non-blank and no download has started: any progress
                    // above zero hides them, and they stay hidden after the download stops.
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = AppColors.transparent
                    ) {
                        // maxLines 4 with ellipsis cuts longer notes to four lines inside the 220
                        // dp height cap.
                        Text(
                            text = releaseNotes,
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = 220.dp)
                                .verticalScroll(rememberScrollState())
                                .padding(10.dp),
                            color = Color.White.copy(alpha = 0.65f),
                            fontSize = 14.sp,
                            maxLines = 4,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }

                // ── Download progress ──
                if (isDownloading.value || progress.intValue > 0) {
                    // Same condition as the title, so the bar and the title appear and stay
                    // together.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // progress holds a whole percent, scaled to the 0 to 1 fraction the
                        // indicator expects, e.g. 45 becomes 0.45; the lambda lets the indicator
                        // read the value when it draws.
                        LinearProgressIndicator(
                            progress = { progress.intValue / 100f },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .roundedCorners(50f),
                            color = AppColors.primary,
                            trackColor = AppColors.transparent
                        )

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // This row is only reached with isDownloading true or progress above
                            // zero, so the second label appears whenever isDownloading is false
                            // but progress stays above zero.
                            Text(
                                text = if (isDownloading.value) "Stahování..." else "Dokončeno",
                                color = AppColors.accent,
                                fontSize = 12.sp
                            )
                            // Shows the raw percent, e.g. 45 as "45 %".
                            Text(
                                text = "${progress.intValue} %",
                                color = AppColors.primary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }

                // ── Error ──
                if (hasError.value) {
                    // Shown whenever hasError is true, independent of the download and progress
                    // states, so it can appear beside the progress bar.
                    Text(
                        text = "Stahování selhalo. Zkus to znovu.",
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 13.sp
                    )
                }

                // As a column child it adds 4 dp plus one more 16 dp gap, so 36 dp separate the
                // element above from the buttons.
                Spacer(modifier = Modifier.height(4.dp))

                // ── Buttons ──
                if (!isDownloading.value) {
                    // Buttons are hidden while isDownloading is true, so a second download cannot
                    // be started from here. startDownload returns a nullable id; null skips
                    // onDownloadStarted and leaves the dialog's download id and installer effect
                    // as they were, while a non-null id is passed up.
                    Button(
                        onClick = {
                            Downloader.startDownload(
                                context = context,
                                downloadUrl = downloadUrl,
                                fileName = fileName,
                                hasError = hasError,
                                progress = progress,
                                isCancelled = isCancelled
                            )?.let(onDownloadStarted)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(50.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppColors.primary
                        )
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Icon and label switch to the retry form while hasError is true, with
                            // the same button starting a new download.
                            Icon(
                                imageVector = if (hasError.value)
                                    Icons.Outlined.Download
                                else
                                    Icons.Outlined.FileDownload,
                                contentDescription = null
                            )
                            Text(
                                text = if (hasError.value) "Zkusit znovu" else "Stáhnout aktualizaci",
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }

                    // Calls onDismiss directly; the dialog's guard against dismissing during a
                    // download is not needed because this button only shows when isDownloading is
                    // false.
                    TextButton(
                        onClick = onDismiss,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = "Pozdržet",
                            color = AppColors.accent,
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }
