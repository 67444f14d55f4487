/*
 * Fills a lazy list for a profile screen in a fixed order. It adds a leading item, the profile
 * header and a section item, then an optional item for private profiles. It then either stops at a
 * restricted item or adds an empty placeholder or one row per entry in items, and ends with a
 * trailing item. State values are read when invoke runs, not later.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer

class ListContentBuilder(
    val showHeader: Boolean,
    val items: List<TrustBit>,
    val title: String,
    val profileState: State<UserProfile?>,
    val navigator: ProfileViewModel,
    val key: String,
    val theme: () -> Unit,
    val selection: MutableState<Boolean>,
    val headerVisible: State<Boolean>,
    val footerVisible: State<Boolean>,
    val filterState: State<Boolean>,
    val sortState: State<List<*>>,
    val emptyState: MutableState<ProfileTab>,
    val availableItems: State<List<String>>,
    val contentFactory: (String) -> Unit,
    val context: Context,
    val pageState: State<Map<String, Int>>,
) : (LazyListScope) -> Unit {

    override fun invoke(receiver: LazyListScope): Unit {
        val scope = receiver as LazyListScope

        // Items appear in the order they are added, so the sequence of these calls sets the screen
        // layout.
        scope.item(content = ListItems.leadingItem)

        scope.item {
            ProfileHeaderItem(
                handle = title,
                profile = profileState,
                ownProfile = showHeader,
                viewModel = navigator,
                userId = key,
                onMore = theme,
                dialogVisible = selection,
                isFollowing = headerVisible,
                isRequestPending = footerVisible,
                isLoading = filterState,
                bits = sortState,
            )(this)
        }

        scope.item {
            ScreenContentLambda(emptyState, 3).invoke(this, currentComposer, 0)
        }

        // Shown only when showHeader is true, the profile is private and the list is non-empty; a
        // null profile counts as not private.
        if (showHeader && profileState.value?.isPrivate == true && availableItems.value.isNotEmpty()) {
            scope.item {
                ScreenItemLambda(availableItems, navigator, title, 2)(this)
            }
        }

        // The early return also skips the trailing item, so a restricted view ends at the
        // restricted item.
        if (profileState.value?.isPrivate == true && !showHeader && !headerVisible.value) {
            scope.item(content = ListItems.restrictedItem)
            return Unit
        }

        if (items.isEmpty()) {
            scope.item {
                ScreenContentLambda(emptyState, 4).invoke(this, currentComposer, 0)
            }
        } else {
            val keySelector = ComposableSingletonLambda2(19)
            // Each key must be non-null and unique across rows; the !! throws if the selector
            // returns null.
            scope.items(items.size, key = { keySelector(it, items[it])!! }) { index ->
                ItemsIndexedContent(items, title, navigator, { contentFactory(it as String) }, context, pageState, 0)(this, index, currentComposer, 0)
            }
        }

        scope.item(content = ListItems.trailingItem)

        return Unit
    }
}
