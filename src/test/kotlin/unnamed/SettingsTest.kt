/*
 * Robolectric Compose tests of the settings screen: the privacy switch, a password reset, account
 * deletion, and a follow request that raises a push. start() registers a user, clears any cached
 * username and starts standin.PushServer. It then launches MainActivity past the splash. tap()
 * reaches nodes by text or content description, scrolling lists where needed, and signIn() fills
 * the auth form's fields in order. Checks read the store through UserRepository and FirebaseAuth
 * directly, besides what the screen shows. The @After hook signs everyone out so each test starts
 * from a known state.
 */
package unnamed

import android.content.Context
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * The rule is empty because start() launches the activity after the account is registered.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val users = UserRepository()

    /** Starts the app signed in as a new user [username]. */
    private fun start(username: String) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The phone starts the manifest's FirebaseInitProvider; Robolectric does not
        FirebaseApp.initializeApp(context)
        // Started before launch, so pushes sent during a test collect in PushServer.received,
        // which the follow-request test reads.
        standin.PushServer.start()
        runBlocking {
            users.register(username, username, "$username@t.cz", "secret1")
            context.dataStore.edit {
                it[AppPreferences.onboardingDoneKey] = true
                // Drops a username cached by an earlier test, so the app does not start as that
                // user.
                it.remove(AppPreferences.cachedUsernameKey)
            }
        }
        ActivityScenario.launch(MainActivity::class.java)
        compose.mainClock.advanceTimeBy(2500)
        compose.waitForIdle()
    }

    /** Leaves the process signed out, with no cached user, for the tests that follow. */
    @After
    fun signOut() = signOutEveryone()

    /** Clicks the first node showing [text], scrolling a list to it first where needed. */
    private fun tap(text: String) {
        // Scrolling happens only when no node with the text is composed yet. Every scrollable node
        // is tried, and runCatching swallows the failure from lists that do not hold the target.
        if (compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()) {
            compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().forEach { list ->
                runCatching { compose.onNode(SemanticsMatcher("list") { it.id == list.id }).performScrollToNode(hasText(text)) }
            }
        }
        // hasText matches whole texts by default, so tap("Smazat") hits the dialog's button and
        // not the "Smazat účet" row. onFirst picks the first when several nodes match.
        compose.onAllNodes(hasText(text) or hasContentDescription(text)).onFirst().performClick()
        compose.waitForIdle()
    }

    private fun settings() {
        tap("Profil")
        tap("Nastaveni")
    }

    private fun signIn(login: String, password: String) {
        // Fields are filled in tree order: index 0 gets the login and index 1 the password. A
        // third text field would make listOf(login, password)[2] throw.
        compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().forEachIndexed { i, node ->
            compose.onNode(SemanticsMatcher("field $i") { it.id == node.id }).performTextReplacement(listOf(login, password)[i])
        }
        tap("Přihlásit se")
    }

    @Test
    fun privacySwitchMakesTheProfilePrivateThenPublic() {
        start("st_pia")
        settings()
        tap("Soukromý profil")
        compose.onNodeWithText("Profil nastaven na soukromý").assertIsDisplayed()
        // The store is read as well as the message, so the switch is shown to have written
        // isPrivate and not only shown text.
        assertTrue(runBlocking { users.getUserProfile("st_pia") }!!.isPrivate)
        tap("Soukromý profil")
        compose.onNodeWithText("Profil nastaven na veřejný").assertIsDisplayed()
        assertFalse(runBlocking { users.getUserProfile("st_pia") }!!.isPrivate)
    }

    @Test
    fun changedPasswordIsTheOneThatSignsIn() {
        start("st_pat")
        settings()
        tap("Změnit heslo")
        // Nothing is typed before sending, so the address in the message below must come from the
        // signed-in account.
        tap("Odeslat")
        compose.onNodeWithText("Odkaz pro reset hesla byl odeslán na st_pat@t.cz").assertIsDisplayed()
        // The user opens the e-mail's link; its page refuses a short password
        val auth = FirebaseAuth.getInstance()
        // getValue throws if no reset mail was recorded for this lower-case address.
        val code = auth.resetMails.getValue("st_pat@t.cz")
        assertTrue(auth.confirmPasswordReset(code, "abc").exception!!.message!!.contains("at least 6 characters"))
        assertTrue(auth.confirmPasswordReset(code, "newpass1").isSuccessful)
        tap("Odhlásit se")
        // The old password no longer matches, so this sign-in must fail with the message checked
        // below.
        signIn("st_pat", "secret1")
        compose.onNodeWithText("Nesprávné přihlašovací údaje").assertIsDisplayed()
        tap("OK")
        signIn("st_pat", "newpass1")
        // "Vše" is only checked as text here: with it shown, the new password is taken to have
        // signed in.
        compose.onNodeWithText("Vše").assertIsDisplayed()
    }

    @Test
    fun deletingTheAccountAsksThenRemovesItAndReturnsToAuth() {
        start("st_dan")
        settings()
        tap("Smazat účet")
        compose.onNodeWithText("Smazat účet?").assertIsDisplayed()
        tap("Zrušit")
        // Cancelling must close the dialog, checked by its title being gone, and must leave the
        // account in place.
        assertTrue(compose.onAllNodesWithText("Smazat účet?").fetchSemanticsNodes().isEmpty())
        tap("Smazat účet")
        tap("Smazat")
        compose.onNodeWithText("Registrace").assertIsDisplayed()
        // Both the profile and the auth account are gone, and no one is signed in.
        assertNull(runBlocking { users.getUserProfile("st_dan") })
        assertNull(FirebaseAuth.getInstance().currentUser)
        signIn("st_dan@t.cz", "secret1")
        // With the account removed, sign-in by e-mail shows the same message as a wrong password.
        compose.onNodeWithText("Nesprávné přihlašovací údaje").assertIsDisplayed()
    }

    @Test
    fun followRequestSendsAPushToTheOtherUsersDeviceAndTheirNotifications() {
        runBlocking {
            users.register("st_nia", "st_nia", "st_nia@t.cz", "secret1")
            // st_nia is made private straight in the store, so following her creates a request
            // instead of a follow. She is registered before start(), so st_oto is the one signed
            // in afterwards.
            users.firestore.collection("users").document("st_nia").update("isPrivate", true).await()
        }
        start("st_oto")
        settings()
        tap("Odhlásit se")
        signIn("st_nia", "secret1")
        // Signing in stored this device's token on st_nia
        val token = runBlocking { FirebaseMessaging.getInstance().token.await() }
        // The token is written after sign-in without the UI waiting for it, so the store is polled
        // for up to 5 s.
        compose.waitUntil(5000) { runBlocking { users.fetchFcmToken("st_nia") } == token }

        settings()
        tap("Odhlásit se")
        signIn("st_oto", "secret1")
        tap("Hledat")
        tap("🏆 Žebříček")
        tap("st_nia")
        tap("Sledovat")
        // orEmpty treats a token with no pushes yet as empty, so the wait keeps polling instead of
        // throwing.
        compose.waitUntil(5000) { standin.PushServer.received[token].orEmpty().contains("TrustMe: @st_oto chce sledovat tvůj profil") }
        assertTrue(runBlocking { users.hasFollowRequest("st_oto", "st_nia") })

        tap("Zavřít")
        settings()
        tap("Odhlásit se")
        signIn("st_nia", "secret1")
        tap("Notifikace")
        // In st_nia's in-app notifications the same request shows without the "TrustMe: " prefix
        // the push carried.
        compose.onNodeWithText("@st_oto chce sledovat tvůj profil").assertIsDisplayed()
    }
}
