package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Base64
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Registers [name], which signs them in. */
    private fun register(name: String) = runBlocking { UserRepository().register(name, name, "$name@t.cz", "secret1") }

    /** Starts the app (providers as the phone does, onboarding done) and goes past the splash to main. */
    private fun launch(): ActivityScenario<MainActivity> {
        runBlocking { ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it[AppPreferences.onboardingDoneKey] = true; it.remove(AppPreferences.cachedUsernameKey) } }
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "trustmecz.app.firebaseinitprovider")
        return ActivityScenario.launch(MainActivity::class.java).also {
            compose.mainClock.advanceTimeBy(2500)
            compose.waitForIdle()
        }
    }

    /** Leaves no signed-in user behind for the next test class (as signing out does). */
    @After
    fun signOut() = runBlocking {
        FirebaseAuth.getInstance().signOut()
        ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it.remove(AppPreferences.cachedUsernameKey) }
        Unit
    }

    private fun post(name: String, text: String, likedBy: List<String> = emptyList(), ageMs: Long = 0, mediaType: String? = null) = runBlocking {
        TrustBitRepo().saveTrustBit(TrustBit(UUID.randomUUID().toString(), name, name, text, ArrayList(likedBy), 0,
            System.currentTimeMillis() - ageMs, mediaType?.let { "file:///none.mp4" }, mediaType))
    }

    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun postingWithAnImageShowsItAtTheTopForBothUsers() {
        register("pia")
        launch().use { scenario ->
            compose.onNodeWithContentDescription("Nový TrustBit").performClick()
            compose.onNodeWithText("Odeslat").assertIsNotEnabled()
            compose.onNode(hasSetTextAction()).performTextReplacement("x".repeat(281))
            compose.onNodeWithText("281/280").assertIsDisplayed()
            compose.onNodeWithText("Odeslat").assertIsNotEnabled()
            compose.onNode(hasSetTextAction()).performTextReplacement("Ahoj #svet")
            compose.onNodeWithContentDescription("Obrázek").performClick()
            // The phone's part: the system picker answers with a tiny PNG
            val png = File.createTempFile("pick", ".png").apply { writeBytes(Base64.getDecoder().decode(PNG)) }
            scenario.onActivity { shadowOf(it).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png))) } }
            compose.onNodeWithText("Odeslat").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("#svet").assertIsDisplayed()
            compose.onNodeWithContentDescription("Obrázek příspěvku").assertIsDisplayed()
            compose.onAllNodes(hasText("@", substring = true)).onFirst().assertTextEquals("@pia")
        }
        assertTrue(runBlocking { TrustBitRepo().getTrustBits() }.first().mediaUrl!!.contains("/media/pia/"))
        register("quin")
        launch().use {
            compose.onAllNodes(hasText("@", substring = true)).onFirst().assertTextEquals("@pia")
            compose.onNodeWithText("Ahoj #svet").assertIsDisplayed()
        }
    }

    @Test
    fun likingAndUnlikingChangeTheCount() {
        post("ray", "Lajkni mě")
        register("sue")
        launch().use {
            compose.onAllNodesWithContentDescription("Like").onFirst().performClick()
            compose.waitForIdle()
            assertEquals(listOf("sue"), runBlocking { TrustBitRepo().getTrustBits() }.first().likedBy)
            assertTrue(compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty())
            compose.onAllNodesWithContentDescription("Like").onFirst().performClick()
            compose.waitForIdle()
            assertEquals(emptyList<String>(), runBlocking { TrustBitRepo().getTrustBits() }.first().likedBy)
        }
    }

    @Test
    fun filtersShowFollowedPostsAndOrderByLikes() {
        register("ola")
        register("rex")
        runBlocking { UserRepository().followUser("rex", "ola") }
        post("pat", "Oblíbený", likedBy = listOf("a", "b"), ageMs = 1)
        post("ola", "Čerstvý")
        launch().use {
            assertTrue(top("Čerstvý") < top("Oblíbený"))
            compose.onNodeWithText("Trendy").performClick()
            assertTrue(top("Oblíbený") < top("Čerstvý"))
            compose.onNodeWithText("Sleduji").performClick()
            compose.onNodeWithText("Čerstvý").assertIsDisplayed()
            assertTrue(compose.onAllNodesWithText("Oblíbený").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun blockedAuthorsAndVideosStayOutOfTheFeedAndVideosShowInReels() {
        post("tom", "Od blokovaného")
        post("sam", "Moje video", mediaType = "video")
        post("vic", "Viditelný")
        register("uma")
        runBlocking { UserRepository().blockUser("uma", "tom") }
        launch().use {
            compose.onNodeWithText("Viditelný").assertIsDisplayed()
            assertTrue(compose.onAllNodesWithText("Od blokovaného").fetchSemanticsNodes().isEmpty())
            assertTrue(compose.onAllNodesWithText("Moje video").fetchSemanticsNodes().isEmpty())
            compose.onNodeWithContentDescription("Reels").performClick()
            compose.onNodeWithText("Moje video").assertIsDisplayed()
        }
    }

    private companion object {
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEklEQVR4nGP438CAFWEXHbQSAKmzX8FBxi1QAAAAAElFTkSuQmCC"
    }
}
