/*
 * Renders the signed-in main area: a centered spinner while the user id is blank, otherwise one of
 * six tab screens picked by selectedTab, followed by optional compose, comments and profile
 * sheets. MainScreenContent holds every view model, repository and MutableState the screens need,
 * and its invoke drives the Composer directly: it emits Box layout nodes, keeps callbacks in
 * remembered slots and opens and closes groups in strict pairs. MainContent builds one per
 * composition and invokes it with the current composer. The shared MutableStates carry navigation:
 * callbacks built around them are passed to the screens, and each pass reads them to choose the
 * tab and the sheets.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package unnamed

import android.app.Application
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp

/**
 * Implements a three-argument function so it can be invoked as a composable body taking padding,
 * composer and change flags. Every constructor value is captured as-is; the MutableStates are read
 * during invoke and handed to callback objects, so the caller owns them and must keep the same
 * instances across recompositions for remembered callbacks to stay valid.
 */
class MainScreenContent(
    val userId: String,
    val feedViewModel: FeedViewModel,
    val storiesViewModel: StoriesViewModel,
    val searchViewModel: SearchViewModel,
    val chatListViewModel: ChatListViewModel,
    val profileViewModel: ProfileViewModel,
    val onLogout: () -> Unit,
    val chatViewModel: ChatViewModel,
    val selectedTab: MutableState<Int>,
    val pageTitle: MutableState<String>,
    val commentsPostId: MutableState<String?>,
    val showCompose: MutableState<Boolean>,
    val profileUser: MutableState<String?>,
    val chatId: MutableState<String?>,
    val chatUser: MutableState<String?>,
    val showSettings: MutableState<Boolean>,
    val application: Application,
    val scope: CoroutineScope,
    val chatRepository: ChatRepository,
    val userRepository: UserRepository,
    val chatTitle: MutableState<String>
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Returns Unit in every path. The casts throw ClassCastException if p1 is not PaddingValues,
     * p2 not a Composer or p3 not an Int.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val padding = p1 as PaddingValues
        val composer = p2 as Composer
        var changed = p3 as Int

        // The bits in mask 6 describe padding; when they are zero the caller gave no information,
        // so the composer compares padding with its last value and records 4 for changed or 2 for
        // unchanged. From MainContent p3 is 0, so changed becomes 2 or 4.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(padding)) 4 else 2
        }

        // Skipping needs padding unchanged, the 0x10 bit set and bit 0 clear. With p3 = 0 the
        // flags end as 2 or 4, and 2 and 0x13 is 2, not 0x12, so calls from MainContent always run
        // the body.
        if ((changed and 0x13) == 0x12 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Start and end events are each guarded by their own isTraceInProgress check, so an
            // event is opened and closed only while tracing is active.
            if (isTraceInProgress())
                traceEventStart(
                    -2070404234,
                    changed,
                    -1,
                    "trustmecz.app.ui.navigation.MainScreen.<anonymous>.<anonymous> (NavGraph.kt:222)"
                )

            // A blank id (empty or whitespace only) shows only the spinner; none of the tabs or
            // sheets are composed.
            if (userId.isBlank()) {
                // No user yet: show a centered loading indicator
                composer.startReplaceGroup(612862501)
                val companion = Modifier.Companion
                val bxm = companion.padding(padding).fillMaxSize()
                // Centers its child; the false argument means the Box does not propagate minimum
                // constraints to its content.
                val policy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val keyHash = composer.compoundKeyHash
                val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                val materialized = composer.materialize(bxm)
                val nodeCompanion = ComposeUiNode.Companion
                val constructor = nodeCompanion.Constructor
                // A layout node can only be emitted when the composer has an applier; otherwise
                // invalidApplier is called before any node work.
                if (composer.applier == null) {
                    invalidApplier()
                }
                // On first insertion a new ComposeUiNode is created from the constructor; on
                // recomposition the existing node at this position is reused and only its
                // properties are updated below.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val updater = composer
                // Measure policy and composition locals are written through Updater.set, which
                // only applies a value when it differs from the stored one.
                Updater<ComposeUiNode>(updater).set(policy, nodeCompanion.SetMeasurePolicy); Updater<ComposeUiNode>(updater).set(localMap, nodeCompanion.SetResolvedCompositionLocals); val setKeyHash = nodeCompanion.SetCompositeKeyHash
                // The key hash is written when the node is new or the remembered hash differs,
                // keeping the node's saved-state key in step with its position in the tree.
                if (updater.inserting || updater.rememberedValue() != keyHash) {
                    updater.updateRememberedValue(keyHash); updater.apply(keyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(updater).set(materialized, nodeCompanion.SetModifier)
                val boxScope = BoxScopeInstance
                val indicatorColor = AppColors.primary
                // A 32 dp spinner tinted with AppColors.primary, invoked as a composable with the
                // same composer and no change flags.
                val indicator: @Composable () -> Unit = { CircularProgressIndicator(companion.size(Dp(32.0f)), indicatorColor) }
                @Suppress("UNCHECKED_CAST")
                (indicator as (Composer, Int) -> Unit).invoke(composer, 0)
                // endNode closes the node opened by startReusableNode; endReplaceGroup closes
                // group 612862501, keeping the loading branch balanced.
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(613314915)
                val bxm = Modifier.Companion.padding(padding).fillMaxSize()
                // Signed-in layout: same node sequence as the loading branch, but the Box aligns
                // children to the top start.
                val policy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val keyHash = composer.compoundKeyHash
                val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                val materialized = composer.materialize(bxm)
                val nodeCompanion = ComposeUiNode.Companion
                val constructor = nodeCompanion.Constructor
                if (composer.applier == null) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val updater = composer
                Updater<ComposeUiNode>(updater).set(policy, nodeCompanion.SetMeasurePolicy); Updater<ComposeUiNode>(updater).set(localMap, nodeCompanion.SetResolvedCompositionLocals); val setKeyHash = nodeCompanion.SetCompositeKeyHash
                if (updater.inserting || updater.rememberedValue() != keyHash) {
                    updater.updateRememberedValue(keyHash); updater.apply(keyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(updater).set(materialized, nodeCompanion.SetModifier)
                val boxScope = BoxScopeInstance

                // Each tab runs in its own replace group with a distinct key, so switching tabs
                // discards the previous tab's remembered callbacks and builds the new tab's from
                // empty slots.
                when (selectedTab.value) {
                    0 -> {
                        composer.startReplaceGroup(-842191667)
                        val title = pageTitle.value
                        // rememberedValue reads the next slot in this group; Composer.Empty means
                        // first composition, so the callback is built once and stored. Slots are
                        // matched by order, so the sequence of remembered reads in each branch
                        // must stay fixed.
                        var onOpenComments = composer.rememberedValue()
                        if (onOpenComments === Composer.Empty) {
                            onOpenComments = StateSetter(commentsPostId, 12)
                            composer.updateRememberedValue(onOpenComments)
                        }
                        var onShowBanner = composer.rememberedValue()
                        if (onShowBanner === Composer.Empty) {
                            onShowBanner = StateUpdateAction(showCompose, 14)
                            composer.updateRememberedValue(onShowBanner)
                        }
                        // composer.changed also consumes a slot, so it must run before the
                        // handler's slot is read. If userId changes, the profile handler is
                        // rebuilt with the new id; otherwise the stored one is reused.
                        val userChanged = composer.changed(userId)
                        var onOpenProfile = composer.rememberedValue()
                        if (userChanged || onOpenProfile === Composer.Empty) {
                            onOpenProfile = ProfileNavigationHandler(userId, profileUser, selectedTab, 0)
                            composer.updateRememberedValue(onOpenProfile)
                        }
                        // FeedScreen receives the title read during this pass; a later change to
                        // pageTitle recomposes this body and passes the new value.
                        val screen: @Composable () -> Unit = { FeedScreen(
                            feedViewModel,
                            storiesViewModel,
                            userId,
                            title,
                            onOpenComments as (String) -> Unit,
                            onShowBanner as () -> Unit,
                            onOpenProfile as (String) -> Unit
                        ) }
                        @Suppress("UNCHECKED_CAST")
                        (screen as (Composer, Int) -> Unit).invoke(composer, 0)
                        composer.endReplaceGroup()
                    }

                    // Search tab: same remembered callbacks as the feed tab but built with tab
                    // index 1 and without the banner callback.
                    1 -> {
                        composer.startReplaceGroup(-842175538)
                        var onOpenComments = composer.rememberedValue()
                        if (onOpenComments === Composer.Empty) {
                            onOpenComments = StateSetter(commentsPostId, 14)
                            composer.updateRememberedValue(onOpenComments)
                        }
                        val userChanged = composer.changed(userId)
                        var onOpenProfile = composer.rememberedValue()
                        if (userChanged || onOpenProfile === Composer.Empty) {
                            onOpenProfile = ProfileNavigationHandler(userId, profileUser, selectedTab, 1)
                            composer.updateRememberedValue(onOpenProfile)
                        }
                        val screen: @Composable () -> Unit = { SearchScreen(
                            searchViewModel,
                            userId,
                            onOpenComments as (String) -> Unit,
                            onOpenProfile as (String) -> Unit
                        ) }
                        @Suppress("UNCHECKED_CAST")
                        (screen as (Composer, Int) -> Unit).invoke(composer, 0)
                        composer.endReplaceGroup()
                    }

                    // Reels reuse the feed view model; only a comments callback is remembered.
                    2 -> {
                        composer.startReplaceGroup(-842161472)
                        var onOpenComments = composer.rememberedValue()
                        if (onOpenComments === Composer.Empty) {
                            onOpenComments = StateSetter(commentsPostId, 15)
                            composer.updateRememberedValue(onOpenComments)
                        }
                        val screen: @Composable () -> Unit = { ReelsScreen(
                            feedViewModel,
                            userId,
                            onOpenComments as (String) -> Unit
                        ) }
                        @Suppress("UNCHECKED_CAST")
                        (screen as (Composer, Int) -> Unit).invoke(composer, 0)
                        composer.endReplaceGroup()
                    }

                    // Chat list tab: the stored OpenChatAction is built from chatId and chatUser
                    // and passed as a two-string callback; it is built once and kept for the
                    // group's lifetime.
                    3 -> {
                        composer.startReplaceGroup(-842153710)
                        var onFollowChange = composer.rememberedValue()
                        if (onFollowChange === Composer.Empty) {
                            onFollowChange = OpenChatAction(chatId, chatUser)
                            composer.updateRememberedValue(onFollowChange)
                        }
                        val screen: @Composable () -> Unit = { ChatListScreen(
                            chatListViewModel,
                            userId,
                            onFollowChange as (String, String) -> Unit
                        ) }
                        @Suppress("UNCHECKED_CAST")
                        (screen as (Composer, Int) -> Unit).invoke(composer, 0)
                        composer.endReplaceGroup()
                    }

                    // Profile tab uses the profileViewModel passed in, not the per-user instance
                    // from the profile sheet below.
                    4 -> {
                        composer.startReplaceGroup(-842141524)
                        var onOpenComments = composer.rememberedValue()
                        if (onOpenComments === Composer.Empty) {
                            onOpenComments = StateSetter(commentsPostId, 16)
                            composer.updateRememberedValue(onOpenComments)
                        }
                        var onOpenSettings = composer.rememberedValue()
                        if (onOpenSettings === Composer.Empty) {
                            onOpenSettings = StateUpdateAction(showSettings, 15)
                            composer.updateRememberedValue(onOpenSettings)
                        }
                        val screen: @Composable () -> Unit = { ProfileScreen(
                            profileViewModel,
                            userId,
                            userId,
                            onOpenComments as (String) -> Unit,
                            onLogout,
                            onOpenSettings as () -> Unit
                        ) }
                        @Suppress("UNCHECKED_CAST")
                        (screen as (Composer, Int) -> Unit).invoke(composer, 0)
                        composer.endReplaceGroup()
                    }

                    // Notifications get only chatViewModel and no remembered callbacks.
                    5 -> {
                        composer.startReplaceGroup(-842132727)
                        val screen: @Composable () -> Unit = { NotificationsScreen(chatViewModel) }
                        @Suppress("UNCHECKED_CAST")
                        (screen as (Composer, Int) -> Unit).invoke(composer, 0)
                        composer.endReplaceGroup()
                    }

                    else -> {
                        // Any other index, such as -1 or 6, opens and closes an empty group and
                        // shows no tab content.
                        composer.startReplaceGroup(-347551018)
                        composer.endReplaceGroup()
                    }
                }

                // Closes the top-start Box node opened before the tab switch.
                composer.endNode()

                // The compose sheet is composed after the tab content's endNode, so it sits beside
                // that content inside the outer box rather than inside the tab's layout node. The
                // same holds for the comments and profile sheets below.
                if (showCompose.value) {
                    // Compose sheet shown: its dismiss callback is remembered inside this group,
                    // so hiding the sheet discards it and showing it again builds a new one.
                    composer.startReplaceGroup(615289119)
                    val title = pageTitle.value
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === Composer.Empty) {
                        onDismiss = StateUpdateAction(showCompose, 16)
                        composer.updateRememberedValue(onDismiss)
                    }
                    val screen: @Composable () -> Unit = { ComposeTrustBitSheet(
                        feedViewModel,
                        userId,
                        title,
                        onDismiss as () -> Unit
                    ) }
                    @Suppress("UNCHECKED_CAST")
                    (screen as (Composer, Int) -> Unit).invoke(composer, 0)
                } else {
                    // Hidden case opens an empty group with a different key so the shared
                    // endReplaceGroup below always has a matching start.
                    composer.startReplaceGroup(603921388)
                }

                // Closes whichever group 280 or 296 opened.
                composer.endReplaceGroup()

                // Read once so the null check, the view model key and the sheet all use the same
                // post id in this pass.
                val openPostId = commentsPostId.value

                if (openPostId == null) {
                    composer.startReplaceGroup(615631048)
                } else {
                    // Open and closed states use adjacent distinct keys, so a switch between them
                    // replaces the group contents.
                    composer.startReplaceGroup(615631049)
                    // View model scoped to the owner and keyed per post
                    val key = "comments_" + openPostId
                    // A factory is built on every pass, but ViewModelProvider only calls it when
                    // the store holds nothing under this key.
                    val factory = CommentsViewModelFactory(application, openPostId)
                    composer.startReplaceableGroup(1729797275)
                    // Reads LocalViewModelStoreOwner.current by running a small composable with
                    // this composer and capturing the result in found.
                    val owner = run { var found: ViewModelStoreOwner? = null; val read: @Composable () -> Unit = { found = LocalViewModelStoreOwner.current }; @Suppress("UNCHECKED_CAST") (read as (Composer, Int) -> Unit).invoke(composer, 0); found }
                    // Without a ViewModelStoreOwner in the composition, no view model can be
                    // looked up. The call stops here with an IllegalStateException.
                    if (owner == null) {
                        throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return null
                    }
                    // Owners that provide default creation extras pass them to the factory; any
                    // other owner gets empty extras.
                    val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                    // Returns the view model stored under key if present, otherwise creates one
                    // with the factory and stores it; it lives as long as the owner's store, not
                    // this composition.
                    val lookup = ViewModelProvider(owner.viewModelStore, factory, extras)[key, CommentsViewModel::class.java]
                    composer.endReplaceableGroup()
                    val commentsViewModel = lookup as CommentsViewModel
                    // Title read here is passed to the comments sheet on each pass.
                    val title = pageTitle.value
                    var onClose = composer.rememberedValue()
                    if (onClose === Composer.Empty) {
                        // Closing the comments sheet goes through commentsPostId. The branch above
                        // is skipped once that state is null.
                        onClose = StateUpdateAction(commentsPostId, 12)
                        composer.updateRememberedValue(onClose)
                    }
                    // The sheet gets openPostId from this pass and the view model looked up for
                    // that same id.
                    val screen: @Composable () -> Unit = { CommentsSheet(
                        openPostId,
                        commentsViewModel,
                        userId,
                        title,
                        onClose as () -> Unit
                    ) }
                    @Suppress("UNCHECKED_CAST")
                    (screen as (Composer, Int) -> Unit).invoke(composer, 0)
                }
                // Closes whichever comments group was opened at 304 or 306.
                composer.endReplaceGroup()

                // Read once so the key and the sheet refer to the same user in this pass.
                val profileSheetUser = profileUser.value

                if (profileSheetUser == null) {
                    composer.startReplaceGroup(616234091)
                } else {
                    composer.startReplaceGroup(616234092)
                    // The key is per user, so each profile sheet user gets its
                    // own ProfileViewModel. It is distinct from the profileViewModel passed in for
                    // tab 4.
                    val key = "profile_" + profileSheetUser
                    val factory = ProfileViewModelFactory(application, 0)
                    // Same owner lookup and ViewModelProvider path as the comments sheet, with
                    // "profile_" plus the user id as the store key.
                    composer.startReplaceableGroup(1729797275)
                    val owner = run { var found: ViewModelStoreOwner? = null; val read: @Composable () -> Unit = { found = LocalViewModelStoreOwner.current }; @Suppress("UNCHECKED_CAST") (read as (Composer, Int) -> Unit).invoke(composer, 0); found }
                    if (owner == null) {
                        throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return null
                    }
                    val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                    val lookup = ViewModelProvider(owner.viewModelStore, factory, extras)[key, ProfileViewModel::class.java]
                    composer.endReplaceableGroup()
                    val profileSheetViewModel = lookup as ProfileViewModel
                    // Close and comments callbacks depend only on state holders, so they are built
                    // on first composition and never rebuilt.
                    var onClose = composer.rememberedValue()
                    if (onClose === Composer.Empty) {
                        onClose = StateUpdateAction(profileUser, 13)
                        composer.updateRememberedValue(onClose)
                    }
                    var onOpenComments = composer.rememberedValue()
                    if (onOpenComments === Composer.Empty) {
                        onOpenComments = StateSetter(commentsPostId, 13)
                        composer.updateRememberedValue(onOpenComments)
                    }
                    // The profile action handler captures the scope, both repositories and the
                    // user id. It is rebuilt when any of them changes, so it never acts
                    // with an outdated instance. The other captured values are state holders that
                    // stay the same across recompositions.
                    val dependenciesChanged = composer.changedInstance(scope) or
                        composer.changedInstance(chatRepository) or
                        composer.changed(userId)
                    // Boolean or is not short-circuit, so all four change checks run on every pass
                    // and consume their slots in the same order; with || a true first result would
                    // skip later checks and shift the slots read after them.
                    val anyChanged = dependenciesChanged or composer.changedInstance(userRepository)
                    var onProfileAction = composer.rememberedValue()
                    // For example if only the chatRepository instance changes, anyChanged is true
                    // and a new handler replaces the stored one.
                    if (anyChanged || onProfileAction === Composer.Empty) {
                        onProfileAction = ProfileActionHandler(
                            scope,
                            profileUser,
                            chatRepository,
                            userId,
                            userRepository,
                            chatId,
                            chatUser,
                            chatTitle,
                            selectedTab
                        )
                        composer.updateRememberedValue(onProfileAction)
                    }
                    // The sheet shows profileSheetUser while userId is passed separately.
                    val screen: @Composable () -> Unit = { ProfileSheet(
                        profileSheetViewModel,
                        profileSheetUser,
                        userId,
                        onClose as () -> Unit,
                        onOpenComments as (String) -> Unit,
                        onProfileAction as (String) -> Unit
                    ) }
                    @Suppress("UNCHECKED_CAST")
                    (screen as (Composer, Int) -> Unit).invoke(composer, 0)
                }
                // Closes the profile sheet group opened at 345 or 347.
                composer.endReplaceGroup()
                // Closes group 613314915 opened for the signed-in layout, after the tab Box and
                // all three sheets.
                composer.endReplaceGroup()
            }

            // Paired with the start event above; it is skipped when tracing was not active.
            if (isTraceInProgress())
                traceEventEnd()
        }

        // The function type returns Any?, so Unit is returned explicitly after every path.
        return Unit
    }
}

/** Main's content (MainScreen's Scaffold body): runs MainScreenContent with this composition's composer. */
@Composable
fun MainContent(
    padding: PaddingValues,
    userId: String,
    feedViewModel: FeedViewModel,
    storiesViewModel: StoriesViewModel,
    searchViewModel: SearchViewModel,
    chatListViewModel: ChatListViewModel,
    profileViewModel: ProfileViewModel,
    onLogout: () -> Unit,
    chatViewModel: ChatViewModel,
    selectedTab: MutableState<Int>,
    pageTitle: MutableState<String>,
    commentsPostId: MutableState<String?>,
    showCompose: MutableState<Boolean>,
    profileUser: MutableState<String?>,
    chatId: MutableState<String?>,
    chatUser: MutableState<String?>,
    showSettings: MutableState<Boolean>,
    application: Application,
    scope: CoroutineScope,
    chatRepository: ChatRepository,
    userRepository: UserRepository,
    chatTitle: MutableState<String>,
) {
    // A new MainScreenContent is built on each composition and run at once with currentComposer
    // and flags 0, so the change of padding is decided inside invoke. onLogout is wrapped in a new
    // lambda that calls the passed one.
    MainScreenContent(
        userId, feedViewModel, storiesViewModel, searchViewModel, chatListViewModel, profileViewModel,
        { onLogout() }, chatViewModel, selectedTab, pageTitle, commentsPostId, showCompose, profileUser,
        chatId, chatUser, showSettings, application, scope, chatRepository, userRepository, chatTitle,
    ).invoke(padding, currentComposer, 0)
}
