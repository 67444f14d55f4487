/*
 * Builds the signed-in shell and the app's top-level navigation in Jetpack Compose.
 * TrustMeNavGraph creates the nav controller and a NavGraphViewModel, shows a startup notice in a
 * dialog, restarts an auth effect whenever the signed-in username changes, and hands the routes to
 * TrustMeNavHost, which starts at "onboarding" with 700 ms fades. MainScreen keeps the shell's
 * state in remembered MutableStates (selected tab, header title, open chat, compose and settings
 * flags) and passes them down. The bars write the tab index, MainContent gets every state object
 * to read and write, and overlays drawn over the Scaffold react to them. Tab numbers come from
 * navItems positions with the compose entry skipped, so the list order and the numbers the top bar
 * writes must agree.
 */
package unnamed

import android.app.Application
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material.icons.outlined.Chat
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.VideoLibrary
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Order matters: TrustMeBottomBar maps positions 0, 1, 3, 4, 5 to tabs 0 to 4, giving Dom 0,
 * Hledat 1, Reels 2, Zprávy 3 and Profil 4. Inserting or moving an entry shifts these numbers, but
 * not the literal tab numbers in MainScreen's top-bar callbacks or the bottom bar's badge check.
 */
val navItems = listOf(
    NavItem("Dom", Icons.Outlined.Home, Icons.Filled.Home),
    NavItem("Hledat", Icons.Outlined.Search, Icons.Filled.Search),
    NavItem("_compose", Icons.Filled.Add, Icons.Filled.Add),
    NavItem("Reels", Icons.Outlined.VideoLibrary, Icons.Filled.VideoLibrary),
    NavItem("Zprávy", Icons.Outlined.Chat, Icons.Filled.Chat),
    NavItem("Profil", Icons.Outlined.Person, Icons.Filled.Person)
)

/**
 * Hosts the signed-in screen. A blank or whitespace-only userId composes nothing, and because the
 * return comes before every remember call, none of the states below exist until an id is present;
 * if the id later turns blank, they all leave composition and are forgotten.
 */
