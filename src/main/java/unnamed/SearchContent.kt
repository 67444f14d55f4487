/*
 * Draws the search screen's tab row and one lazy list whose contents are chosen by a single when
 * over the tab, the query and the loading state. Tab 2 shows the leaderboard whatever the query
 * is. Otherwise a blank query shows trending tags, loading shows skeletons, an empty result shows
 * a not-found message, and results show post cards in tab 0 or user rows in other tabs. Tapping a
 * trending tag writes it into the view model's query through subscribe.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The search screen below the field: the tabs, then posts, users or the leaderboard. A blank query
 * shows the trending hashtags in the post and user tabs. Posts open through onOpenPost (post
 * id), users through onOpenProfile (username).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchContent(
    isQueryBlank: Boolean,
    vm: SearchViewModel,
    userId: String,
    onOpenPost: (String) -> Unit,
    onOpenProfile: (String) -> Unit,
    context: Context,
    tabs: List<String>,
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    query: String,
    isLoading: Boolean,
    trendingTags: List<String>,
    searchResult: List<TrustBit>,
    userResults: List<UserProfile>,
    commentCounts: Map<String, Int>,
    leaderboard: List<UserProfile>,
) {
    // rememberUpdatedState gives the row content a State whose value is set to the newest list on
    // each recomposition, so rows built earlier read fresh results.
    val users = rememberUpdatedState(userResults)
    val leaders = rememberUpdatedState(leaderboard)
    Column(modifier = Modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = selectedTab, containerColor = AppColors.background, contentColor = AppColors.primary) {
            tabs.forEachIndexed { i, title ->
                Tab(selected = selectedTab == i, onClick = { onTabSelected(i) }, text = { Text(title) })
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The branches are tried in order. For example, in tab 1 with a blank query and
            // isLoading true, the trending tags show rather than skeletons, because the
            // isQueryBlank branch comes first.
            when {
                // The leaderboard does not depend on the query
                selectedTab == 2 -> itemsIndexed(leaderboard) { i, _ ->
                    LazyListItemContent(1, i, leaderboard, leaders) { onOpenProfile(it.username) }
                }
                // If trendingTags is empty, this branch still matches and leaves the list empty;
                // the branches below are not tried.
                isQueryBlank -> if (trendingTags.isNotEmpty()) {
                    item { SectionTitle("Trendy") }
                    item {
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            trendingTags.forEach { tag -> TagPill(text = tag, onClick = { vm.subscribe(tag) }) }
                        }
                    }
                }
                // Loading in tab 0 shows three post skeletons; loading in any other tab that gets
                // this far shows five user-row skeletons.
                isLoading && selectedTab == 0 -> items(3) { PostSkeleton() }
                isLoading -> items(5) { UserRowSkeleton(null) }
                // && binds tighter than ||, so this reads as (tab 0 and no posts) or (tab 1 and no
                // users).
                selectedTab == 0 && searchResult.isEmpty() || selectedTab == 1 && userResults.isEmpty() -> item {
                    Text("Nic nenalezeno pro „$query“", color = AppColors.textSecondary, modifier = Modifier.padding(16.dp))
                }
                // Here a card's details open the post, opening comments does nothing, and a like
                // goes through TrustBitClickAction with the view model, the post and the user.
                selectedTab == 0 -> items(searchResult, key = { it.id }) { bit ->
                    TrustBitCard(
                        currentUser = userId,
                        trustBit = bit,
                        commentCount = commentCounts[bit.id] ?: 0,
                        onDetails = { onOpenPost(bit.id) },
                        onOpenComments = {},
                        onLike = TrustBitClickAction(vm, bit, userId, 2), onClose = {},
                    )
                }
                else -> itemsIndexed(userResults) { i, _ ->
                    LazyListItemContent(1, i, userResults, users) { onOpenProfile(it.username) }
                }
            }
        }
    }
}
