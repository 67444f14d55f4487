/*
 * Renders the post feed screen and the bottom sheet for writing a new post. FeedScreen reads the
 * lists, loading flag, comment counts and saved posts from FeedViewModel flows, and asks for the
 * feed whenever userId changes. It then drops videos, orders what is left by the selected filter
 * chip, and shows skeletons, an empty state or a keyed list. Card callbacks write selectedPostId,
 * which opens the options sheet; that sheet's dismiss callback clears it again.
 * ComposeTrustBitSheet keeps the draft and picked media in local state and hands values and
 * setters down to PostComposeSheet.
 */
package unnamed

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Passes its arguments straight through to BasicTextField, so callers must supply their own
 * decorationBox and must call innerTextField inside it for the editable text to appear.
 */
@Composable
fun ComposeTextField(
    text: String,
    onValueChange: (String) -> Unit,
    style: TextStyle,
    modifier: Modifier,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit
) {
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = style,
        decorationBox = decorationBox
    )
}

/**
 * Holds the composer's draft text, picked media and pending snackbar text in local state. It reads
 * submit progress and the uploaded media URI from the view model and derives canSubmit from these.
 * Only the dismiss request is routed to onClose; the composable never hides itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeTrustBitSheet(
    viewModel: FeedViewModel,
    userName: String?,
    avatarUrl: String,
    onClose: () -> Unit
) {
    // These values live in remember, so they last only while the sheet is in composition; opening
    // it again starts with an empty draft and no media.
    var draft by remember { mutableStateOf("") }
    var selectedMediaUri by remember { mutableStateOf<Uri?>(null) }
    // Stays null until a picker returns a URI, then becomes "image" or "video" depending on which
    // launcher delivered it.
    var selectedMediaType by remember { mutableStateOf<String?>(null) }
    var snackbarMessage by remember { mutableStateOf<String?>(null) }

    // String.length counts UTF-16 units, so a single emoji outside the basic plane counts as 2
    // toward the 280 limit.
    val draftLength = draft.length
    val isSubmitting by viewModel.isSubmitting.collectAsState()
    val uploadProgress by viewModel.uploadProgress.collectAsState()
    val mediaUri by viewModel.mediaUri.collectAsState()
    // skipPartiallyExpanded = true opens the sheet straight to full height, with no half-open
    // resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Shows a queued message once, then clears it
    LaunchedEffect(snackbarMessage) {
        // Because the key goes back to null after the message is shown, queuing the same text
        // again still changes the key and shows it again.
        snackbarMessage?.let { message ->
            snackbarHostState.showSnackbar(message)
            // showSnackbar suspends until the snackbar is dismissed, so the key is cleared only
            // after the message is gone.
            snackbarMessage = null
        }
    }

    // GetContent hands back null when the user cancels the picker; the null check keeps any
    // earlier selection instead of clearing it.
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            selectedMediaUri = uri
            selectedMediaType = "image"
        }
    }

    // Writes the same two fields as the image launcher, so picking a video after an image replaces
    // the image.
    val videoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            selectedMediaUri = uri
            selectedMediaType = "video"
        }
    }

    // For example, 281 characters gives false, "   " gives false because it is blank, and "hi"
    // gives true only while no submit is running.
    val canSubmit = draft.isNotBlank() && draftLength <= 280 && !isSubmitting

    ModalBottomSheet(
        onDismissRequest = onClose,
        sheetState = sheetState,
        containerColor = AppColors.surfaceDark,
        dragHandle = { SheetDragHandle() }
    ) {
        // The child gets every value together with a setter for it, so it changes draft, media and
        // snackbar state only through these callbacks.
        PostComposeSheet(
            snackbarHostState = snackbarHostState,
            onDismiss = onClose,
            canSubmit = canSubmit,
            viewModel = viewModel,
            userName = userName,
            avatarUrl = avatarUrl,
            coroutineScope = scope,
            context = context,
            mediaUri = mediaUri,
            isSubmitting = isSubmitting,
            selectedMediaType = selectedMediaType,
            uploadProgress = uploadProgress,
            draft = draft,
            onDraftChange = { value: String -> draft = value },
            selectedMediaUri = selectedMediaUri,
            onSelectedMediaUri = { uri: Uri? -> selectedMediaUri = uri },
            onSelectedMediaType = { type: String? -> selectedMediaType = type },
            onSnackbarMessage = { message: String? -> snackbarMessage = message },
            draftLength = draftLength,
            onPickImage = { imageLauncher.launch("image/*") },
            onPickVideo = { videoLauncher.launch("video/*") }
        )
    }
}

/**
 * Lays out the feed top to bottom: stories row, filter chips, a compose prompt, then the posts
 * area and an options sheet for the selected post.
 */
