/*
 * Renders a horizontal strip of stories and a full-screen viewer for a single story. StoriesRow
 * collects the story list and the upload flag from the view model and reduces the list to each
 * user's newest story. It then lays out an add button followed by one circle per user. Tapping a
 * circle stores that story in local state, which shows StoryViewer as a dialog. The viewer fills a
 * progress bar over five seconds and then calls its close callback, which clears the selection,
 * while picking an image or deleting a story is handed back to the view model.
 */
package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage

@Composable
fun StoriesRow(
    actions: StoriesViewModel,
    username: String?,
    displayName: String
) {
    // Both flows are read through State objects, so this composable recomposes whenever the view
    // model emits a new story list or a new upload flag.
    val allStories        = actions.stories.collectAsState()
    val hasAction         = actions.uploading.collectAsState()
    val context           = LocalContext.current

    // Latest story of every user, newest first
    val latestStories = remember(allStories.value) {
        // The non-null assertion cannot fail because groupBy never produces an empty group; for
        // example, stories from A at times 1 and 3 and from B at time 2 become [A@3, B@2].
        allStories.value
            .groupBy { it.username }
            .mapValues { (_, stories) -> stories.maxByOrNull { it.createdAt }!! }
            .values
            .toList()
            .sortedByDescending { it.createdAt }
    }

    // Null means no viewer is shown. A circle tap sets it, and closing or deleting clears it.
    var selectedStory by remember { mutableStateOf<Story?>(null) }

    // GetContent yields null when the user cancels the picker, so nothing is uploaded in that
    // case.
    val pickImageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) actions.uploadStory(uri, username, displayName)
    }

    // The sweep starts and ends on the same color, so the seam where the gradient wraps around is
    // not visible.
    val storyBorderGradient = Brush.sweepGradient(
        listOf(
            Color(0xFFFF6B6B),
            Color(0xFFFFD700),
            Color(0xFF00D4FF),
            Color(0xFFFF6B6B)
        )
    )

    Column {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                AddStoryButton(
                    username     = username,
                    displayName  = displayName,
                    isOwn        = latestStories.any { it.username == username },
                    isAdding     = hasAction.value,
                    gradient     = storyBorderGradient,
                    onClick      = { pickImageLauncher.launch("image/*") }
                )
            }

            items(latestStories) { story ->
                StoryCircle(
                    story    = story,
                    gradient = storyBorderGradient,
                    onClick  = { selectedStory = story }
                )
            }
        }

        HorizontalDivider(color = AppColors.overlayLight.copy(alpha = 0.4f))
    }

    // The viewer is composed only while a story is selected; clearing the selection removes the
    // dialog and cancels its timer.
    selectedStory?.let { story ->
        val isOwn = story.username == username
        StoryViewer(
            story    = story,
            isOwn    = isOwn,
            onDelete = {
                actions.deleteStory(story)
                selectedStory = null
            },
            onClose  = { selectedStory = null }
        )
    }
}

@Composable
private fun AddStoryButton(
    username: String?,
    displayName: String,
    isOwn: Boolean,
    isAdding: Boolean,
    gradient: Brush,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.clickable(enabled = !isAdding, onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(contentAlignment = Alignment.BottomEnd) {
            // The outer 68dp circle is filled with the gradient or a flat color, and the 3dp
            // padding leaves a 62dp inner circle, so only a 3dp ring of that fill shows around the
            // content.
            Box(
                modifier = Modifier
                    .size(68.dp)
                    .clip(CircleShape)
                    .then(if (isOwn) Modifier.background(gradient) else Modifier.background(AppColors.overlayLight))
                    .padding(3.dp)
                    .clip(CircleShape)
                    .background(AppColors.transparent),
                contentAlignment = Alignment.Center
            ) {
                if (isAdding) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(36.dp),
                        color = AppColors.primary,
                        strokeWidth = 2.dp
                    )
                } else {
                    // A null username is passed to the avatar as an empty string.
                    TrustMeAvatar(displayName, username ?: "", 58f)
                }
            }

            // The badge sits at the bottom-end corner of the ring and appears only when the user
            // has no story yet.
            if (!isOwn) {
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(AppColors.primary),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Filled.Add,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint     = Color.White
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(4.dp))
        // The label stays the same whether or not the user already has a story.
        Text(
            text = "Tvoje story",
            color = AppColors.accent,
            fontSize = 11.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.widthIn(max = 64.dp)
        )
    }
}

@Composable
fun StoryCircle(
    story: Story,
    gradient: Brush,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(68.dp)
                .clip(CircleShape)
                .background(gradient)
                .padding(3.dp)
                .clip(CircleShape)
                .background(AppColors.transparent),
            contentAlignment = Alignment.Center
        ) {
            // At 62dp, the image exactly fills the area left inside the 3dp padding.
            AsyncImage(
                model              = story.mediaUrl,
                contentDescription = "Story",
                modifier           = Modifier.size(62.dp).clip(CircleShape),
                contentScale       = ContentScale.Crop
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text           = story.displayName.split(" ").first(),
            color          = AppColors.accent,
            fontSize       = 11.sp,
            maxLines       = 1,
            overflow       = TextOverflow.Ellipsis,
            modifier       = Modifier.widthIn(max = 64.dp)
        )
    }
}

@Composable
fun StoryViewer(
    story: Story,
    isOwn: Boolean,
    onDelete: () -> Unit,
    onClose: () -> Unit
) {
    // The value runs from 0 to 1 and drives the bar at the top of the viewer.
    val progress = remember { mutableStateOf(0f) }

    // Advances the progress bar and closes the viewer once it is full
    LaunchedEffect(story.id) {
        val durationMs = 5000L
        val stepMs     = 50L
        // 5000 / 50 gives 100 steps. After iteration i the bar is at (i+1)/100, so it reaches 1.0
        // on the last iteration, and one more 50ms delay passes before the viewer closes.
        val steps      = (durationMs / stepMs).toInt()
        repeat(steps) { i ->
            progress.value = (i + 1) / steps.toFloat()
            kotlinx.coroutines.delay(stepMs)
        }
        onClose()
    }

    // Without the platform default width, the dialog can span the whole screen. A back press or a
    // tap outside it also calls onClose.
    Dialog(
        onDismissRequest = onClose,
        properties       = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
        ) {
            // Fit keeps the whole image visible, letterboxed on the black background.
            AsyncImage(
                model              = story.mediaUrl,
                contentDescription = "Story",
                modifier           = Modifier.fillMaxSize(),
                contentScale       = ContentScale.Fit
            )
            // Declared after the image in the same Box, so the bar and header are drawn on top of
            // it.
            Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
                LinearProgressIndicator(
                    progress = { progress.value },
                    modifier = Modifier.fillMaxWidth(),
                    color    = Color.White
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text     = story.displayName,
                        color    = Color.White,
                        modifier = Modifier.weight(1f)
                    )
                    // The delete button appears only for the viewer's own story.
                    if (isOwn) {
                        IconButton(onClick = onDelete) {
                            Icon(Icons.Filled.Delete, contentDescription = "Smazat", tint = Color.White)
                        }
                    }
                    IconButton(onClick = onClose) {
                        Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
                    }
                }
            }
        }
    }
}
