package unnamed

import androidx.compose.runtime.MutableState

/**
 * Opens a user's profile: one's own is the profile tab, anyone else's opens in the profile sheet.
 * fromTab tells which tab asked (0 feed, 1 search).
 */
class ProfileNavigationHandler(
    private val userId: String,
    private val profileUser: MutableState<String?>,
    private val selectedTab: MutableState<Int>,
    private val fromTab: Int,
) : (String) -> Unit {
    override fun invoke(username: String) {
        // One's own username switches to tab 4 and leaves profileUser untouched; any other
        // username opens the sheet.
        if (username == userId) selectedTab.value = 4 else profileUser.value = username
    }
}
