package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Values arrive as State holders rather than plain values, so each section reads the current value
 * when it composes.
 */
class ProfileListContent(
    val onLogout: () -> Unit,
    val viewModel: SettingsViewModel,
    val editName: MutableState<String>,
    val logoutState: MutableState<Boolean>,
    val profile: State<UserProfile?>,
    val isLoading: State<Boolean>,
    val error: State<String?>,
    val query: State<String>,
    val epErr: State<String?>,
    val editBio: State<String>,
    val isTauSh: State<Boolean>,
    val editTau: State<Boolean>,
    val searchRes: State<List<UserProfile>>,
    val handle: String
) : (LazyListScope) -> Unit {

    /**
     * Items are emitted in on-screen order, and each section is a title item followed by its body.
     */
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            item(content = ProfileSectionTitles.profileTitle)
            item { ProfileHeader(viewModel, handle, profile, isLoading, error, query) }
            item(content = ProfileSectionTitles.saveTitle)
            item { ProfileSaveAndOpenFilter(viewModel, epErr, editBio, isTauSh) }
            item(content = ProfileSectionTitles.filterTitle)
            item { ProfileFilter(viewModel, handle, editTau) }
            item(content = ProfileSectionTitles.emptyResultsTitle)
            item { ProfileEmptyResults(handle, editName) }
            // Checked when the list is built, so the search title and its body appear together and
            // only while results exist.
            if (searchRes.value.isNotEmpty()) {
                item(content = ProfileSectionTitles.searchTitle)
                item { ProfileSearch(searchRes, viewModel, handle) }
            }
            item(content = ProfileSectionTitles.listTitle)
            item { ProfileList(onLogout, logoutState) }
        }
    }
}
