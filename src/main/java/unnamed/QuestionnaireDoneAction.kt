package unnamed

import androidx.compose.runtime.MutableState

/** End of the trust questionnaire: closes it, and a passed questionnaire restores trust points. */
class QuestionnaireDoneAction(
    private val viewModel: ProfileViewModel,
    private val userId: String,
    private val visible: MutableState<Boolean>,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(passed: Boolean) {
        // The questionnaire closes first whether it was passed or not; a failed one only closes
        // it.
        visible.value = false
        if (passed) viewModel.rewardTrustScore(userId)
    }
}
