/*
 * Drives the running app through Robolectric and the Compose test APIs to check two flows: the
 * comment sheet of a post and the story row. Each test seeds shared data through the repositories
 * or Firestore, registers a user, launches the main screen, then asserts on semantics nodes and on
 * what the repositories read back. signOut runs after every test so the next one starts with no
 * signed-in user. Story checks count nodes with the "Story" description against a count taken
 * before each action, so stories already in the store don't change the outcome.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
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
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Base64
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CommentsStoriesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun signOut() = signOutEveryone()

    /**
     * Returns 0 when nothing matches, where a single-node lookup would fail, so it can measure
     * both presence and absence.
     */
    private fun count(description: String) = compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().size

    @Test
    fun commentsShowLiveNoEmptyOnesAndTheCountFollows() {
        // Seeded before launch under the fixed id "post-wes", which the later countComments calls
        // read back.
        runBlocking { TrustBitRepo().saveTrustBit(TrustBit("post-wes", "wes", "wes", "Co vy na to?", ArrayList<String>(), 0, System.currentTimeMillis(), null, null)) }
        register("xia")
        compose.launchMain().use {
            compose.onAllNodesWithContentDescription("Komentáře").onFirst().performClick()
            // Sends while the field is still empty; the count of 0 below shows that an empty
            // comment is not stored.
            compose.onNodeWithContentDescription("Odeslat").performClick()
            compose.waitForIdle()
            assertEquals(0, runBlocking { CommentRepository().countComments("post-wes") })
            compose.onNode(hasSetTextAction()).performTextReplacement("Ahoj")
            compose.onNodeWithContentDescription("Odeslat").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Ahoj").assertIsDisplayed()
            // The other user answers while the sheet is open
            runBlocking { CommentRepository().addComment("post-wes", "wes", "wes", "Díky", "") }
            // The comment is written through the repository, not the UI, so seeing "Díky" shows
            // the open sheet picks up changes live.
            compose.waitForIdle()
            compose.onNodeWithText("Díky").assertIsDisplayed()
            // One comment from each user makes 2, and the sheet header reflects it.
            compose.onNodeWithText("2 komentářů").assertIsDisplayed()
            compose.onNodeWithContentDescription("Zavřít").performClick()
            compose.waitForIdle()
            // After the sheet closes, the post's own counter must read "2".
            assertTrue(compose.onAllNodesWithText("2").fetchSemanticsNodes().isNotEmpty())
        }
    }

    @Test
    fun storyIsAddedViewedDeletedAndExpiredOnesStayHidden() {
        // One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
        val day = 24 * 3600 * 1000L
        runBlocking {
            // The expiresAt is an hour in the past, with createdAt a day and an hour back, so this
            // story must never appear in the row.
            Firebase.firestore.collection("stories").document("old-story").set(mapOf("username" to "ole", "displayName" to "Starý",
                "mediaUrl" to "file:///none.png", "mediaType" to "image",
                "createdAt" to Timestamp(Date(System.currentTimeMillis() - day - 3600_000)), "expiresAt" to Timestamp(Date(System.currentTimeMillis() - 3600_000)))).await()
        }
        register("styan")
        compose.launchMain().use { scenario ->
            val before = count("Story")
            compose.onNodeWithText("Tvoje story").performClick()
            compose.pickTinyPng(scenario)
            // Adding one story adds exactly one "Story" node.
            assertEquals(before + 1, count("Story"))
            assertTrue(compose.onAllNodesWithText("Starý").fetchSemanticsNodes().isEmpty())
            val stories = runBlocking { StoryRepository().loadStories() }
            // The first loaded story is expected to be the new one, with the uploader's username
            // in its media path.
            assertTrue(stories.first().mediaUrl.contains("/stories/styan/"))
            // The owner opens it and deletes it
            compose.onAllNodesWithContentDescription("Story").onFirst().performClick()
            compose.onNodeWithContentDescription("Smazat").performClick()
            compose.waitForIdle()
            assertEquals(before, count("Story"))
            // A second story is added and left in place so the next user has someone else's story
            // to open.
            compose.onNodeWithText("Tvoje story").performClick()
            compose.pickTinyPng(scenario)
        }
        register("stzed")
        compose.launchMain().use {
            // A different user now sees styan's story in the row.
            compose.onAllNodesWithText("styan").onFirst().assertIsDisplayed()
            val shown = count("Story")
            compose.onAllNodesWithContentDescription("Story").onFirst().performClick()
            // Opening a story adds one more "Story" node, the open viewer.
            assertEquals(shown + 1, count("Story"))
            // A viewer who is not the owner gets no "Smazat" button.
            assertEquals(0, count("Smazat"))
            // The viewer's progress runs five seconds, then it closes
            compose.mainClock.advanceTimeBy(5500)
            compose.waitForIdle()
            assertEquals(shown, count("Story"))
        }
    }

}
