/*
 * Draws one user row for search results: an avatar, a column with the display name, the @handle
 * and an optional one-line bio, and a trailing chevron, with 14dp padding and 12dp gaps between
 * the three. The text column gets weight 1f, so it takes all the width the avatar and chevron
 * leave and pins the chevron to the right edge.
 */
package unnamed

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SearchResultItem(
    user: UserProfile
) {
    Row(
        modifier = Modifier.padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The display name goes in as the avatar's username, and the avatar is 46 dp.
        TrustMeAvatar(
            username = user.displayName,
            avatarUrl = user.username, // the handle is passed here, not a URL
            sizeDp = 46f,
            false
        )
        
        // Lines in this column sit 2 dp apart.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = user.displayName,
                color = AppColors.white,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            
            // Prefixes the handle with @, so the username ana shows as @ana.
            Text(
                text = "@${user.username}",
                color = AppColors.primary,
                fontSize = 13.sp
            )
            
            // The bio line appears only when TextUtils.isEmpty reports it non-empty. maxLines =
            // 1 keeps every row the same height however long the bio is.
            if (!TextUtils.isEmpty(user.bio)) {
                Text(
                    text = user.bio,
                    color = AppColors.textSecondary,
                    fontSize = 12.sp,
                    maxLines = 1
                )
            }
        }
        
        // A null contentDescription marks the chevron as decorative, so accessibility services
        // skip it.
        Icon(
            imageVector = Icons.Outlined.ArrowForwardIos,
            contentDescription = null,
            tint = AppColors.textSecondary,
            modifier = Modifier.size(14.dp)
        )
    }
}
