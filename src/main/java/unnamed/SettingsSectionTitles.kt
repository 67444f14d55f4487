package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/** Section headers of the settings sheet (SettingsListContent). */
object SettingsSectionTitles {
    // "Profil"
    val profileTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(18).invoke(this, currentComposer, 0) }
    // "Notifikace"
    val notificationsTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(19).invoke(this, currentComposer, 0) }
    // "Soukromí"
    val privacyTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(20).invoke(this, currentComposer, 0) }
    // "Bezpečnost"
    val securityTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(21).invoke(this, currentComposer, 0) }
    // "Zablokovaní uživatelé"
    val blockedUsersTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(22).invoke(this, currentComposer, 0) }
    // "Nebezpečná zóna"
    val dangerZoneTitle: @Composable LazyItemScope.() -> Unit = { ComposeSlotRenderer(24).invoke(this, currentComposer, 0) }
}