@Composable
fun FeedScreen(
    viewModel: FeedViewModel,
    storiesViewModel: StoriesViewModel,
    userId: String,
    userName: String,
    onPostClick: (String) -> Unit,
    onCompose: () -> Unit,
    onOpenProfile: (String) -> Unit
) {
    val context = LocalContext.current
    // Both lists are collected even when only one is shown, so the filtered list below recomputes
    // as soon as either one changes.
    val allTrustBits by viewModel.allTrustBits.collectAsState()
    val followingTrustBits by viewModel.followingTrustBits.collectAsState()
    val query by viewModel.query.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    val selectedTab = remember { mutableStateOf(0) }
    val visibleTrustBits = if (selectedTab.value == 1) followingTrustBits else allTrustBits

    // Reads the same isLoading flow again; each card receives this value.
    val feedState by viewModel.isLoading.collectAsState()

    // Runs on the first composition and again when userId changes, cancelling the previous run.
    LaunchedEffect(userId) {
        viewModel.loadFeedForUser(userId)
    }
    // The user's blocked authors (AuthLoadEffect variant 3)
    LaunchedEffect(userId, block = AuthLoadEffect(userId, viewModel, null, 3) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    // Maps a post id to its count; a post missing from the map is shown with 0.
    val commentCounts by viewModel.commentCounts.collectAsState()
    val savedPosts by viewModel.savedPosts.collectAsState()

    // The filter starts at ALL. A null selectedPostId means no options sheet is open.
    val selectedFilter = remember { mutableStateOf(FeedFilter.ALL) }
    val selectedPostId = remember { mutableStateOf<String?>(null) }

    // Videos are left out of the feed
    val filtered = remember(
        allTrustBits,
        followingTrustBits,
        selectedFilter.value
    ) {
        // The when is used as a value, so every FeedFilter entry needs a branch here, or the code
        // will not compile.
        when (selectedFilter.value) {
            FeedFilter.ALL ->  {
                // Example: createdAt values 3, 9, 5 come out as 9, 5, 3, with the newest post
                // first.
                allTrustBits
                    .filter { it.mediaType != "video" }
                    .sortedByDescending { it.createdAt }
            }
            // FOLLOWING keeps the order followingTrustBits arrives in; only ALL and TRENDING
            // re-sort. The sorts are stable, so posts with equal time or like count keep
            // their incoming order.
            FeedFilter.FOLLOWING ->  followingTrustBits.filter { it.mediaType != "video" }
            // Ranks by how many entries likedBy holds, so like counts 5, 9, 2 give the order 9, 5,
            // 2.
            FeedFilter.TRENDING -> {
                allTrustBits
                    .filter { it.mediaType != "video" }
                    .sortedByDescending { it.likedBy.size }
            }
        }
    }

    Column(modifier = Modifier
        .fillMaxSize()
        .background(AppColors.transparent), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // Stories row (horizontal)
        StoriesRow(storiesViewModel, userId, userName)

        // Filter chips (SCROLLABLE!)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Chips appear in the order the enum declares its entries, and a tap only swaps the
            // filter, which triggers the remember block above.
            FeedFilter.values().forEach { filter ->
                val isSelected = selectedFilter.value == filter
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50.dp))
                        .background(if (isSelected) Brush.linearGradient(listOf(AppColors.primary, AppColors.primaryLight)) else Brush.linearGradient(listOf(AppColors.surface, AppColors.surface)))
                        .border(1.dp, if (isSelected) Color.Transparent else AppColors.overlayLight, shape = RoundedCornerShape(50.dp))
                        .clickable { selectedFilter.value = filter }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = when (filter) { FeedFilter.ALL -> "Vše"; FeedFilter.FOLLOWING -> "Sleduji"; FeedFilter.TRENDING -> "Trendy" },
                        color = if (isSelected) Color.White else AppColors.accent,
                        fontSize = 13.sp, fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
        // The feed's compose entry
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp).clip(RoundedCornerShape(14.dp)).background(AppColors.surface).clickable(onClick = onCompose).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            TrustMeAvatar(userName, "", 32f)
            Text("Co se děje?", color = AppColors.textSecondary, modifier = Modifier.padding(start = 10.dp))
        }
        // The loading flag takes priority over any cached posts: six placeholder rows are shown
        // until it turns false.
        if (isLoading) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(6) { PostSkeleton() }
            }
        } else if (filtered.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Outlined.Inbox, contentDescription = null, modifier = Modifier.size(48.dp), tint = AppColors.textSecondary)
                    Text("Zatím žádné TrustBity.", color = AppColors.accent)
                    Text("Buď první!", color = AppColors.textSecondary, fontSize = 13.sp)
                }
            }
        } else {
            // The list keeps its place by key; the user's own new post brings it back to the top
            val listState = androidx.compose.foundation.lazy.rememberLazyListState()
            // Calling first() cannot throw here, because this branch runs only when filtered is
            // non-empty. The effect restarts only when the id of the top item changes.
            LaunchedEffect(filtered.first().id) { if (filtered.first().username == userId) listState.scrollToItem(0) }
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keying by id lets each card keep its slot and state when the list is re-sorted
                // or grows.
                items(filtered, key = { bit -> bit.id }) { bit ->
                    TrustBitCard(
                        currentUser = userId,
                        trustBit = bit,
                        commentCount = commentCounts[bit.id] ?: 0,
                        onDetails = { selectedPostId.value = bit.id },
                        onOpenComments = { onPostClick(bit.id) },
                        onHide = { selectedPostId.value = bit.id },
                        onLike = { viewModel.toggleLike(bit.id) }, onClose = {},
                        isLoading = feedState
                    )
                }
            }
        }
        // The chosen post's actions: save, report, block its author, delete an own post
        allTrustBits.find { it.id == selectedPostId.value }?.let { bit ->
            PostOptionsSheet(bit, userId, bit.id in savedPosts, viewModel) { selectedPostId.value = null }
        }
    }
}
