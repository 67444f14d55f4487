package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/** Section headers of the settings sheet (ProfileListContent). */
object ProfileSectionTitles {
    // "Profil"
    val profileTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(18).invoke(this, currentComposer, 0) }
    // "Notifikace"
    val saveTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(19).invoke(this, currentComposer, 0) }
    // "Soukromí"
    val filterTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(20).invoke(this, currentComposer, 0) }
    // "Bezpečnost"
    val emptyResultsTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(21).invoke(this, currentComposer, 0) }
    // "Zablokovaní uživatelé"
    val searchTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(22).invoke(this, currentComposer, 0) }
    // "Nebezpečná zóna"
    val listTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(24).invoke(this, currentComposer, 0) }
}
