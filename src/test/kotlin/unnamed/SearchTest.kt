package unnamed

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val users = UserRepository()

    /** Registers the users (name, username, …; the last one stays signed in) and opens the search tab. */
    private fun searchTabAs(vararg names: String) {
        runBlocking {
            names.toList().chunked(2).forEach { (name, username) -> users.register(name, username, "$username@t.cz", "secret1") }
            ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it[AppPreferences.onboardingDoneKey] = true }
        }
        ActivityScenario.launch(MainActivity::class.java)
        compose.mainClock.advanceTimeBy(2500)
        compose.onNode(hasContentDescription("Hledat")).performClick()
        compose.waitForIdle()
    }

    /** Lets the search's debounce (on the main looper) run out. */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        compose.waitForIdle()
    }

    @Test
    fun typingFindsUsersByHandleAndNameAndOpensTheProfile() {
        searchTabAs("Marek Dvořák", "sx_marek", "Iva Sxova", "iva_k", "Jan", "sx_jan")
        compose.onNode(hasSetTextAction()).performTextInput("sx")
        settle()
        compose.onNodeWithText("Uživatelé").performClick()
        // sx_marek and sx_jan by the handle's prefix, Iva by her name, each once
        for (handle in listOf("@sx_marek", "@sx_jan", "@iva_k")) {
            assertEquals(1, compose.onAllNodesWithText(handle).fetchSemanticsNodes().size)
        }
        compose.onNodeWithText("@sx_marek").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Sledovat").assertIsDisplayed()
    }

    @Test
    fun trendingShowsTheMostUsedTagsAndSearchesTheTappedOne() {
        runBlocking {
            val bits = TrustBitRepo()
            bits.saveTrustBit(TrustBit("tr1", "tr_a", "Tr A", "#Zrzavy a #modry", emptyList<String>(), 0, 1_000, null, null))
            bits.saveTrustBit(TrustBit("tr2", "tr_a", "Tr A", "zase #zrzavy", emptyList<String>(), 0, 2_000, null, null))
        }
        searchTabAs("Tr A", "tr_a")
        compose.onNodeWithText("#zrzavy").performClick()
        settle()
        // The tag became the query and both posts that carry it are found
        assertTrue(compose.onAllNodes(hasText("zase #zrzavy", substring = true)).fetchSemanticsNodes().isNotEmpty())
        assertTrue(compose.onAllNodes(hasText("#Zrzavy a #modry", substring = true)).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun leaderboardListsUsersByTrustScoreHighestFirst() {
        runBlocking {
            // Scores below everyone else's, so these three close the list
            for ((username, delta) in listOf("lb_c" to -95, "lb_a" to -70, "lb_b" to -85)) {
                users.register("Lb", username, "$username@t.cz", "secret1")
                users.updateTrustScore(username, delta)
            }
        }
        searchTabAs("Lb", "board_viewer")
        compose.onNodeWithText("🏆 Žebříček").performClick()
        compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText("@lb_c"))
        val shown = compose.onAllNodes(hasText("@lb_", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
            .map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text].first().text }
        assertEquals(listOf("@lb_a", "@lb_b", "@lb_c"), shown)
    }
}
