/*
 * Tests the feed: writing a post with an image, liking, age labels, the tab filters and their
 * order, and keeping blocked authors and videos out. The post helper writes a TrustBit straight
 * through TrustBitRepo with a random id and a creation time ageMs in the past. It gives a
 * placeholder media URL only when a mediaType is passed, and tests call it before launching the
 * main screen. top reads a node's vertical position, so order is checked by layout rather than by
 * list index, and every test signs out afterwards.
 */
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

    @After
    fun signOut() = signOutEveryone()

    /**
     * A positive ageMs moves the timestamp back, so one post can be made older than another.
     */
    private fun post(name: String, text: String, likedBy: List<String> = emptyList(), ageMs: Long = 0, mediaType: String? = null) = runBlocking {
        TrustBitRepo().saveTrustBit(TrustBit(UUID.randomUUID().toString(), name, name, text, ArrayList(likedBy), 0,
            System.currentTimeMillis() - ageMs, mediaType?.let { "file:///none.mp4" }, mediaType))
    }

    /**
     * A smaller top means higher on screen; fetchSemanticsNode fails if the text matches zero or
     * several nodes, so each text compared must be unique.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun postingWithAnImageShowsItAtTheTopForBothUsers() {
        register("pia")
        compose.launchMain().use { scenario ->
            compose.onNodeWithContentDescription("Nový TrustBit").performClick()
            // With the field empty the send button starts disabled.
            compose.onNodeWithText("Odeslat").assertIsNotEnabled()
            // 281 characters is one over the limit, so the counter shows "281/280" and sending
            // stays disabled.
            compose.onNode(hasSetTextAction()).performTextReplacement("x".repeat(281))
            compose.onNodeWithText("281/280").assertIsDisplayed()
            compose.onNodeWithText("Odeslat").assertIsNotEnabled()
            // Replacing the text brings it back under the limit; the hashtag is then checked as a
            // node of its own.
            compose.onNode(hasSetTextAction()).performTextReplacement("Ahoj #svet")
            compose.onNodeWithContentDescription("Obrázek").performClick()
            compose.pickTinyPng(scenario)
            compose.onNodeWithText("Odeslat").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("#svet").assertIsDisplayed()
            compose.onNodeWithContentDescription("Obrázek příspěvku").assertIsDisplayed()
            // The first node containing "@" must be the new post's author handle, showing the post
            // is at the top.
            compose.onAllNodes(hasText("@", substring = true)).onFirst().assertTextEquals("@pia")
        }
        // The uploaded image URL must contain the author's username in its path.
        assertTrue(runBlocking { TrustBitRepo().getTrustBits() }.first().mediaUrl!!.contains("/media/pia/"))
        register("quin")
        compose.launchMain().use {
            compose.onAllNodes(hasText("@", substring = true)).onFirst().assertTextEquals("@pia")
            compose.onNodeWithText("Ahoj #svet").assertIsDisplayed()
        }
    }

    @Test
    fun likingAndUnlikingChangeTheCount() {
        post("ray", "Lajkni mě")
        register("sue")
        compose.launchMain().use {
            // Width is read from the "Lajk" node while clicks go to "Like", so the pulse is
            // measured on the heart itself.
            fun heartWidth() = compose.onAllNodesWithContentDescription("Lajk").onFirst().fetchSemanticsNode().boundsInRoot.width
            val restWidth = heartWidth()
            // Without auto advance the animation stays frozen, so advanceTimeBy(100) samples it
            // mid-pulse; more than 10% over the resting width counts as a pulse.
            compose.mainClock.autoAdvance = false
            compose.onAllNodesWithContentDescription("Like").onFirst().performClick()
            compose.mainClock.advanceTimeBy(100)
            assertTrue("the heart pulses", heartWidth() > restWidth * 1.1f)
            // Auto advance is restored so the animation and the write finish before the repository
            // check.
            compose.mainClock.autoAdvance = true
            compose.waitForIdle()
            assertEquals(listOf("sue"), runBlocking { TrustBitRepo().getTrustBits() }.first().likedBy)
            assertTrue(compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty())
            // A second click on the same post removes the like again.
            compose.onAllNodesWithContentDescription("Like").onFirst().performClick()
            compose.waitForIdle()
            assertEquals(emptyList<String>(), runBlocking { TrustBitRepo().getTrustBits() }.first().likedBy)
        }
    }

    @Test
    fun postAgesShowInDaysUpToAMonth() {
        // Ten days show as days; sixty days switch to months and show "2 měs".
        assertEquals("10 d", formatElapsed(System.currentTimeMillis() - 10 * 86_400_000L))
        assertEquals("2 měs", formatElapsed(System.currentTimeMillis() - 60 * 86_400_000L))
    }

    @Test
    fun filtersShowFollowedPostsAndOrderByLikes() {
        register("ola")
        register("rex")
        // Only ola's post should pass the followed filter, since no one follows pat.
        runBlocking { UserRepository().followUser("rex", "ola") }
        // ageMs = 1 makes "Oblíbený" a millisecond older, so newest-first puts "Čerstvý" on top,
        // while its two likes against none put it first under "Trendy".
        post("pat", "Oblíbený", likedBy = listOf("a", "b"), ageMs = 1)
        post("ola", "Čerstvý")
        compose.launchMain().use {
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
        // The block is written after uma exists and before launch, so the feed loads with it in
        // place.
        runBlocking { UserRepository().blockUser("uma", "tom") }
        compose.launchMain().use {
            compose.onNodeWithText("Viditelný").assertIsDisplayed()
            assertTrue(compose.onAllNodesWithText("Od blokovaného").fetchSemanticsNodes().isEmpty())
            // A video post is left out of the main feed although its author is not blocked, and
            // shows up under "Reels".
            assertTrue(compose.onAllNodesWithText("Moje video").fetchSemanticsNodes().isEmpty())
            compose.onNodeWithContentDescription("Reels").performClick()
            compose.onNodeWithText("Moje video").assertIsDisplayed()
        }
    }

}
