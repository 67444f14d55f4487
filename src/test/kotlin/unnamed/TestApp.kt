package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Base64

/** The tests' shared part of the phone: registering, starting the app to main, picking a file, signing out. */

/** Registers [name], which signs them in. */
fun register(name: String) = runBlocking { UserRepository().register(name, name, "$name@t.cz", "secret1") }

/** Starts the app (providers as the phone does, onboarding done) and goes past the splash to main. */
fun ComposeTestRule.launchMain(): ActivityScenario<MainActivity> {
    // Clearing the cached username makes main show whoever is signed in now.
    runBlocking { ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it[AppPreferences.onboardingDoneKey] = true; it.remove(AppPreferences.cachedUsernameKey) } }
    // Runs FirebaseInitProvider under the app's authority, as the phone does at start. Robolectric
    // does not run manifest providers.
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "trustmecz.app.firebaseinitprovider")
    return ActivityScenario.launch(MainActivity::class.java).also {
        mainClock.advanceTimeBy(2500)
        waitForIdle()
    }
}

/** The phone's part: the open system picker answers with a tiny PNG. */
fun ComposeTestRule.pickTinyPng(scenario: ActivityScenario<MainActivity>) {
    // A new temp file for each pick, holding the decoded bytes.
    val png = File.createTempFile("pick", ".png").apply { writeBytes(Base64.getDecoder().decode(TINY_PNG)) }
    // Answers the activity's last started-for-result intent with the file's Uri, as the picker
    // would.
    scenario.onActivity { shadowOf(it).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png))) } }
    waitForIdle()
}

/** Leaves the process signed out, with no cached user, for the tests that follow. */
fun signOutEveryone() = runBlocking {
    FirebaseAuth.getInstance().signOut()
    ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it.remove(AppPreferences.cachedUsernameKey) }
    // Makes the function return Unit instead of the Preferences that edit gives back.
    Unit
}

private const val TINY_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEklEQVR4nGP438CAFWEXHbQSAKmzX8FBxi1QAAAAAElFTkSuQmCC"
