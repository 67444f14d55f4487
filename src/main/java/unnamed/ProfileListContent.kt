package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer

/**
 * Values arrive as State holders rather than plain values, so each section reads the current value
 * when it composes.
 */
class ProfileListContent(
    val onLogout: () -> Unit,
    val viewModel: SettingsViewModel,
    val editName: MutableState<Boolean>,
    val logoutState: MutableState<Boolean>,
    val profile: State<String>,
    val isLoading: State<String>,
    val error: State<String>,
    val query: State<Boolean>,
    val epErr: State<Boolean>,
    val editBio: State<Boolean>,
    val isTauSh: State<Boolean>,
    val editTau: State<Boolean>,
    val searchRes: State<List<String>>,
    val handle: String
) : (LazyListScope) -> Unit {

    /**
     * Items are emitted in on-screen order, and each section is a title item followed by its body.
     */
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            item(content = ProfileSectionTitles.profileTitle)
            item { SettingsCard { ComposeContentLambda(viewModel, handle, profile, isLoading, error, query, 0).invoke(currentComposer, 0) } }
            item(content = ProfileSectionTitles.saveTitle)
            item { ProfileComposeLambda(viewModel, epErr, editBio, isTauSh, 1)(this) }
            item(content = ProfileSectionTitles.filterTitle)
            item { ScreenItemLambda(viewModel, handle, editTau)(this) }
            item(content = ProfileSectionTitles.emptyResultsTitle)
            item { SettingsCard { ScreenLambda(5, handle, editName).invoke(currentComposer, 0) } }
            // Checked when the list is built, so the search title and its body appear together and
            // only while results exist.
            if (searchRes.value.isNotEmpty()) {
                item(content = ProfileSectionTitles.searchTitle)
                item { ScreenItemLambda(searchRes, viewModel, handle, 1)(this) }
            }
            item(content = ProfileSectionTitles.listTitle)
            item { SettingsCard { ComposeLambda({ onLogout() }, logoutState, 2).invoke(currentComposer, 0) } }
        }
    }
}
