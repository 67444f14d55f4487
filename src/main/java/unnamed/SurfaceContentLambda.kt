/*
 * Draws one follow request row: the sender's avatar, their @name and two icon buttons. Each button
 * is a FollowClickListener given the view model, the requester and the profile owner. A trailing 0
 * or 1 selects the action that matches the button's label.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One pending follow request on one's own profile: the sender with accept and reject buttons. */
class SurfaceContentLambda(
    private val request: String,
    private val viewModel: ProfileViewModel,
    private val username: String,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        // The Text's weight(1f) takes all the spare width, which pushes both buttons to the right
        // edge.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The requester's username is passed as both of the avatar's text arguments.
            TrustMeAvatar(request, request, 36f)
            Text(
                "@$request",
                color = AppColors.white,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f),
            )
            // Index 0 is the accept button, per its label.
            IconButton(onClick = FollowClickListener(viewModel, request, username, 0)) {
                // "Přijmout"
                ComposableSingletonLambda(29).invoke(currentComposer, 0)
            }
            // Index 1 is the reject button, per its label.
            IconButton(onClick = FollowClickListener(viewModel, request, username, 1)) {
                // "Odmítnout"
                ComposableSingletonLambda2(0).invoke(currentComposer, 0)
            }
        }
    }
}
