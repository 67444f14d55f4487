/*
 * Draws the comments sheet header as one row: the bold "Komentáře" title and a close icon button
 * that calls onClose.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Title row of the comments sheet with its close button. */
@Composable
fun CommentsTopBar(onClose: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width the button leaves, which pushes the close
        // button to the row's end.
        Text("Komentáře", color = AppColors.white, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        IconButton(onClick = onClose) {
            // The contentDescription is what accessibility services read; the secondary tint keeps
            // the icon less prominent than the title.
            Icon(Icons.Filled.Close, contentDescription = "Zavřít", tint = AppColors.textSecondary)
        }
    }
}
