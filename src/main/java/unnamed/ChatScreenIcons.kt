package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Gif
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Icons of the chat input bar's two leading buttons. */
object ChatScreenIcons {
    // The first button (NavigatorAction) picks a photo to send.
    val Photo: @Composable () -> Unit = { Icon(Icons.Outlined.Image, "Fotka", tint = AppColors.textSecondary) }
    // The second button (PanelToggleAction) opens the GIF panel.
    val Panel: @Composable () -> Unit = { Icon(Icons.Outlined.Gif, "GIF", tint = AppColors.textSecondary) }
}
