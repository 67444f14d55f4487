/*
 * The labels are composable lambdas with a RowScope receiver, the type of a Material button's
 * content slot, so they can be passed straight in as button content.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/** Button labels of the trust warning dialog. */
object ButtonStyles {
    val dismissContent: @Composable RowScope.() -> Unit = { Text("Zavřít", color = AppColors.accent) }
    val continueContent: @Composable RowScope.() -> Unit = {
        Text("Pokračovat", color = Color.White, fontWeight = FontWeight.Bold)
    }
}
