/*
 * Walks a fresh start of MainActivity through the splash and the onboarding screens to
 * registration. It then checks that finishing onboarding stored onboardingDoneKey as true in
 * DataStore.
 */
package unnamed

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The activity launches before the test body runs, with no DataStore edits made first, unlike
     * the other test classes.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashThenOnboardingThenAuth() {
        compose.mainClock.advanceTimeBy(2500)
        compose.onNodeWithText("Vítej na TrustMe").assertIsDisplayed()
        compose.onNodeWithText("Pokračovat").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Co je TrustBit?").assertIsDisplayed()
        compose.onNodeWithText("Přeskočit").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Registrace").assertIsDisplayed()
        // The flag is written on DataStore's own thread: give it a moment on a loaded machine.
        val done = { runBlocking { compose.activity.dataStore.data.first()[AppPreferences.onboardingDoneKey] } }
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 50 ms for at most 5 s. The assertion then reads the flag once more, so a
        // timeout fails showing the actual value.
        while (done() != true && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(true, done())
    }
}
