package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Click handlers chosen by kind:
 * 2 - edit sheet save: passes the name and bio states' values to the save block;
 * 3 - trust warning dismissed: closes the dialog and records warningShown for the user;
 * 5 - password reset confirmed: closes the dialog, marks the reset as requested and sends it.
 */
class OnboardingNextClickBlock(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any kind other than 2 or 3 takes the else branch. Arguments that do not match the kind
        // throw ClassCastException.
        when (kind) {
            2 -> (first as (Any?, Any?) -> Any?).invoke((second as State<String>).value, (third as State<String>).value)
            // Closes the dialog first, then records that the warning was shown.
            3 -> {
                (third as MutableState<Boolean>).value = false
                (first as ProfileViewModel).markWarningShown(second as String)
            }
            else -> {
                (second as MutableState<Boolean>).value = false
                (third as MutableState<Boolean>).value = true
                (first as SettingsViewModel).resetPassword()
            }
        }
    }
}
