package unnamed

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ListContentBuilder(
    val showHeader: Boolean,
    val items: List<Any>,
    val title: String,
    val profileState: State<Any?>,
    val navigator: ProfileViewModel,
    val key: String,
    val theme: NodeFactory,
    val selection: MutableState<Any>,
    val headerVisible: State<Boolean>,
    val footerVisible: State<Boolean>,
    val filterState: State<Any>,
    val sortState: State<Any>,
    val emptyState: MutableState<Any>,
    val availableItems: State<List<Any>>,
    val contentFactory: Callback,
    val context: Context,
    val pageState: State<Any?>,
) : Callback {

    override fun invoke(receiver: Any): Unit {
        val scope = receiver as LazyListScope

        // Row order is leading, header, content, optional rows, then trailing; only the restricted
        // branch omits the tail.
        scope.item(content = ListItems.leadingItem)

        scope.item {
            ProfileHeaderItem(
                title = title,
                profileState = profileState,
                showHeader = showHeader,
                navigator = navigator,
                key = key,
                theme = theme,
                selection = selection,
                headerVisible = headerVisible,
                footerVisible = footerVisible,
                filterState = filterState,
                sortState = sortState,
            )
        }

        scope.item {
            ScreenContentLambda(emptyState, Integer.valueOf(3))
        }

        // The available-items row needs a header shown, a restricted profile and a non-empty list;
        // a null profile counts as unrestricted.
        if (showHeader && (profileState.value as UserProfile?)?.restricted == true && availableItems.value.isNotEmpty()) {
            scope.item {
                ScreenItemLambda(availableItems, navigator, title, Integer.valueOf(2))
            }
        }

        // A restricted profile with neither header path visible ends the list after the restricted
        // row, skipping items and the trailing row.
        if ((profileState.value as UserProfile?)?.restricted == true && !showHeader && !headerVisible.value) {
            scope.item(content = ListItems.restrictedItem)
            return Unit
        }

        // An empty list shows a single placeholder row instead of zero item rows.
        if (items.isEmpty()) {
            scope.item {
                ScreenContentLambda(emptyState, Integer.valueOf(4))
            }
        } else {
            val keySelector = KeySelector(19)
            // The key selector gives each row a stable key, so the key it derives must be unique
            // across items.
            scope.items(items, key = keySelector) { item ->
                ItemsIndexedContent(item, title, navigator, contentFactory, context, pageState)
            }
        }

        scope.item(content = ListItems.trailingItem)

        return Unit
    }
}
