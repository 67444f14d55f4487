package unnamed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Scores the selected option, then moves to the next question or, after the last, to the result. */
class NextQuestionAction(
    private val questions: List<*>,
    private val selectedOption: MutableIntState,
    private val correctCount: MutableIntState,
    private val questionIndex: MutableIntState,
    private val showResult: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val question = questions[questionIndex.intValue] as TrustQuestion
        // Scores before moving on, so the last answer counts too. -1 means no option was selected.
        if (selectedOption.intValue == question.correctIndex) correctCount.intValue += 1
        // After the last question the index stays put and only the result is shown.
        if (questionIndex.intValue >= questions.size - 1) {
            showResult.value = true
        } else {
            questionIndex.intValue += 1
            selectedOption.intValue = -1
        }
    }
}
