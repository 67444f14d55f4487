/*
 * Starts the Compose UI: on creation the activity sets its content to singleton lambda 25, invoked
 * with the current composer and change flags 0.
 */
package unnamed

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer

/** The app's start: its root is AppTheme { TrustMeNavGraph() } (ComposableSingletonLambda 25). */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ComposableSingletonLambda(25).invoke(currentComposer, 0) }
    }
}
