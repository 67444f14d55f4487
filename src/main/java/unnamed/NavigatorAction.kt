package unnamed

import androidx.activity.result.ActivityResultLauncher

/** The chat input bar's photo button: opens the system picker for an image. */
class NavigatorAction(private val navigator: ActivityResultLauncher<String>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        navigator.launch("image/*")
    }
}
