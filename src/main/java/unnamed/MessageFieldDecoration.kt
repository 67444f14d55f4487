package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

/**
 * The chat message field's decoration: a hint while the field is empty, then the field. Called
 * with the inner text field, the composer and the change flags.
 */
class MessageFieldDecoration(private val inputState: MutableState<String>, private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(innerTextField: Any?, composer: Any?, changed: Any?): Any? {
        // The hint is composed first, so the inner field sits on top of it.
        val body: @Composable () -> Unit = {
            if (inputState.value.isEmpty()) {
                Text("Napiš zprávu…", color = AppColors.hint, fontSize = 14.sp)
            }
            @Suppress("UNCHECKED_CAST")
            (innerTextField as @Composable () -> Unit)()
        }
        // A @Composable lambda compiles to a function of composer and change flags; this cast
        // relies on that.
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
        return Unit
    }
}
