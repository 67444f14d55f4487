package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/** Fixed rows of the profile list. */
object ListItems {
    // The dotted header banner
    val leadingItem: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(11).invoke(this, currentComposer, 0) }
    // The private-profile lock placeholder
    val restrictedItem: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(14).invoke(this, currentComposer, 0) }
    // Bottom space
    val trailingItem: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(15).invoke(this, currentComposer, 0) }
}
