/*
 * Robolectric UI tests of registration, sign-in and sign-out through MainActivity, plus the auth
 * view model's form checks. toAuth signs out and launches the app past its opening screens. fill
 * then types values into the form's text fields in screen order, so each test passes its values in
 * the order the form lays out its fields. The end-to-end tests also read the account back through
 * UserRepository or FirebaseAuth.
 */
package unnamed

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onLast
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The rule is empty because each test launches MainActivity itself through ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Starts the app signed out and goes past the splash (and the onboarding) to auth. */
    private fun toAuth() {
        // Signing out first makes the launch start without a user, even when an earlier test left
        // one signed in.
        FirebaseAuth.getInstance().signOut()
        ActivityScenario.launch(MainActivity::class.java)
        // Advancing the compose clock 2500 ms moves past the splash screen.
        compose.mainClock.advanceTimeBy(2500)
        // The onboarding shows only until it was once finished in this process.
        if (compose.onAllNodesWithText("Přeskočit").fetchSemanticsNodes().isNotEmpty()) {
            compose.onNodeWithText("Přeskočit").performClick()
            compose.waitForIdle()
        }
    }

    /** Types into the text fields of the open form, in order. */
    private fun fill(vararg values: String) {
        // Each field is addressed by its own semantics id because the set-text matcher matches
        // several nodes. values[i] goes to the i-th field, so passing fewer values than there are
        // fields throws.
        compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().forEachIndexed { i, node ->
            compose.onNode(SemanticsMatcher("field $i") { it.id == node.id }).performTextReplacement(values[i])
        }
    }

    @Test
    fun registerOpensMainWithTheUsersDocument() {
        toAuth()
        compose.onNodeWithText("Registrace").performClick()
        // The values go in the order of the fields: username, e-mail, password, and the password
        // again.
        fill("Gina_1", "gina@t.cz", "secret1", "secret1")
        compose.onNodeWithText("Vytvořit účet").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Vše").assertIsDisplayed()
        // The account was typed as "Gina_1" but is looked up as "gina_1", so the test expects the
        // stored username in lower case.
        assertEquals("gina_1", runBlocking { UserRepository().getUserProfile("gina_1") }?.username)
    }

    @Test
    fun signInThenSignOutReturnsToAuth() {
        // The account exists before the app starts, so the sign-in below runs against a real user.
        runBlocking { UserRepository().register("Hana", "hana", "hana@t.cz", "secret1") }
        toAuth()
        // The wrong password must bring up the error message first; its OK button closes it before
        // the right password is typed.
        fill("hana", "wrong12")
        compose.onNodeWithText("Přihlásit se").performClick()
        compose.onNodeWithText("Nesprávné přihlašovací údaje").assertIsDisplayed()
        compose.onNodeWithText("OK").performClick()
        fill("hana", "secret1")
        compose.onNodeWithText("Přihlásit se").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Vše").assertIsDisplayed()

        compose.onNode(hasContentDescription("Profil")).performClick()
        compose.onNode(hasContentDescription("Nastaveni")).performClick()
        // The last scrollable node is scrolled until the sign-out entry is on screen. The first
        // node with that text is clicked because the text may match more than once.
        compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText("Odhlásit se"))
        compose.onAllNodes(hasText("Odhlásit se")).onFirst().performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Registrace").assertIsDisplayed()
        // Besides the auth screen coming back, FirebaseAuth must hold no current user.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun formRulesGiveTheirMessages() {
        val vm = AuthViewModel(ApplicationProvider.getApplicationContext())
        // A password of only a space counts as empty, the same as a missing field.
        assertEquals("Vyplňte všechna povinná pole", vm.validateLogin("hana", " "))
        assertEquals("Vyplňte všechna povinná pole", vm.validateRegister("a", "", "secret1", "secret1"))
        assertEquals("Hesla se neshodují", vm.validateRegister("a", "a@t.cz", "secret1", "secret2"))
        // A filled form with matching passwords yields null, which means no error.
        assertNull(vm.validateRegister("a", "a@t.cz", "secret1", "secret1"))
    }
}