@Composable
fun MainScreen(
    app: Application,
    userId: String,
    onLogout: () -> Unit
) {
    if (userId.isBlank()) return

    // Each viewModel call is keyed by class within the current ViewModelStoreOwner, so these seven
    // instances survive recomposition and are shared with any other caller using the same owner
    // and class; a new factory is built on each composition but is only used when no instance
    // exists yet.
    val feedVm: FeedViewModel = viewModel(factory = ProfileViewModelFactory(app, 0))
    val searchVm: SearchViewModel = viewModel(factory = ProfileViewModelFactory(app, 0))
    val chatVm: ChatViewModel = viewModel(factory = ProfileViewModelFactory(app, 0))
    val profileVm: ProfileViewModel = viewModel(factory = ProfileViewModelFactory(app, 0))
    val chatListVm: ChatListViewModel = viewModel(factory = ProfileViewModelFactory(app, 0))
    val storiesVm: StoriesViewModel = viewModel(factory = ProfileViewModelFactory(app, 0))
    val settingsVm: SettingsViewModel = viewModel(factory = ProfileViewModelFactory(app, 0))
    // remember keeps one repository of each kind for as long as MainScreen stays in composition;
    // both are passed to MainContent.
    val userRepository = remember { UserRepository() }
    val chatRepository = remember { ChatRepository() }
    val ctx = LocalContext.current
    val isLoading = remember { mutableStateOf(true) }
    // isLoading is true only for the first 1000 ms after first composition. The top bar's title
    // becomes clickable once it is over.
    LaunchedEffect(Unit) { delay(1000); isLoading.value = false }
    // One snackbar host state per MainScreen, given to the Scaffold and acted on by the effect
    // below.
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on isLoading, so it runs on first composition while loading is true and dismisses any
    // visible snackbar, then runs again when loading turns false, where the branch does nothing.
    LaunchedEffect(isLoading.value) {
        if (isLoading.value) snackbarHostState.currentSnackbarData?.dismiss()
    }

    // This starts as the id, and the effect resets it whenever userId changes. MainContent
    // receives the same state and can overwrite it in between.
    val headerTitle = remember { mutableStateOf(userId) }
    LaunchedEffect(userId) { headerTitle.value = userId }

    // Tab index as the bottom bar numbers it (0 to 4), plus 5, which the top bar's notifications
    // action sets and which no bottom-bar entry maps to.
    val tab = remember { mutableStateOf(0) }
    val showCompose = remember { mutableStateOf(false) }
    val showSettings = remember { mutableStateOf(false) }
    // Null means nothing is open. These states reach MainContent by reference, so writes made
    // there are seen here on the next recomposition, which is how the chat overlay below gets
    // opened.
    val commentsPostId = remember { mutableStateOf<String?>(null) }
    val profileUser = remember { mutableStateOf<String?>(null) }
    val chatId = remember { mutableStateOf<String?>(null) }
    val chatUser = remember { mutableStateOf<String?>(null) }
    val chatTitle = remember { mutableStateOf("") }
    // This scope is tied to MainScreen's place in composition and is cancelled when it leaves,
    // along with any coroutines MainContent starts in it.
    val coroutineScope = rememberCoroutineScope()
    // The delegate reads the collected State, so each new unread count recomposes MainScreen and
    // both bars, which show it as badges.
    val unreadCount by chatVm.unreadCount.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        // The Scaffold is the first child of the Box. The chat and settings sheet are added
        // after it, so they draw on top of it.
        Scaffold(
            topBar = {
                TrustMeTopBar(
                    title = headerTitle.value,
                    subtitle = userId,
                    count = unreadCount,
                    enabled = !isLoading.value,
                    onOpenProfile = { tab.value = 4 },
                    onOpenChats = { tab.value = 3 },
                    onNotifications = { tab.value = 5 },
                )
            },
            bottomBar = {
                TrustMeBottomBar(
                    currentTab = tab.value,
                    unreadMessages = unreadCount,
                    onTabSelected = {
                        tab.value = it
                        showCompose.value = false
                    },
                    onCompose = { showCompose.value = true }
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
            containerColor = AppColors.surface
        ) { padding ->
            MainContent(
                padding,
                userId,
                feedVm,
                storiesVm,
                searchVm,
                chatListVm,
                profileVm,
                onLogout,
                chatVm,
                tab,
                headerTitle,
                commentsPostId,
                showCompose,
                profileUser,
                chatId,
                chatUser,
                showSettings,
                app,
                coroutineScope,
                chatRepository,
                userRepository,
                chatTitle
            )
        }

        // Both the chat id and the other user must be non-null for the chat to show. The `!!` below rely on this check
        // within the same composition.
        if (chatId.value != null && chatUser.value != null) {
            val openChatId = chatId.value!!
            val otherUser = chatUser.value!!
            val storedTitle = chatTitle.value
            // A blank title falls back to the other user's name. Closing the chat clears only the
            // chat id and user, so chatTitle carries over to the next chat.
            val title = if (storedTitle.isBlank()) chatUser.value!! else storedTitle
            // The trailing lambda is ChatScreen's close action; clearing either value is enough to
            // fail the check above, so the overlay is gone on the next recomposition.
            ChatScreen(openChatId, userId, otherUser, title) {
                chatId.value = null
                chatUser.value = null
            }
        }

        // UpdatePrompt is composed between the chat overlay and the settings sheet, so in this Box
        // it draws over the chat and under the sheet.
        UpdatePrompt()

        // Composed last, so the settings sheet draws above the Scaffold, the chat and the update
        // prompt.
        if (showSettings.value) {
            SettingsSheet(
                settingsVm,
                userId,
                { showSettings.value = false },
                {
                    // The second lambda is the logout path: it hides the sheet first and then
                    // hands control to the caller's onLogout, while the first lambda only hides
                    // it.
                    showSettings.value = false
                    onLogout()
                }
            )
        }
    }
}

/**
 * Draws the floating bottom bar and reports taps: tab entries call onTabSelected with their mapped
 * index, and the create button calls onCompose. currentTab only decides which entry looks
 * selected; the bar keeps no selection state of its own.
 */
@Composable
fun TrustMeBottomBar(currentTab: Int, unreadMessages: Int, onTabSelected: (Int) -> Unit, onCompose: () -> Unit = {}) {
    // Gentle pulse on the + button
    val pulse = rememberInfiniteTransition(label = "fabPulse")
    // Both values share one infinite transition and the same 1200 ms ease-in-out tween, reversing
    // each cycle. Scale (1 to 1.06) and border alpha (0.4 to 0.8) therefore rise and fall
    // together, and a full in-and-out takes 2400 ms.
    val pulseScale by pulse.animateFloat(
        initialValue = 1f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(tween(1200, easing = EaseInOutSine), RepeatMode.Reverse),
        label = "fabScale"
    )
    val pulseAlpha by pulse.animateFloat(
        initialValue = 0.4f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(tween(1200, easing = EaseInOutSine), RepeatMode.Reverse),
        label = "fabGlow"
    )

    // The outer Box stacks the blurred halo under the bar; the navigation-bar inset is applied
    // before the 12 dp bottom padding, so the bar floats above the system navigation area.
    Box(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(start = 16.dp, end = 16.dp, bottom = 12.dp)) {
        // Glow halo behind the bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .align(Alignment.BottomCenter)
                .blur(20.dp)
                .background(
                    Brush.radialGradient(listOf(AppColors.primary.copy(alpha = 0.30f), Color.Transparent), radius = 300f),
                    RoundedCornerShape(28.dp)
                )
        )
        // The bar itself: rounded pill, translucent dark surface, hairline gradient border
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp)
                .clip(RoundedCornerShape(28.dp))
                .background(Color(0xEE13131E))
                .border(width = 1.dp, brush = Brush.linearGradient(listOf(AppColors.primary.copy(alpha = 0.35f), AppColors.primaryLight.copy(alpha = 0.15f), AppColors.primary.copy(alpha = 0.35f))), shape = RoundedCornerShape(28.dp))
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The "_compose" label is matched as a literal to pick out the create button. That
            // entry never reports a tab; its button opens the compose sheet.
            navItems.forEachIndexed { index, item ->
                if (item.label == "_compose") {
                    // Create button: gradient fill, pulsing scale and border
                    Box(
                        modifier = Modifier
                            .size(52.dp)
                            .graphicsLayer(scaleX = pulseScale, scaleY = pulseScale)
                            .clip(RoundedCornerShape(18.dp))
                            .background(Brush.linearGradient(listOf(AppColors.primary, AppColors.primaryLight)))
                            .border(1.dp, AppColors.primary.copy(alpha = pulseAlpha), RoundedCornerShape(18.dp))
                            .clickable { onCompose() },
                        contentAlignment = Alignment.Center
                    ) {
                        // Unlike the tab entries, this icon keeps the same look and tint whatever
                        // tab is selected.
                        Icon(Icons.Filled.Add, "Nový TrustBit", Modifier.size(26.dp), tint = Color.White)
                    }
                } else {
                    // Worked example: Reels at position 3 gives tab 2 and Profil at 5 gives tab 4,
                    // while positions 0 and 1 keep their value; position 2 never reaches this
                    // branch.
                    val navIndex = if (index >= 2) index - 1 else index // skip compose in index mapping
                    // currentTab is compared with the mapped index, not the list position, which
                    // is why the mapping above must run first.
                    val selected = currentTab == navIndex
                    // Bouncy scale-up for the selected icon
                    val scale by androidx.compose.animation.core.animateFloatAsState(
                        targetValue = if (selected) 1.18f else 1f,
                        animationSpec = androidx.compose.animation.core.spring(dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy, stiffness = androidx.compose.animation.core.Spring.StiffnessMedium),
                        label = "iconScale_$navIndex"
                    )
                    // Both animations are called inside the loop, so Compose keeps a separate
                    // scale and tint per entry as the selection moves; the labels only name them
                    // for tooling.
                    val color by androidx.compose.animation.animateColorAsState(
                        targetValue = if (selected) AppColors.primary else AppColors.textSecondary,
                        animationSpec = androidx.compose.animation.core.tween(200),
                        label = "iconTint_$navIndex"
                    )
                    // Tapping reports navIndex, the same number currentTab is compared against, so
                    // a selected tab round-trips through MainScreen's tab state.
                    Box(
                        modifier = Modifier
                            .size(52.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .then(if (selected) Modifier.background(AppColors.primary.copy(alpha = 0.12f)) else Modifier)
                            .clickable { onTabSelected(navIndex) },
                        contentAlignment = Alignment.Center
                    ) {
                        Box {
                            // contentDescription reuses the label, so accessibility services read
                            // the tab names exactly as written in navItems.
                            Icon(
                                imageVector = if (selected) item.filledIcon else item.outlinedIcon,
                                contentDescription = item.label,
                                modifier = Modifier.size(24.dp).graphicsLayer(scaleX = scale, scaleY = scale),
                                tint = color
                            )
                            // The unread badge goes on tab 3, the Zprávy entry, and only when the
                            // count is positive.
                            if (navIndex == 3 && unreadMessages > 0) Badge(Modifier.align(Alignment.TopEnd)) { Text(unreadMessages.toString()) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Sets up top-level navigation: the controller, the view model holding the signed-in user and
 * onboarding flag, a startup notice and the auth effect, then the host with its routes.
 */
@Composable
fun TrustMeNavGraph() {
    val navController = rememberNavController()
    val context = LocalContext.current
    // The factory below needs an Application, and an app context's applicationContext is that
    // Application instance.
    val application = context.applicationContext as Application

    val navGraphViewModel: NavGraphViewModel = viewModel(factory = ProfileViewModelFactory(application, 0))
    val signedInUsername by navGraphViewModel.signedInUsername.collectAsState()
    // Kept as a State rather than delegated, so the destinations read the latest value when they
    // run instead of a copy taken at this composition.
    val onboardingDone = navGraphViewModel.onboardingDone.collectAsState()
    var localToast by remember { mutableStateOf<AppNotice?>(null) }
    val scope = rememberCoroutineScope()

    // Runs once while TrustMeNavGraph stays composed; a non-null notice is shown until the
    // dialog's dismiss lambda sets localToast back to null.
    LaunchedEffect(Unit) {
        localToast = loadStartupNotice(context)
    }

    localToast?.let { toast ->
        NoticeDialog(toast.title, toast.detail, toast.body, { localToast = null })
    }

    // Auth guard: when the signed-in user becomes null on main, go to auth (AuthLoadEffect 6).
    val userState = navGraphViewModel.signedInUsername.collectAsState()
    // Keying on signedInUsername restarts the effect on each change of user; the effect gets
    // userState, so it reads the value current when it runs.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(signedInUsername, block = AuthLoadEffect(navController, userState, null) as suspend CoroutineScope.() -> Unit)

    // Every null here falls back to the defaults chosen inside TrustMeNavHost.
    TrustMeNavHost(navController, null, null, null, null, null, null) {
        trustMeDestinations(userState, navController, onboardingDone, navGraphViewModel, application)
    }
}

/**
 * Custom top bar: title and subtitle on the left, an action button with a counter on the right.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrustMeTopBar(
    title: String,
    subtitle: String?,
    count: Int,
    enabled: Boolean,
    onOpenProfile: () -> Unit,
    onOpenChats: () -> Unit,
    onNotifications: () -> Unit = {},
) {
    // The title slot is left empty and the text sits in navigationIcon, so the whole title block
    // is at the start and acts as one clickable area.
    TopAppBar(
        title = {},
        navigationIcon = {
            Row(
                modifier = Modifier.clickable(enabled = enabled, onClick = onOpenProfile),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = title,
                        color = AppColors.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                    // A null subtitle drops the second line; MainScreen always passes the user id,
                    // so there the line is always shown.
                    if (subtitle != null) {
                        Text(
                            text = subtitle,
                            color = AppColors.textSecondary,
                            fontSize = 12.sp,
                            maxLines = 1
                        )
                    }
                }
            }
        },
        actions = {
            // The notifications tab (5)
            IconButton(onClick = onNotifications) { ComposableSingletonLambda(27).invoke(currentComposer, 0) }
            IconButton(onClick = onOpenChats) {
                // The badge appears only for a positive count; zero or a negative count leaves the
                // bare icon.
                BadgedBox(badge = { if (count > 0) Badge { Text(count.toString()) } }) {
                    Icon(Icons.Outlined.Chat, contentDescription = null, tint = AppColors.primary)
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = AppColors.surface.copy(alpha = 0.90f),
            scrolledContainerColor = AppColors.surface
        )
    )
}

/** A bottom-bar entry: its label and its icons when not selected and selected. */
data class NavItem(val label: String, val outlinedIcon: ImageVector, val filledIcon: ImageVector)

/**
 * Thin wrapper over NavHost so callers can pass null for any optional argument and get a fixed
 * default instead.
 */
@Composable
fun TrustMeNavHost(
    navController: NavHostController,
    modifier: Modifier?,
    contentAlignment: Alignment?,
    route: String?,
    enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)?,
    exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)?,
    sizeTransform: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> SizeTransform?)?,
    builder: NavGraphBuilder.() -> Unit,
) {
    // The splash ("onboarding") is the start; nulls take NavHost's defaults.
    NavHost(
        navController, "onboarding", modifier ?: Modifier, contentAlignment ?: Alignment.TopStart, route,
        enterTransition = enterTransition ?: { fadeIn(animationSpec = tween(700)) },
        exitTransition = exitTransition ?: { fadeOut(animationSpec = tween(700)) },
        sizeTransform = sizeTransform,
        builder = builder,
    )
}

/** Registers the four routes (ScreenBuilder tag 1). */
fun NavGraphBuilder.trustMeDestinations(
    user: State<String?>,
    navController: NavHostController,
    onboardingDone: State<Boolean>,
    navGraphViewModel: NavGraphViewModel,
    application: Application,
) {
    // Builds a ScreenBuilder from the shared states and applies it to this graph builder, which is
    // where the routes get registered.
    ScreenBuilder(user, navController, onboardingDone, navGraphViewModel, application).invoke(this)
}
