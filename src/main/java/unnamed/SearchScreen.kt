/*
 * Draws a search screen: a rounded search bar on top and, below it, content that switches on
 * whether the query is blank. Seven view-model flows are collected as Compose state, so any
 * emission recomposes the screen. Typing and the clear button both go through vm.subscribe, and
 * the text shown is always vm.query rather than local state. The only local state is the selected
 * tab index, which is handed to SearchContent with a setter.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

@Composable
fun SearchScreen(vm: SearchViewModel, userId: String, onOpenPost: (String) -> Unit, onOpenProfile: (String) -> Unit) {
    // Read here in composition and passed to SearchContent as an ordinary parameter.
    val context = LocalContext.current
    // Calling collectAsState() with no initial value is only defined on StateFlow, so each of
    // these starts from the flow's current value.
    val query by vm.query.collectAsState()
    val trendingTags by vm.trendingState.collectAsState()
    val searchResult by vm.entries.collectAsState()
    val userResults by vm.results.collectAsState()
    val commentCounts by vm.counts.collectAsState()
    val isLoading by vm.isLoading.collectAsState()
    val leaderboard by vm.leaderboardState.collectAsState()
    // Index into tabs, starting on the first entry. remember keeps it across recompositions but
    // resets it when SearchScreen leaves composition.
    var selectedTab by remember { mutableIntStateOf(0) }
    // Rebuilt on every recomposition. Its order must match the indices held in selectedTab.
    val tabs = listOf("Příspěvky", "Uživatelé", "🏆 Žebříček")
    Column(modifier = Modifier.fillMaxSize().background(AppColors.background)) {
        // Modifier order matters here. The first padding is an outer margin, clip and border
        // follow the circle, and the last padding insets the row inside the border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .clip(CircleShape)
                .background(AppColors.surface)
                .border(width = 1.dp, color = AppColors.overlayLight, shape = CircleShape)
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                // The spinner and the search icon share the same 18 dp slot, so the text field
                // does not shift while loading.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = AppColors.primary, strokeWidth = 2.dp)
                } else {
                    Icon(imageVector = Icons.Outlined.Search, contentDescription = "Hledat", modifier = Modifier.size(18.dp), tint = AppColors.textSecondary)
                }
                // Each keystroke goes to vm.subscribe. The field shows the new text only after
                // vm.query emits it. weight(1f) gives the field whatever width the icons leave.
                BasicTextField(value = query, onValueChange = { vm.subscribe(it) }, textStyle = MaterialTheme.typography.bodyLarge.copy(color = AppColors.textPrimary), modifier = Modifier.weight(1f), decorationBox = { innerTextField ->
                    if (query.isEmpty()) {
                        Text("Hledat příspěvky, uživatele...", style = MaterialTheme.typography.bodyMedium.copy(color = AppColors.hint))
                    }
                    innerTextField()
                })
                // The clear button passes null rather than an empty string to vm.subscribe.
                if (query.isNotEmpty()) {
                    Icon(imageVector = Icons.Outlined.Close, contentDescription = "Vymazat", modifier = Modifier.size(18.dp).clickable { vm.subscribe(null) }, tint = AppColors.textSecondary)
                }
            }
        }
        // This animates only when blankness flips. Typing "a" into an empty field changes the
        // target from true to false, but further letters leave it false. A query of "  " is not
        // empty, so the clear icon shows, yet it is blank, so the blank-query content stays.
        AnimatedContent(targetState = query.isBlank(), label = "search_content") { isQueryBlank ->
            SearchContent(
                isQueryBlank = isQueryBlank,
                vm = vm,
                userId = userId,
                onOpenPost = onOpenPost,
                onOpenProfile = onOpenProfile,
                context = context,
                tabs = tabs,
                selectedTab = selectedTab,
                onTabSelected = { selectedTab = it },
                query = query,
                isLoading = isLoading,
                trendingTags = trendingTags,
                searchResult = searchResult,
                userResults = userResults,
                commentCounts = commentCounts,
                leaderboard = leaderboard,
            )
        }
    }
}
