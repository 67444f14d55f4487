package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/** Button contents and the bio placeholder of the profile header and the edit sheet. */
object ProfileButtons {
    // "Upravit profil"
    val dialogButtonContent: @Composable RowScope.() -> Unit = { ComposeSlotRenderer(12).invoke(this, currentComposer, 0) }
    // Settings icon
    val moreButtonContent: @Composable RowScope.() -> Unit = { ComposeSlotRenderer(13).invoke(this, currentComposer, 0) }
    // "Zrušit"
    val cancelContent: @Composable RowScope.() -> Unit = { ComposeSlotRenderer(16).invoke(this, currentComposer, 0) }
    // "Krátce o sobě…"
    val bioPlaceholder: @Composable () -> Unit = { ComposableSingletonLambda(28).invoke(currentComposer, 0) }
}
