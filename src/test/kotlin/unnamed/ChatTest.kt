/*
 * Robolectric UI tests of the chat screen: sending text with a link, the GIF picker, photo uploads
 * and unread counts. startAs registers two accounts and seeds the DataStore so the app opens
 * signed in on main. openChat reaches a chat through the chat list's search. messages reads the
 * Firestore messages of a pair's chat in timestamp order, so each test can check what was stored.
 * After each test, close shuts the activity and clears the sign-in and the cached username, so the
 * next test starts from nothing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * The GIF server starts when the test class is built, before any test runs. The picker test's
     * GIFs and the first test's link both point at it.
     */
    init { standin.GifServer.start() }

    /**
     * The rule is empty because each test launches MainActivity itself once the accounts and
     * preferences are in place.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * startAs sets this and close reads it, so every test must call startAs before it ends.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** Closes the app and signs out, so later tests start with no cached user. */
    @After
    fun close() {
        scenario.close()
        FirebaseAuth.getInstance().signOut()
        // Removing the cached username keeps the next test's launch from opening as this user.
        runBlocking { ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it.remove(AppPreferences.cachedUsernameKey) } }
    }

    /** Registers [other] and then [me] (signed in), and starts the app on main as [me]. */
    private fun startAs(me: String, other: String) {
        runBlocking {
            // other is registered first and me last, so me is the account left signed in. Each
            // display name is the username in capitals.
            UserRepository().register(other.uppercase(), other, "$other@t.cz", "secret1")
            UserRepository().register(me.uppercase(), me, "$me@t.cz", "secret1")
            // The onboarding flag skips the onboarding, and the cached username makes main open as
            // me right after the splash.
            ApplicationProvider.getApplicationContext<Context>().dataStore.edit {
                it[AppPreferences.onboardingDoneKey] = true
                it[AppPreferences.cachedUsernameKey] = me
            }
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.mainClock.advanceTimeBy(2500)
        compose.waitForIdle()
    }

    /** Opens the chat with [other] from the chat list's search. */
    private fun openChat(other: String) {
        compose.onNode(hasContentDescription("Zprávy")).performClick()
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(other) // "Nová zpráva"
        compose.waitForIdle()
        // Search results show each username with an "@" in front.
        compose.onNodeWithText("@$other").performClick()
        compose.waitForIdle()
    }

    private fun messages(me: String, other: String) = runBlocking {
        // The chat id is the two usernames sorted and joined with "_", so "udo" and "tara" give
        // "tara_udo" whichever side asks.
        FirebaseFirestore.getInstance().collection("chats").document(listOf(me, other).sorted().joinToString("_"))
            .collection("messages").orderBy("timestamp", Query.Direction.ASCENDING).get().await().documents.map { it.data!! }
    }

    /**
     * This counts every node with that description. The button and any shown images that share it
     * are counted together.
     */
    private fun count(description: String) = compose.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().size

    @Test
    fun textIsSentAndTheReplyShowsLiveInOrderWithTime() {
        startAs("tara", "udo")
        openChat("udo")
        val field = compose.onAllNodes(hasSetTextAction()).onLast()
        // An empty message is not sent: the button stays disabled and the keyboard's send does nothing.
        field.performTextReplacement("   ")
        compose.onNode(hasContentDescription("Odeslat")).assertIsNotEnabled()
        field.performImeAction()
        compose.waitForIdle()
        assertTrue(messages("tara", "udo").isEmpty())

        // The link is the GIF server's base address, read from the trustme.gif.url property, plus
        // "/trending".
        val link = System.getProperty("trustme.gif.url") + "/trending"
        field.performTextReplacement("Ahoj Udo $link")
        compose.onNode(hasContentDescription("Odeslat")).performClick()
        compose.waitForIdle()
        compose.waitUntil(5000) { // the link's chip with its verdict
            // The chip shows the verdict and the link cut to its first 28 characters.
            compose.onAllNodesWithText("Bezpečný: ${link.take(28)}").fetchSemanticsNodes().isNotEmpty()
        }
        // The reply is written directly through ChatRepository as the other user. It can only
        // appear on screen through the chat's live listener.
        runBlocking { ChatRepository().sendMessageAndNotify("tara_udo", "udo", "tara", "Ahoj Taro") }
        compose.waitForIdle()

        val stored = messages("tara", "udo")
        assertEquals(listOf("Ahoj Udo $link", "Ahoj Taro"), stored.map { it["text"] })
        val mine = compose.onNodeWithText("Ahoj Udo $link").fetchSemanticsNode().boundsInRoot
        val reply = compose.onNodeWithText("Ahoj Taro").fetchSemanticsNode().boundsInRoot
        // Screen position shows the order: a later message lies lower in the chat.
        assertTrue("the reply shows below the first message", reply.top > mine.top)
        // The expected time label is the reply's stored timestamp, formatted as HH:mm in the
        // default locale.
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(stored[1]["timestamp"] as Long))
        assertTrue(compose.onAllNodesWithText(time).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun gifPickerShowsTrendingAndFoundGifsAndSendsThePickedOne() {
        startAs("vera", "wil")
        openChat("wil")
        compose.onNode(hasContentDescription("GIF")).performClick()
        compose.waitUntil(5000) { count("GIF") == 1 + 10 } // the chat's GIF button and the ten trending GIFs
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("kočka")
        compose.waitUntil(5000) { count("GIF") == 1 + 2 } // the two cat GIFs
        // The last GIF node is the second found cat GIF, and clicking it sends that GIF.
        compose.onAllNodes(hasContentDescription("GIF")).onLast().performClick()
        compose.waitForIdle()

        val gif = messages("vera", "wil").single()
        assertEquals("gif", gif["type"])
        // The sent message stores the picked GIF's address, which ends with the cat file's path.
        assertTrue(gif["mediaUrl"].toString().endsWith("/gif/cat-sleep.gif"))
        assertEquals(2, count("GIF")) // the button and the GIF in the chat
    }

    /** Picks [file] in the system picker that the "Fotka" button opens. */
    private fun pickPhoto(file: File) {
        compose.onNode(hasContentDescription("Fotka")).performClick()
        scenario.onActivity { activity ->
            val phone = shadowOf(activity)
            // The photo button started an activity for a result. Answering that request with the
            // file's Uri acts as the user picking the file.
            val request = phone.nextStartedActivityForResult
            phone.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        compose.waitForIdle()
    }

    @Test
    fun pickedImageIsUploadedAndShows() {
        startAs("xena", "yan")
        openChat("yan")
        // A picked file that cannot be read fails its upload: an error shows and no message is sent.
        pickPhoto(File("/nonexistent/photo.png"))
        compose.onNodeWithText("Chyba při odesílání", substring = true).assertExists()
        assertTrue(messages("xena", "yan").isEmpty())
        compose.mainClock.advanceTimeBy(5000) // the error's snackbar leaves

        // 2048 bytes counting 0, 1, … and wrapping every 256 values make content that the stored
        // copy must match byte for byte.
        val photo = File.createTempFile("photo", ".png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        pickPhoto(photo)

        val image = messages("xena", "yan").single()
        assertEquals("image", image["type"])
        // The stored mediaUrl is a file Uri, so its path can be read back and compared with the
        // picked file.
        assertTrue(File(Uri.parse(image["mediaUrl"] as String).path!!).readBytes().contentEquals(photo.readBytes()))
        assertEquals(2, count("Fotka")) // the button and the photo in the chat
    }

    @Test
    fun unreadChatCountsOnBothBarsUntilItIsRead() {
        runBlocking {
            UserRepository().register("ZED", "zed", "zed@t.cz", "secret1")
            val repository = ChatRepository()
            // The chat exists and the other user has sent a message before this user's app starts,
            // so that message starts out unread.
            repository.getOrCreateChat("zed", "abe")
            repository.sendMessageAndNotify("abe_zed", "zed", "abe", "Jsi tam?")
        }
        startAs("abe", "zed")
        // The top bar's chat icon and the bottom bar's chat tab
        assertEquals(2, compose.onAllNodesWithText("1").fetchSemanticsNodes().size)
        compose.onNode(hasContentDescription("Zprávy")).performClick()
        compose.onAllNodesWithText("ZED").onFirst().performClick()
        compose.waitForIdle()
        assertEquals(2, compose.onAllNodesWithText("Jsi tam?").fetchSemanticsNodes().size) // the row and the chat
        compose.onNode(hasContentDescription("Zpět")).performClick()
        compose.waitForIdle()
        // After opening the chat and going back, no badge shows "1" any more.
        assertEquals(0, compose.onAllNodesWithText("1").fetchSemanticsNodes().size)

        // A chat whose last message is one's own is not unread, nor one read after its last message.
        val chat = Conversation("abe_zed", listOf("abe", "zed"), "Ahoj", 100L, "abe")
        // With no read mark, a chat whose last message is one's own is still not unread.
        assertEquals(false, chat.withReadMark("abe", null).unread)
        // A read mark at 99 comes before the message at 100, so the chat is unread; a mark equal
        // to 100 counts as read.
        assertEquals(true, chat.withReadMark("zed", 99L).unread)
        assertEquals(false, chat.withReadMark("zed", 100L).unread)
    }
}
