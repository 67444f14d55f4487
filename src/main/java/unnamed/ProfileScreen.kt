/*
 * Renders a user profile screen, an edit sheet and a single stat cell. ProfileScreen collects
 * ProfileViewModel flows as Compose state and shows a loader until the user value is non-null.
 * Once the user is loaded, it fills a lazy list from the list chosen by the current tab. Three
 * remembered flags, each starting false, decide whether the edit sheet and the two dialogs appear.
 * Three LaunchedEffect blocks restart when the user id, the profileSaved value or the user value
 * changes.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProfileSheet(name: String, bio: String, onSave: (String, String) -> Unit, onDismiss: () -> Unit) {
    // remember keeps the first name and bio, so new argument values do not reset the text while
    // the sheet stays composed.
    val nameState = remember { mutableStateOf(name) }
    val bioState = remember { mutableStateOf(bio) }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = AppColors.surfaceDark,
        dragHandle = profileSheetHandle,
        content = { ProfileComposeLambda(onDismiss, onSave, nameState, bioState, 0)(this) }
    )
}

@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    userId: String,
    currentUserId: String = userId,
    onNavigate: (String) -> Unit,
    onBack: () -> Unit,
    onSettingsClick: () -> Unit
) {
    val context = LocalContext.current
    val userState = viewModel.user.collectAsState()
    val bitsState = viewModel.bits.collectAsState()
    val likedState = viewModel.likedBits.collectAsState()
    val savedState = viewModel.savedBits.collectAsState()
    val viewsState = viewModel.commentCounts.collectAsState()
    val mediaState = viewModel.profileSaved.collectAsState()
    val pageState = viewModel.isFollowing.collectAsState()
    val filterState = viewModel.followBusy.collectAsState()
    val emptyState = viewModel.requestPending.collectAsState()
    val headerState = viewModel.pendingRequests.collectAsState()
    // isOwnProfile is true only when currentUserId equals userId, which it does by default because
    // currentUserId falls back to userId.
    val isOwnProfile = currentUserId == userId
    // The tab starts at MY_TRUSTBITY, whose ordinal selects the list in the when below.
    val tab = remember { mutableStateOf(ProfileTab.MY_TRUSTBITY) }
    val showEditSheet = remember { mutableStateOf(false) }
    val showQuestionnaire = remember { mutableStateOf(false) }
    val showWarning = remember { mutableStateOf(false) }

    // ProfileLoadBlock runs on first composition and is cancelled and restarted whenever userId
    // changes.
    LaunchedEffect(userId, ProfileLoadBlock(viewModel, userId, currentUserId, null, 0))
    // Restarts on every change of profileSaved and gets the showEditSheet flag, so it can change
    // whether the sheet shows.
    LaunchedEffect(mediaState.value, ProfileSyncBlock(viewModel, mediaState, showEditSheet, null))
    // Keyed on the user value and given isOwnProfile and the showQuestionnaire flag, so it reruns
    // each time a new user value arrives.
    LaunchedEffect(userState.value, ProfileUserBlock(isOwnProfile, userState, showQuestionnaire, null))

    // Ordinal 0 picks the user's own bits, 1 the liked bits and 2 the saved bits; any other
    // ordinal throws.
    val list: List<TrustBit> = when (tab.value.ordinal) {
        0 -> bitsState.value
        1 -> likedState.value
        2 -> savedState.value
        else -> throw NoWhenBranchMatchedException()
    }

    // Returning here skips the list and all three overlays until a user is loaded.
    if (userState.value == null) {
        TrustMeLoader(
            Modifier.fillMaxSize().background(AppColors.transparent)
        )
        return
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(AppColors.transparent),
        content = ListContentBuilder(
            isOwnProfile, list, userId, userState, viewModel, currentUserId, onSettingsClick, showEditSheet,
            pageState, emptyState, filterState, bitsState, tab, headerState,
            onNavigate, context, viewsState
        )
    )

    // A missing display name or bio becomes an empty string before it seeds the sheet.
    if (showEditSheet.value) {
        val user = userState.value
        val name = user?.displayName ?: ""
        val bio = user?.bio ?: ""
        @Suppress("UNCHECKED_CAST")
        EditProfileSheet(name, bio, ScreenLambda(4, viewModel, userId) as (String, String) -> Unit, StateUpdateAction(showEditSheet, 18) as () -> Unit)
    }

    if (showQuestionnaire.value) {
        val user = userState.value
        // If there is no user, the level falls back to 30.
        val level = user?.trustScore ?: 30
        val sheetKey = OnboardingNextClickBlock(viewModel, userId, showQuestionnaire, 3)
        // The showQuestionnaire flag opens trustWarningDialog, and MediaRemover gets both that
        // flag and showWarning.
        trustWarningDialog(level, sheetKey, MediaRemover(showQuestionnaire, showWarning, 4))
    }

    if (showWarning.value) {
        // The showWarning flag opens questionnaireDialog.
        questionnaireDialog(QuestionnaireDoneAction(viewModel, userId, showWarning, 3))
    }
}

/**
 * Stacks the value as 22sp gradient text, centred horizontally, over a small label in the
 * secondary text colour.
 */
@Composable
fun ProfileStatItem(value: String, label: String) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        GradientText(
            value,
            MaterialTheme.typography.headlineLarge.copy(fontSize = 22.sp)
        )
        Text(
            text = label,
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
