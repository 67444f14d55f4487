/*
 * Shows the feed's video posts as a scrolling list of cards and starts loading the feed for the
 * given user. It reads three state flows from FeedViewModel: the posts, the loading flag and the
 * comment counts per post. The screen recomposes whenever any of them emits. A full-screen loader
 * appears only while loading with no videos yet; after that, an empty filter result shows a text
 * message instead.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The reels tab: the feed's video posts (the ones FeedScreen leaves out), newest first. */
@Composable
fun ReelsScreen(
    viewModel: FeedViewModel,
    userId: String,
    onOpenComments: (String) -> Unit
) {
    val allTrustBits by viewModel.allTrustBits.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val commentCounts by viewModel.commentCounts.collectAsState()

    // Keyed on userId, so the load runs again when the user changes but not on every
    // recomposition.
    LaunchedEffect(userId) {
        viewModel.loadFeedForUser(userId)
    }

    // The filter runs again on each recomposition, and only posts whose mediaType is exactly
    // "video" pass, so a value such as "Video" is left out.
    val videos = allTrustBits.filter { it.mediaType == "video" }

    if (isLoading && videos.isEmpty()) {
        TrustMeLoader(Modifier.fillMaxSize())
    } else if (videos.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Zatím žádná videa.", color = AppColors.accent)
        }
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Keying by post id keeps each card's state with its post when the list shifts;
            // LazyColumn throws if two posts share an id.
            items(videos, key = { bit -> bit.id }) { bit ->
                TrustBitCard(
                    currentUser = userId,
                    trustBit = bit,
                    commentCount = commentCounts[bit.id] ?: 0,
                    onOpenComments = { onOpenComments(bit.id) },
                    onLike = { viewModel.toggleLike(bit.id) }, onClose = {}
                )
            }
        }
    }
}
