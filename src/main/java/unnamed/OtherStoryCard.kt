/*
 * Draws a story card as one tappable row: a cropped thumbnail from the story's media URL, then the
 * author's name and a line with the handle and the age. The card only sets the shared flag it is
 * given.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage

/** Another user's story in the stories list; a tap sets [showStories]. */
@Composable
fun OtherStoryCard(story: Story, cardBrush: Brush, showStories: MutableState<Boolean>) {
    // Modifier order matters here. The outer padding spaces the cards apart. Clip comes before
    // background and clickable, so it rounds both the gradient and the ripple. The inner padding
    // comes after clickable, so the padded edge is tappable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(cardBrush)
            .clickable { showStories.value = true }
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Crop fills the 56dp square and cuts off the overflow, so thumbnails of any aspect ratio
        // come out the same size.
        AsyncImage(
            model = story.mediaUrl,
            contentDescription = "Story",
            modifier = Modifier.size(56.dp).clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(story.displayName, color = AppColors.white, fontWeight = FontWeight.Bold)
            Text("@${story.username} · ${formatElapsed(story.createdAt)}", color = AppColors.textSecondary, fontSize = 12.sp)
        }
    }
}
