package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Title of the chat top bar: the other user's name over a time label. */
@Composable
fun ChatTitle(fullName: String, timeLabel: String) {
    // The second line takes any label; ChatTopBar passes the other user's "@username" there.
    Column {
        Text(text = fullName, color = AppColors.white, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Text(text = timeLabel, color = AppColors.textSecondary, fontSize = 12.sp)
    }
}
