package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush

/**
 * Header first, then other users' stories in their given order; with no stories, only the header
 * shows.
 */
internal fun LazyListScope.storiesListContent(
    currentStories: List<Story>,
    currentUserName: String?,
    currentDisplayName: String?,
    cardBrush: Brush,
    currentProfile: UserProfile,
    hasUnreadStories: State<Boolean>,
    showStories: MutableState<Boolean>
) {
    // The header gets the full story list, including the user's own stories.
    item {
        StoriesHeader(
            currentUserName,
            currentDisplayName,
            currentStories,
            cardBrush,
            currentProfile,
            hasUnreadStories
        )
    }

    // only stories that don't belong to the current user
    val otherStories = currentStories.filter { s ->
        s.username != currentUserName
    }
    // Keyed by story id, so duplicate ids among other users' stories would make the list throw.
    items(
        items = otherStories,
        key = { it.id }
    ) { story ->
        OtherStoryCard(
            story,
            cardBrush,
            showStories
        )
    }
}
