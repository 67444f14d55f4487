/*
 * Draws a rounded card with the current user's avatar and name, a count of their own stories and
 * an unread dot. The name comes from currentDisplayName and falls back to the profile. The dot
 * depends on the hasUnread state.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Header of the stories list: the current user, how many of the stories are their own and a dot
 * while other users have unseen stories.
 */
@Composable
fun StoriesHeader(
    currentUserName: String?,
    currentDisplayName: String?,
    stories: List<Story>,
    cardBrush: Brush,
    currentProfile: UserProfile,
    hasUnread: State<Boolean>
) {
    // Only stories whose username equals currentUserName are counted, so a null name counts none.
    // For example, two own stories out of five shows 2.
    val ownCount = stories.count { it.username == currentUserName }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(cardBrush, RoundedCornerShape(16.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar and the title use the same name fallback, so the two always match.
        TrustMeAvatar(currentDisplayName ?: currentProfile.displayName, "", 44f)
        Column(modifier = Modifier.weight(1f)) {
            Text(currentDisplayName ?: currentProfile.displayName, color = AppColors.white, fontWeight = FontWeight.Bold)
            Text("Tvoje story: $ownCount", color = AppColors.textSecondary, fontSize = 12.sp)
        }
        // The State is read here during composition, so the header recomposes when the dot should
        // appear or go away.
        if (hasUnread.value) {
            Box(Modifier.size(10.dp).background(AppColors.accent, CircleShape))
        }
    }
}
