package unnamed

import android.app.Application
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp

class MainScreenContent(
    val userId: String,
    val navigator: FeedViewModel,
    val commentActions: CommentActions,
    val dialogState: DialogState,
    val listState: ChatListViewModel,
    val profileViewModel: ProfileViewModel,
    val onAction: NodeFactory,
    val settingsBanner: BannerPanel,
    val selectedTab: MutableState<Int>,
    val pageTitle: MutableState<String?>,
    val commentsUser: MutableState<String?>,
    val showBanner: MutableState<Boolean>,
    val profileUser: MutableState<String?>,
    val followState: MutableState<Boolean?>,
    val followersState: MutableState<Boolean?>,
    val errorState: MutableState<String?>,
    val application: Application,
    val profileRepository: CompositionCoroutineScope,
    val commentRepository: ChatRepository,
    val navigationActions: UserRepository,
    val editMode: MutableState<Boolean?>
) : ThreeArgFunction {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val padding = p1 as PaddingValues
        val composer = p2 as Composer
        var changed = p3 as Int

        // Compose convention: if the caller did not already report the state of padding in the low
        // bits, it is compared here. The result is recorded as changed (4) or unchanged (2).
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(padding)) 4 else 2
        }

        // When padding is unchanged and the composer may skip, the whole body is skipped. No part
        // of the layout below is re-run.
        if ((changed and 0x13) == 0x12 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(
                    -2070404234,
                    changed,
                    -1,
                    "trustmecz.app.ui.navigation.MainScreen.<anonymous>.<anonymous> (NavGraph.kt:222)"
                )

            // A blank userId means there is no user to show. Only a centered progress indicator is
            // drawn, and neither tabs nor sheets are composed.
            if (StringUtils.isBlank(userId)) {
                // No user yet: show a centered loading indicator
                composer.startReplaceGroup(612862501)
                val companion = Modifier.Companion
                val bxm = companion.padding(padding).fillMaxSize()
                val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val keyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                val materialized = ComposedModifierKt.materializeModifier(composer, bxm)
                val nodeCompanion = ComposeUiNode.Companion
                val constructor = nodeCompanion.constructor
                // Layout nodes can only be emitted with an applier. Without one, the call fails
                // before any node is started.
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                // A new node is created only while inserting. On recomposition, the existing node
                // at this position is reused.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val updater = Updater.constructor_impl(composer)
                val setKeyHash = LayoutNodeSetup.applyPolicyAndLocals(nodeCompanion, updater, policy, updater, localMap)
                // The composite key hash is written on insert, or when it differs from the
                // remembered one. This keeps the node's saved-state key in step with its position.
                if (updater.inserting || !ValueChecks.areEqual(updater.rememberedValue(), keyHash)) {
                    CompositeKeyHashes.update(keyHash, updater, keyHash, setKeyHash)
                }
                Updater.set_impl(updater, materialized, nodeCompanion.setModifier)
                val boxScope = BoxScopeInstance.INSTANCE
                val indicatorColor = ThemeColors.indicatorColor
                ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                    companion.size(Dp(32.0f)),
                    indicatorColor,
                    0.0f,
                    0L,
                    0,
                    composer,
                    54,
                    28
                )
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(613314915)
                val bxm = Modifier.Companion.padding(padding).fillMaxSize()
                val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val keyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                val materialized = ComposedModifierKt.materializeModifier(composer, bxm)
                val nodeCompanion = ComposeUiNode.Companion
                val constructor = nodeCompanion.constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val updater = Updater.constructor_impl(composer)
                val setKeyHash = LayoutNodeSetup.applyPolicyAndLocals(nodeCompanion, updater, policy, updater, localMap)
                if (updater.inserting || !ValueChecks.areEqual(updater.rememberedValue(), keyHash)) {
                    CompositeKeyHashes.update(keyHash, updater, keyHash, setKeyHash)
                }
                Updater.set_impl(updater, materialized, nodeCompanion.setModifier)
                val boxScope = BoxScopeInstance.INSTANCE

                // Only the selected tab's screen is composed. Each tab has its own replace group,
                // so switching tabs replaces the previous screen's slots instead of mixing them.
                when (selectedTab.value) {
                    0 -> {
                        composer.startReplaceGroup(-842191667)
                        val title = pageTitle.value
                        // A remembered value equal to Composer.Empty means the slot is being
                        // filled for the first time. The lambda is then stored so later
                        // recompositions reuse the same instance.
                        var onOpenComments = composer.rememberedValue()
                        if (onOpenComments === Composer.Empty) {
                            onOpenComments = StateSetter(commentsUser, 12)
                            composer.updateRememberedValue(onOpenComments)
                        }
                        var onShowBanner = composer.rememberedValue()
                        if (onShowBanner === Composer.Empty) {
                            onShowBanner = StateAction(showBanner, 14)
                            composer.updateRememberedValue(onShowBanner)
                        }
                        // The profile handler captures userId, so it is rebuilt when the id
                        // changes. Handlers that only capture state holders are created once and
                        // kept.
                        val userChanged = composer.changed(userId)
                        var onOpenProfile = composer.rememberedValue()
                        if (userChanged || onOpenProfile === Composer.Empty) {
                            // The last argument tells the handler which tab opened the profile: 0
                            // here, 1 in search.
                            onOpenProfile = ProfileNavigationHandler(userId, profileUser, selectedTab, 0)
                            composer.updateRememberedValue(onOpenProfile)
                        }
                        FeedScreens.FeedScreen(
                            navigator,
                            commentActions,
                            userId,
                            title,
                            onOpenComments as OneArgFunction,
                            onShowBanner as NodeFactory,
                            onOpenProfile as OneArgFunction,
                            composer,
                            0x36000
                        )
                        composer.endReplaceGroup()
                    }

                    1 -> {
                        composer.startReplaceGroup(-842175538)
                        var onOpenComments = composer.rememberedValue()
                        if (onOpenComments === Composer.Empty) {
                            onOpenComments = StateSetter(commentsUser, 14)
                            composer.updateRememberedValue(onOpenComments)
                        }
                        // This follows the same rule as tab 0. A new userId replaces the
                        // remembered profile handler.
                        val userChanged = composer.changed(userId)
                        var onOpenProfile = composer.rememberedValue()
                        if (userChanged || onOpenProfile === Composer.Empty) {
                            onOpenProfile = ProfileNavigationHandler(userId, profileUser, selectedTab, 1)
                            composer.updateRememberedValue(onOpenProfile)
                        }
                        SearchScreens.SearchScreen(
                            dialogState,
                            userId,
                            onOpenComments as OneArgFunction,
                            onOpenProfile as OneArgFunction,
                            composer,
                            0x180
                        )
                        composer.endReplaceGroup()
                    }

                    2 -> {
                        composer.startReplaceGroup(-842161472)
                        var onOpenComments = composer.rememberedValue()
                        if (onOpenComments === Composer.Empty) {
                            onOpenComments = StateSetter(commentsUser, 15)
                            composer.updateRememberedValue(onOpenComments)
                        }
                        ReelsScreens.ReelsScreen(
                            navigator,
                            userId,
                            onOpenComments as OneArgFunction,
                            composer,
                            0x180
                        )
                        composer.endReplaceGroup()
                    }

                    3 -> {
                        composer.startReplaceGroup(-842153710)
                        var onFollowChange = composer.rememberedValue()
                        if (onFollowChange === Composer.Empty) {
                            onFollowChange = FollowStatesUpdater(followState, followersState)
                            composer.updateRememberedValue(onFollowChange)
                        }
                        ChatListScreens.ChatListScreen(
                            listState,
                            userId,
                            onFollowChange as TwoArgFunction,
                            composer,
                            0x180
                        )
                        composer.endReplaceGroup()
                    }

                    4 -> {
                        composer.startReplaceGroup(-842141524)
                        var onOpenComments = composer.rememberedValue()
                        if (onOpenComments === Composer.Empty) {
                            onOpenComments = StateSetter(commentsUser, 16)
                            composer.updateRememberedValue(onOpenComments)
                        }
                        var onError = composer.rememberedValue()
                        if (onError === Composer.Empty) {
                            onError = StateAction(errorState, 15)
                            composer.updateRememberedValue(onError)
                        }
                        ProfileScreens.ProfileScreen(
                            profileViewModel,
                            userId,
                            null,
                            onOpenComments as OneArgFunction,
                            onAction,
                            onError as NodeFactory,
                            composer,
                            199680
                        )
                        composer.endReplaceGroup()
                    }

                    5 -> {
                        composer.startReplaceGroup(-842132727)
                        NotificationsScreens.NotificationsScreen(settingsBanner, composer, 0)
                        composer.endReplaceGroup()
                    }

                    else -> {
                        composer.startReplaceGroup(-347551018)
                        composer.endReplaceGroup()
                    }
                }

                // This closes the outer box that holds the tab content.
                composer.endNode()

                // The banner sheet is composed after the tab content's endNode, so it sits beside
                // that content inside the outer box rather than inside the tab's layout node. The
                // same holds for the comments and profile sheets below.
                if (showBanner.value) {
                    composer.startReplaceGroup(615289119)
                    val title = pageTitle.value
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === Composer.Empty) {
                        onDismiss = StateAction(showBanner, 16)
                        composer.updateRememberedValue(onDismiss)
                    }
                    FeedScreens.ComposeTrustBitSheet(
                        navigator,
                        userId,
                        title,
                        onDismiss as NodeFactory,
                        composer,
                        0xc00
                    )
                } else {
                    composer.startReplaceGroup(603921388)
                }

                composer.endReplaceGroup()

                val activeUserId = commentsUser.value
                val application1 = application

                // Each optional sheet opens its own group in both branches, so the group structure
                // matches whether or not the sheet is shown. The single endReplaceGroup after the
                // branch closes whichever group was started. Moving it inside one branch would
                // unbalance the composer.
                if (activeUserId == null) {
                    composer.startReplaceGroup(615631048)
                } else {
                    composer.startReplaceGroup(615631049)
                    // View model scoped to the owner and keyed per user
                    val key = "comments_" + activeUserId
                    val factory = CommentsViewModelFactory(application1, activeUserId)
                    composer.startReplaceableGroup(1729797275)
                    val owner = LocalStoreOwnerAccess.current(composer, 6)
                    // Without a ViewModelStoreOwner in the composition, no view model can be
                    // looked up. The call stops here and returns null, leaving its groups open.
                    if (owner == null) {
                        Errors.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return null
                    }
                    // Owners that supply default creation extras pass them to the factory. Other
                    // owners get the empty extras.
                    val extras = if (owner is HasDefaultCreationExtras) owner.defaultViewModelCreationExtras else DefaultExtras.empty
                    val lookup = ViewModelLookup.get(
                        ClassReferences.kotlinClassOf(CommentsState::class.java),
                        owner,
                        key,
                        factory,
                        extras,
                        composer
                    )
                    composer.endReplaceableGroup()
                    val commentsViewModel = lookup as CommentsState
                    val title = pageTitle.value
                    var onClose = composer.rememberedValue()
                    if (onClose === Composer.Empty) {
                        // Closing the comments sheet goes through commentsUser. The branch above
                        // is skipped once that state is null.
                        onClose = StateAction(commentsUser, 12)
                        composer.updateRememberedValue(onClose)
                    }
                    CommentsSheets.showCommentsSheet(
                        activeUserId,
                        commentsViewModel,
                        userId,
                        title,
                        onClose as NodeFactory,
                        composer,
                        0x6000
                    )
                }
                composer.endReplaceGroup()

                val activeUserId2 = profileUser.value

                if (activeUserId2 == null) {
                    composer.startReplaceGroup(616234091)
                } else {
                    composer.startReplaceGroup(616234092)
                    // The key is per user, as with comments, so each profile sheet user gets its
                    // own ProfileViewModel. It is distinct from the profileViewModel passed in for
                    // tab 4.
                    val key = "profile_" + activeUserId2
                    val factory = ApplicationViewModelFactory(application1, 0)
                    composer.startReplaceableGroup(1729797275)
                    val owner = LocalStoreOwnerAccess.current(composer, 6)
                    // This is the same owner requirement as for the comments sheet. A missing
                    // owner stops the whole call before the profile sheet is composed.
                    if (owner == null) {
                        Errors.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return null
                    }
                    val extras = if (owner is HasDefaultCreationExtras) owner.defaultViewModelCreationExtras else DefaultExtras.empty
                    val lookup = ViewModelLookup.get(
                        ClassReferences.kotlinClassOf(ProfileViewModel::class.java),
                        owner,
                        key,
                        factory,
                        extras,
                        composer
                    )
                    composer.endReplaceableGroup()
                    val profileSheetViewModel = lookup as ProfileViewModel
                    var onClose = composer.rememberedValue()
                    if (onClose === Composer.Empty) {
                        // Closing goes through profileUser, and a null value removes the profile
                        // sheet on the next composition.
                        onClose = StateAction(profileUser, 13)
                        composer.updateRememberedValue(onClose)
                    }
                    var onOpenComments = composer.rememberedValue()
                    if (onOpenComments === Composer.Empty) {
                        onOpenComments = StateSetter(commentsUser, 13)
                        composer.updateRememberedValue(onOpenComments)
                    }
                    // The profile action handler captures both repositories, the user id and the
                    // navigation actions. It is rebuilt when any of them changes, so it never acts
                    // with an outdated instance. The other captured values are state holders that
                    // stay the same across recompositions.
                    val dependenciesChanged = composer.changedInstance(profileRepository) or
                        composer.changedInstance(commentRepository) or
                        composer.changed(userId)
                    val anyChanged = dependenciesChanged or composer.changedInstance(navigationActions)
                    var onProfileAction = composer.rememberedValue()
                    if (anyChanged || onProfileAction === Composer.Empty) {
                        onProfileAction = ProfileActionHandler(
                            profileRepository,
                            profileUser,
                            commentRepository,
                            userId,
                            navigationActions,
                            followState,
                            followersState,
                            editMode,
                            selectedTab
                        )
                        composer.updateRememberedValue(onProfileAction)
                    }
                    ProfileTabs.ProfileSheet(
                        profileSheetViewModel,
                        activeUserId2,
                        userId,
                        onClose as NodeFactory,
                        onOpenComments as OneArgFunction,
                        onProfileAction as OneArgFunction,
                        composer,
                        27648
                    )
                }
                composer.endReplaceGroup()
                composer.endReplaceGroup()
            }

            // Trace end is only called when tracing is active, matching the conditional
            // traceEventStart at the top.
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventEnd()
        }

        return UnitResult.value
    }
}
