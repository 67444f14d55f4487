/*
 * Drives the profile, search and trust-score screens of the running app and checks the UI against
 * what UserRepository reads back. Each test registers users with names of its own, then startAt
 * launches MainActivity, clears the cached username and opens a bottom-bar tab. Every scenario it
 * starts is kept in started and closed after the test. State is set up both ways: some is written
 * through the repository or Firestore before launch, and UI actions are checked by reading
 * profiles back with profile.
 */
package unnamed

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val users = UserRepository()
    /**
     * Filled by startAt; close walks every entry after the test.
     */
    private val started = mutableListOf<ActivityScenario<MainActivity>>()

    /** Closes the started app, so its listeners leave the shared store to the tests that follow. */
    @After
    fun close() = started.forEach { it.close() }

    /**
     * getOrThrow turns a failed registration into an exception, so the test stops at setup instead
     * of failing later in the UI.
     */
    private fun register(username: String, name: String = username) =
        runBlocking { users.register(name, username, "$username@t.cz", "secret1").getOrThrow() }

    /** Starts the app as the signed-in user and opens the given bottom-bar tab. */
    private fun startAt(tab: String): ActivityScenario<MainActivity> {
        runBlocking { ApplicationProvider.getApplicationContext<Context>().dataStore.edit {
            it[AppPreferences.onboardingDoneKey] = true
            it.remove(AppPreferences.cachedUsernameKey) // the signed-in user, not an earlier test's
        } }
        val app = ActivityScenario.launch(MainActivity::class.java).also { started += it }
        // Moves the virtual clock past the splash before the tab is clicked.
        compose.mainClock.advanceTimeBy(2500)
        compose.onNode(hasContentDescription(tab)).performClick()
        compose.waitForIdle()
        return app
    }

    /**
     * The !! makes a missing profile fail the test at once.
     */
    private fun profile(username: String) = runBlocking { users.getUserProfile(username)!! }

    /**
     * Options are matched by their RadioButton role, so answers are picked by index in layout
     * order.
     */
    private fun radios() = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))

    @Test
    fun editingNameAndBioShowsThemOnTheProfile() {
        register("ed_1", "Ed")
        startAt("Profil")
        compose.onNodeWithText("Upravit profil").performClick()
        compose.waitForIdle()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement("Edita Nová")
        fields[1].performTextReplacement("Píšu o kávě")
        compose.onNodeWithText("Uložit").performClick()
        compose.waitForIdle()
        compose.onAllNodesWithText("Edita Nová").onFirst().assertIsDisplayed()
        compose.onAllNodesWithText("Píšu o kávě").onFirst().assertIsDisplayed()
        assertEquals("Edita Nová", profile("ed_1").displayName)
    }

    @Test
    fun followingAndUnfollowingChangeBothUsersCounts() {
        register("fo_star")
        register("fo_fan")
        startAt("Hledat")
        compose.onNode(hasSetTextAction()).performTextInput("fo_star")
        // Idles the main looper for 400 ms so the typed search runs before the users tab is
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        compose.onNodeWithText("Uživatelé").performClick()
        compose.onNodeWithText("@fo_star").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Sledovat").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Sleduji").assertIsDisplayed()
        // Both sides are checked: the followed user's followers and the follower's following each
        // go to 1.
        assertEquals(1 to 1, profile("fo_star").followers to profile("fo_fan").following)
        assertEquals(listOf("fo_fan"), runBlocking { users.getFollowerIds("fo_star") })

        compose.onNodeWithText("Sleduji").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Sledovat").assertIsDisplayed()
        // Unfollowing brings both counts back to 0.
        assertEquals(0 to 0, profile("fo_star").followers to profile("fo_fan").following)
    }

    @Test
    fun aPrivateProfileTakesRequestsThatItsOwnerAcceptsOrRejects() {
        register("rq_owner")
        // Made private the way the settings' privacy switch writes it
        runBlocking { users.firestore.collection("users").document("rq_owner").update("isPrivate", true).await() }
        register("rq_later")
        // A second request is sent directly, so the owner later sees two pending requests.
        runBlocking { users.sendFollowRequest("rq_later", "rq_owner") }
        register("rq_fan")
        val fanApp = startAt("Hledat")
        compose.onNode(hasSetTextAction()).performTextInput("rq_owner")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        compose.onNodeWithText("Uživatelé").performClick()
        compose.onNodeWithText("@rq_owner").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Sledovat").performClick()
        compose.waitForIdle()
        runBlocking {
            // On a private profile the click makes a request instead of a follow.
            assertTrue(users.hasFollowRequest("rq_fan", "rq_owner"))
            assertFalse(users.isFollowing("rq_fan", "rq_owner"))
        }

        // The owner signs in and answers both requests on the own profile
        fanApp.close()
        // Signs in as the owner directly; startAt then clears the cached username so the app shows
        // this account.
        runBlocking { FirebaseAuth.getInstance().signInWithEmailAndPassword("rq_owner@t.cz", "secret1").await() }
        startAt("Profil")
        compose.onNodeWithText("Žádosti o sledování (2)").assertIsDisplayed()
        // Accepts only on the row whose sibling text is "@rq_fan".
        compose.onNode(hasContentDescription("Přijmout") and hasAnySibling(hasText("@rq_fan"))).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Žádosti o sledování (1)").assertIsDisplayed()
        // Only one request remains, so the single "Odmítnout" node belongs to rq_later.
        compose.onNode(hasContentDescription("Odmítnout")).performClick()
        compose.waitForIdle()
        runBlocking {
            assertTrue(users.isFollowing("rq_fan", "rq_owner"))
            assertFalse(users.isFollowing("rq_later", "rq_owner"))
            assertTrue(users.getPendingRequestSenders("rq_owner").isEmpty())
        }
        // Only the accepted request adds a follower.
        assertEquals(1, profile("rq_owner").followers)
    }

    @Test
    fun theQuestionnaireRewardsFourRightAnswersButNotThree() {
        register("qz_1")
        // From the 50 asserted after the failed attempt, a -50 change leaves a new account at 50.
        runBlocking { users.updateTrustScore("qz_1", -50) }
        startAt("Profil")
        // The warning dialog leads to the questionnaire
        compose.onNodeWithText("Tvůj Trust Score je nízký").assertIsDisplayed()
        compose.onNodeWithText("Pokračovat").performClick()
        compose.waitForIdle()
        // Right answers are 0, 1, 1, 2, 0; three right fail
        answer(0, 1, 1, 0, 1)
        compose.onNodeWithText("Zkus to znovu").assertIsDisplayed()
        compose.onNodeWithText("Zkusit znovu").performClick()
        compose.waitForIdle()
        // A failed questionnaire leaves the score at 50.
        assertEquals(50, profile("qz_1").trustScore)

        // Back on the profile the warning (never dismissed) opens again; four right pass
        compose.onNode(hasContentDescription("Hledat")).performClick()
        compose.onNode(hasContentDescription("Profil")).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Pokračovat").performClick()
        compose.waitForIdle()
        // Only the last answer is wrong, so four of five are right.
        answer(0, 1, 1, 2, 1)
        compose.onNodeWithText("Dotazník dokončen!").assertIsDisplayed()
        compose.onNodeWithText("Zpět na profil").performClick()
        compose.waitForIdle()
        // Passing raises 50 to 70, which counts as OK and shows as "70%".
        assertEquals(70 to TrustLevel.OK, profile("qz_1").let { it.trustScore to it.trustLevel })
        compose.onNodeWithText("70%").assertIsDisplayed()
    }

    /** Picks the given option of each question in turn. */
    private fun answer(vararg options: Int) {
        // Each index picks an option on the current question; the last question's button reads
        // "Dokončit", every earlier one "Další".
        for ((i, option) in options.withIndex()) {
            radios()[option].performClick()
            compose.onNodeWithText(if (i == options.size - 1) "Dokončit" else "Další").performClick()
            compose.waitForIdle()
        }
    }

    @Test
    fun trustLevelsFollowTheScoreAndTheWarningShowsOnce() {
        register("tl_1")
        runBlocking {
            // Traced from 100: -40 gives 60 (OK), -1 gives 59 (WARNING), -29 gives 30 (WARNING),
            // -1 gives 29 (BANNED), -500 clamps to 0 (BANNED), +45 gives 45 (WARNING), so 60 and
            // 30 are the lowest scores of their bands.
            for ((delta, level) in listOf(-40 to TrustLevel.OK, -1 to TrustLevel.WARNING, -29 to TrustLevel.WARNING,
                -1 to TrustLevel.BANNED, -500 to TrustLevel.BANNED, 45 to TrustLevel.WARNING)) {
                users.updateTrustScore("tl_1", delta)
                assertEquals(level, profile("tl_1").trustLevel)
            }
            // clamped at 0 before the +45
            assertEquals(45, profile("tl_1").trustScore)
        }
        startAt("Profil")
        compose.onNodeWithText("Tvůj Trust Score je nízký").assertIsDisplayed()
        // Closing the warning stores warningShown in the profile, so going back to the tab must
        // not show it again.
        compose.onNodeWithText("Zavřít").performClick()
        compose.waitForIdle()
        assertTrue(profile("tl_1").warningShown)
        compose.onNode(hasContentDescription("Hledat")).performClick()
        compose.onNode(hasContentDescription("Profil")).performClick()
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithText("Tvůj Trust Score je nízký").fetchSemanticsNodes().isEmpty())
    }
}
