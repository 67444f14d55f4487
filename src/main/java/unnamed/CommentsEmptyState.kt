/*
 * Displays two centred lines with 32 dp of space above and below. An accent-coloured line says
 * there are no comments yet, and a smaller, secondary-coloured line prompts the reader to write
 * the first one.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Shown in the comments sheet while a TrustBit has no comments. */
@Composable
fun CommentsEmptyState() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Zatím žádné komentáře.", color = AppColors.accent)
        Text("Napiš první!", color = AppColors.textSecondary, fontSize = 13.sp)
    }
}
