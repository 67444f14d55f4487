/*
 * Robolectric tests of the in-app update offer. standin.UpdateServer announces a versionCode, and
 * the installed app counts as code 1. startWithRelease launches signed in and waits for the offer
 * dialog. One test dismisses the offer and checks UpdateChecker.check against equal, lower, higher
 * and missing answers. The other accepts the offer and drives DownloadManager through
 * Robolectric's shadow, checking the progress and the install intent. @After puts the server back
 * to code 1 so later launches see no offer.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** The update server announces versionCode [code] (the app is 1) and the app starts signed in. */
    private fun startWithRelease(code: Int, username: String) {
        FirebaseApp.initializeApp(context)
        standin.UpdateServer.start()
        // The name follows the code, so code 2 is announced as "1.2", the text the first test
        // expects.
        standin.UpdateServer.apply { versionCode = code; versionName = "1.$code"; changelog = "Rychlejší feed" }
        runBlocking {
            UserRepository().register(username, username, "$username@t.cz", "secret1")
            context.dataStore.edit {
                it[AppPreferences.onboardingDoneKey] = true
                it.remove(AppPreferences.cachedUsernameKey)
            }
        }
        ActivityScenario.launch(MainActivity::class.java)
        // Steps 1500 ms beyond the usual 2500 ms splash step. The dialog is then awaited in real
        // time for up to 5 s.
        compose.mainClock.advanceTimeBy(2500 + 1500)
        compose.waitUntil(5000) { compose.onAllNodesWithText("Dostupná aktualizace").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Leaves the process signed out, and the update server announcing the app's own version, for the tests that follow. */
    @After
    fun signOut() {
        // Only versionCode is reset; the name and changelog stay as the last test set them.
        standin.UpdateServer.versionCode = 1
        signOutEveryone()
    }

    @Test
    fun onlyANewerVersionIsOfferedAndDismissingLeavesTheApp() {
        startWithRelease(2, "upd_a")
        compose.onNodeWithText("1.2").assertIsDisplayed()
        compose.onNodeWithText("Rychlejší feed").assertIsDisplayed()
        compose.onNodeWithText("Pozdržet").performClick()
        compose.waitForIdle()
        // Zero nodes with the title show the dialog closed, and "Vše" shows the app stayed on
        // main.
        assertEquals(0, compose.onAllNodesWithText("Dostupná aktualizace").fetchSemanticsNodes().size)
        compose.onNodeWithText("Vše").assertIsDisplayed()

        // The same or a lower version, or no answer, offers nothing
        standin.UpdateServer.versionCode = 1
        // With an installed code of 1, announced codes 1 and 0 give null and 3 gives an update.
        // With the server stopped, check() must also return null rather than throw.
        assertNull(runBlocking { UpdateChecker(1).check() })
        standin.UpdateServer.versionCode = 0
        assertNull(runBlocking { UpdateChecker(1).check() })
        standin.UpdateServer.versionCode = 3
        assertNotNull(runBlocking { UpdateChecker(1).check() })
        standin.UpdateServer.stop()
        assertNull(runBlocking { UpdateChecker(1).check() })
        // Restarted so the @After hook and later tests find a running server.
        standin.UpdateServer.start()
    }

    @Test
    fun acceptingDownloadsTheApkThenStartsItsInstallThroughTheFileProvider() {
        startWithRelease(4, "upd_b")
        compose.onNodeWithText("Stáhnout aktualizaci").performClick()
        compose.waitForIdle()
        // The system download service (played here) is half way, then done
        val manager = shadowOf(context.getSystemService(DownloadManager::class.java))
        // The test does not know the request's id, so ids 0 through requestCount are tried and the
        // first stored request is taken. If none is found, firstNotNullOf throws
        // NoSuchElementException.
        val request = shadowOf((0L..manager.requestCount).firstNotNullOf { manager.getRequest(it) })
        // Fetches the real bytes from the request's URL so that the reported sizes match the file.
        val bytes = java.net.URL(request.uri.toString()).readBytes()
        request.totalSize = bytes.size.toLong()
        // Half the size marks the download half done: 1000 bytes total with 500 so far should show
        // "50 %".
        request.bytesSoFar = bytes.size / 2L
        request.status = DownloadManager.STATUS_RUNNING
        compose.waitUntil(5000) { compose.onAllNodesWithText("50 %").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Stahování aktualizace").assertIsDisplayed()
        // Writes the bytes where the request says the file goes, creating its folder first, before
        // the download is marked successful.
        java.io.File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(bytes)
        request.bytesSoFar = bytes.size.toLong()
        request.status = DownloadManager.STATUS_SUCCESSFUL

        val app = shadowOf(context as android.app.Application)
        // peekNextStartedActivity does not consume the intent. nextStartedActivity then takes it
        // once the action is ACTION_VIEW.
        compose.waitUntil(5000) { app.peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = app.nextStartedActivity
        // The APK is handed over as a content URI of the app's provider authority, not as a file
        // URI.
        assertEquals("content://trustmecz.app.provider/downloads/TrustMe-update.apk", install.data.toString())
        assertEquals("application/vnd.android.package-archive", install.type)
        // The mask tests only the read-grant bit, so other flags on the intent do not matter.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        compose.waitUntil(5000) { compose.onAllNodesWithText("Stahování aktualizace").fetchSemanticsNodes().isEmpty() }
    }
}
