package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The chat send button's icon: a spinner while a message is being sent, otherwise the send arrow,
 * dimmed while the field is blank. Called with the composer and the change flags.
 */
class SendIconContent(
    private val kind: Int,
    private val isSending: State<*>,
    private val inputState: MutableState<*>,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val body: @Composable () -> Unit = {
            if (isSending.value as Boolean) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Icon(
                    Icons.AutoMirrored.Filled.Send,
                    contentDescription = "Odeslat",
                    tint = if ((inputState.value as String).isBlank()) AppColors.textSecondary else Color.White,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
        // The body runs with the composer and change flags this call received. composer must be a
        // Composer and changed an Int, or the casts throw.
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
        return Unit
    }
}
