/*
 * An icon button that calls onBackClick; the auto-mirrored arrow flips in right-to-left layouts,
 * and its content description is read by screen readers.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/** Back arrow for a top bar's navigation icon. */
@Composable
fun BackNavigation(onBackClick: () -> Unit) {
    IconButton(onClick = onBackClick) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Zpět", tint = AppColors.white)
    }
}
