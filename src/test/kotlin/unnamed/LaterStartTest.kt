/*
 * Checks a returning user's start: with an account registered and onboarding marked done in the
 * DataStore before launch, the app must get past the splash and open the main screen showing the
 * user's handle. MainActivity is launched directly with ActivityScenario, and the empty compose
 * rule attaches to it.
 */
package unnamed

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaterStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun signedInUserGoesFromSplashToMain() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        runBlocking {
            UserRepository().register("Dave", "dave", "dave@t.cz", "secret1")
            // The flag is written before launch, so the start already reads onboarding as done.
            context.dataStore.edit { it[AppPreferences.onboardingDoneKey] = true }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // 2500 ms of virtual clock moves past the splash before the "Vše" tab is looked up.
            compose.mainClock.advanceTimeBy(2500)
            compose.waitForIdle()
            compose.onNodeWithText("Vše").assertIsDisplayed()
            assertTrue(compose.onAllNodesWithText("dave").fetchSemanticsNodes().isNotEmpty())
        }
    }
}
