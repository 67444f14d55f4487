/*
 * Calls UserRepository and TrustBitRepo directly, without UI, to check the registration rules and
 * the queries that read back written data. registerError returns the failure message from
 * register, or null on success, so each rule is checked against its exact text. Users and posts
 * use names and ids of this class only, and results are filtered to them before comparing, because
 * other tests share the store.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val users = UserRepository()

    private fun registerError(name: String, username: String, email: String, password: String) =
        runBlocking { users.register(name, username, email, password).exceptionOrNull()?.message }

    @Test
    fun registerChecksItsRules() {
        // A blank name fails with the required-fields message.
        assertEquals("Vyplňte všechna povinná pole", registerError(" ", "rules1", "rules1@t.cz", "secret1"))
        // Five characters is one under the six-character minimum.
        assertEquals("Heslo musí mít alespoň 6 znaků", registerError("Rules", "rules1", "rules1@t.cz", "12345"))
        assertEquals("Username smí obsahovat jen písmena, čísla a _", registerError("Rules", "rul es", "rules1@t.cz", "secret1"))
        // Accepted despite the capital letter and the "@" part; later checks find this account as
        // rules1, so the username is stored in that form.
        assertNull(registerError("Rules", "Rules1@anything", "rules1@t.cz", "secret1"))
        // rules1 is now taken.
        assertEquals("Toto uživatelské jméno je již obsazeno", registerError("Other", "rules1", "other@t.cz", "secret1"))
        assertEquals("Tento e-mail je již zaregistrován. Zkus se přihlásit.", registerError("Other", "rules2", "rules1@t.cz", "secret1"))
        // the taken username rolled its auth account back, so that e-mail is free again
        assertNull(registerError("Other", "rules3", "other@t.cz", "secret1"))
        runBlocking {
            assertEquals("Rules", users.getUserProfile("rules1")?.displayName)
            assertEquals("rules1", users.signIn("rules1@t.cz", "secret1")?.username)
            assertNull(users.signIn("rules1@t.cz", "wrong1"))
        }
    }

    @Test
    fun queriesFilterAndOrderWhatWasWritten() = runBlocking {
        for ((name, score) in listOf("qa" to 40, "qb" to 90, "qc" to 70)) {
            users.register("Query $name", name, "$name@t.cz", "secret1")
            // score - 100 brings each user to its target, e.g. qa gets -60 to reach 40.
            users.updateTrustScore(name, score - 100)
        }
        // Filtered to names starting with "q", since other users sit in the same list.
        val top = users.getTopUsers(50).map { it.username }.filter { it.startsWith("q") }
        assertEquals(listOf("qb", "qc", "qa"), top)
        assertEquals(TrustLevel.WARNING, users.getUserProfile("qa")?.trustLevel)
        // Searching "QA" finds qa, so the search ignores case.
        assertEquals(listOf("qa"), users.searchUsers("QA").map { it.username })

        users.followUser("qa", "qb")
        assertEquals(listOf("qb"), users.getFollowingIds("qa"))
        assertEquals(1, users.getUserProfile("qb")?.followers)

        val bits = TrustBitRepo()
        bits.saveTrustBit(TrustBit("t1", "qa", "Query qa", "first #kafe", emptyList<String>(), 0, 1_000, null, null))
        bits.saveTrustBit(TrustBit("t2", "qb", "Query qb", "second #Kafe #les", emptyList<String>(), 0, 2_000, null, null))
        // The newer createdAt, 2,000 over 1,000, comes first.
        assertEquals(listOf("t2", "t1"), bits.getTrustBits().map { it.id }.filter { it == "t1" || it == "t2" })
        // "#kafe" and "#Kafe" count as the single lowercase tag "kafe".
        assertEquals(listOf("kafe", "les"), bits.getTrendingHashtags().filter { it == "kafe" || it == "les" })
        bits.likeTrustBit("t1", "qb")
        assertEquals(listOf("qb"), bits.getTrustBit("t1")?.likedBy)
        // A second like by the same user removes it again.
        bits.likeTrustBit("t1", "qb")
        assertTrue(bits.getTrustBit("t1")!!.likedBy.isEmpty())
    }
}
