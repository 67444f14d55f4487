package unnamed

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start (README): launches MainActivity, lets it settle and prints what the screen
 * shows after each step. Steps come from -Dsteps="…" or the file named by -DstepsFile, separated
 * by ';' or new lines: `wait:MS`, `click:TEXT` (or content description; `TEXT#N` the N-th node showing it, in the order
 * `show` prints), `select:TEXT` (the radio button, switch or checkbox in the row that shows TEXT),
 * `score:USERNAME=DELTA` (changes the trust score as moderation does), `type:LABEL=VALUE` (the text field that shows that
 * text or description, else the first one after it), `pick:PATH` (answers the pending system picker with that file),
 * `reset:EMAIL=NEWPASSWORD` (follows the password reset e-mail's link), `update:CODE=CHANGELOG` (the release the
 * update server announces), `download:PERCENT` (the download service's progress), `until:TEXT` (waits up to 10 s for it; `TEXT#N` until exactly N
 * nodes show it), `show` (also prints switch states and the pushes received and activities started).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Runs in the constructor, before the rule starts MainActivity, so Firebase and the servers
     * are up when the activity first needs them.
     */
    init {
        // The phone starts the manifest's FirebaseInitProvider (Robolectric does not), and the stand-in servers
        com.google.firebase.FirebaseApp.initializeApp(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        standin.PushServer.start()
        standin.UpdateServer.start()
        standin.GifServer.start()
    }

    @Test
    fun run() {
        // A non-blank stepsFile wins over -Dsteps. With neither set, the script is empty and only
        // the start screen prints.
        val file = System.getProperty("stepsFile")
        val script = if (!file.isNullOrBlank()) java.io.File(file).readText() else System.getProperty("steps", "")
        // The app's Log output goes to stdout, mixed in with the screens that show prints.
        org.robolectric.shadows.ShadowLog.stream = System.out
        // The phone starts the app's content providers with its process; Robolectric leaves that to us.
        org.robolectric.Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java, "trustmecz.app.firebaseinitprovider")
        show("start")
        // A step can never contain ';' or a line break. Blank entries are dropped, so doubled
        // separators are harmless.
        for (step in script.split(';', '\n').map { it.trim() }.filter { it.isNotEmpty() }) {
            // Only the first ':' splits, so "click:a:b" clicks "a:b". A step with no ':' gets an
            // empty arg.
            val (verb, arg) = step.substringBefore(':') to step.substringAfter(':', "")
            when (verb) {
                // Both clocks run: compose's (effects, animations) and the main looper's (view-model delays).
                "wait" -> compose.mainClock.advanceTimeBy(arg.toLong()).also { org.robolectric.shadows.ShadowLooper.idleMainLooper(arg.toLong(), java.util.concurrent.TimeUnit.MILLISECONDS) }
                "click" -> {
                    val (target, n) = counted(arg)
                    // A row of a lazy list that is not on screen yet is scrolled into view first.
                    if (compose.onAllNodes(target).fetchSemanticsNodes().isEmpty()) {
                        // Every scrollable list is tried. A list that does not hold the target
                        // throws, and that failure is ignored.
                        compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().forEach { list ->
                            runCatching { compose.onNode(SemanticsMatcher("list") { it.id == list.id }).performScrollToNode(target) }
                        }
                    }
                    // N counts from 1, so "#0" or an N above the number of matches throws.
                    // performScrollTo throws for nodes outside a scrollable parent, so that
                    // failure is ignored.
                    compose.onAllNodes(target)[(n ?: 1) - 1].apply { runCatching { performScrollTo() } }.performClick()
                }
                "select" -> compose.onNode(toggleIn(arg), useUnmergedTree = true).performClick()
                "score" -> kotlinx.coroutines.runBlocking { UserRepository().updateTrustScore(arg.substringBefore('='), arg.substringAfter('=').toInt()) }
                "type" -> compose.onNode(fieldAfter(arg.substringBefore('='))).performTextInput(arg.substringAfter('='))
                "pick" -> org.robolectric.Shadows.shadowOf(compose.activity).let { phone ->
                    val request = phone.nextStartedActivityForResult
                    val file = android.net.Uri.fromFile(java.io.File(arg).absoluteFile)
                    // Answers the latest request for a result with RESULT_OK and the file's URI as
                    // its data.
                    phone.receiveResult(request.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(file))
                }
                "reset" -> com.google.firebase.auth.FirebaseAuth.getInstance().let { auth -> // opens the reset e-mail's link for EMAIL=NEWPASSWORD
                    val page = auth.confirmPasswordReset(auth.resetMails[arg.substringBefore('=')].orEmpty(), arg.substringAfter('='))
                    println("reset link: " + (page.exception?.message ?: "password changed"))
                }
                "update" -> standin.UpdateServer.apply { // the release the update server announces: CODE=CHANGELOG
                    // For example, "update:7=Fixes" announces versionCode 7, versionName "1.7" and
                    // changelog "Fixes". Without '=' the changelog is empty.
                    versionCode = arg.substringBefore('=').toInt(); versionName = "1.$versionCode"; changelog = arg.substringAfter('=', "")
                }
                "download" -> downloads(arg.toInt())
                "until" -> counted(arg).let { (target, n) -> // meanwhile the main thread runs what background work posts to it
                    compose.waitUntil(10_000) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); compose.onAllNodes(target).fetchSemanticsNodes().size.let { if (n == null) it > 0 else it == n } }
                }
                "show" -> {}
                else -> error("Unknown step: $step")
            }
            // Order matters: compose goes idle first, then background work gets real time, and
            // only then is the screen printed.
            compose.waitForIdle()
            settle()
            show(step)
        }
    }

    /** The phone's download service: takes each unfinished download to [percent]; at 100 it fetches the file into its destination. */
    private fun downloads(percent: Int) {
        val manager = org.robolectric.Shadows.shadowOf(compose.activity.getSystemService(android.app.DownloadManager::class.java))
        // Covers every id from 0 to requestCount, both ends included. Ids with no request are
        // skipped.
        for (id in 0L..manager.requestCount) {
            val request = manager.getRequest(id)?.let { org.robolectric.Shadows.shadowOf(it) } ?: continue
            // Finished downloads are left alone, so a second "download:100" neither fetches nor
            // rewrites them.
            if (request.status == android.app.DownloadManager.STATUS_SUCCESSFUL) continue
            // The file is fetched on every call, even below 100, because its size gives the total.
            val bytes = java.net.URL(request.uri.toString()).readBytes()
            // The file is written only at 100 or more, after its parent directories are created.
            if (percent >= 100) java.io.File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(bytes)
            request.totalSize = bytes.size.toLong()
            // For example, 1000 bytes at 40 gives 400. Any percent above 100 counts as the full
            // size.
            request.bytesSoFar = bytes.size * minOf(percent, 100) / 100L
            request.status = if (percent >= 100) android.app.DownloadManager.STATUS_SUCCESSFUL else android.app.DownloadManager.STATUS_RUNNING
        }
    }

    /** TEXT, or TEXT#N: the text or description, and N if '#' is followed by digits only. */
    private fun counted(arg: String): Pair<SemanticsMatcher, Int?> {
        // The greedy match makes "a#1#2" mean text "a#1" with N 2. "#3" alone and "a#" do not
        // match, so they are taken as plain text.
        val numbered = Regex("(.+)#(\\d+)").matchEntire(arg)?.groupValues
        val text = numbered?.get(1) ?: arg
        // Either the visible text or the content description may match.
        return (hasText(text) or hasContentDescription(text)) to numbered?.get(2)?.toInt()
    }

    /** Each window's nodes, in screen order. */
    private fun windows() = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().map { it.withDescendants() }
    /**
     * Pre-order: a node comes before its children, and children keep their order. This is the
     * "screen order" that show prints and that "#N" counts.
     */
    private fun SemanticsNode.withDescendants(): List<SemanticsNode> = listOf(this) + children.flatMap { it.withDescendants() }

    /** `[on]` or `[off]` for a switch, checkbox or radio button; null for any other node. */
    private fun SemanticsNode.state(): String? {
        // ToggleableState wins. Selected counts only on a radio button, so selected tabs or rows
        // get no state.
        val on = config.getOrNull(SemanticsProperties.ToggleableState)?.let { it == ToggleableState.On }
            ?: config.getOrNull(SemanticsProperties.Selected)?.takeIf { config.getOrNull(SemanticsProperties.Role) == Role.RadioButton }
        return on?.let { if (it) "[on]" else "[off]" }
    }

    /** The switch, checkbox or radio button in the row that shows [text]: the smallest one in its window spanning the text's middle height. */
    private fun toggleIn(text: String): SemanticsMatcher {
        // Here the text must match exactly, unlike fieldAfter, which matches a substring.
        val shows = { n: SemanticsNode -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == text } }
        // Only the first window that shows the text is searched. This throws if no window shows
        // it.
        val window = windows().first { it.any(shows) }
        val middle = window.first(shows).boundsInRoot.center.y
        // Of all toggles whose vertical span covers the text's middle, the shortest wins, so a
        // toggleable row loses to the switch inside it. minBy throws if there is none.
        val toggle = window.filter { it.state() != null && middle in it.boundsInRoot.top..it.boundsInRoot.bottom }.minBy { it.boundsInRoot.height }
        // Matches by id, so the click must follow before the tree is rebuilt.
        return SemanticsMatcher("toggle in the row of $text") { it.id == toggle.id }
    }

    /** The text field that holds the node showing the label (its placeholder), else the first one after it, in screen order. */
    private fun fieldAfter(label: String): SemanticsMatcher {
        val nodes = windows().flatten()
        // Unlike toggleIn, the label only needs to be contained in a text or description. -1 when
        // absent.
        val start = nodes.indexOfFirst { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { label in it.text } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { label in it }
        }
        // Walks up from the label's node, so a placeholder inside its own field finds that field.
        // When start is -1, the sequence is empty.
        val field = generateSequence(nodes.getOrNull(start)) { it.parent }.firstOrNull { SemanticsActions.SetText in it.config }
            ?: nodes.drop(maxOf(start, 0)).first { SemanticsActions.SetText in it.config }
        return SemanticsMatcher("field after $label") { it.id == field.id }
    }

    /** The phone's background work (DataStore writes, loads) gets real time to land: until the screen stays the same, 2 s at most. */
    private fun settle() {
        // Stops as soon as two screens 100 ms apart are equal. Twenty rounds cap the wait at 2 s.
        // Real sleeps are used because the work runs on other threads.
        var before = screen()
        repeat(20) {
            Thread.sleep(100)
            compose.waitForIdle()
            val now = screen()
            if (now == before) return
            before = now
        }
    }

    /** The texts, descriptions, field contents and switch states on the screen, in screen order. */
    private fun screen(): MutableList<String> {
        val lines = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { lines += "[${it.text}]" }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { lines += "($it)" }
            node.children.forEach(::walk)
            node.state()?.let { lines += it } // after the children, so a row prints its label, then its state
        }
        // The unmerged tree lists each text inside a merged row on its own.
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        return lines
    }

    private fun show(step: String) {
        val lines = screen()
        lines += standin.PushServer.takeUnseen() // what the stand-in push service received meanwhile
        // nextStartedActivity removes the intent it returns, so each started activity is printed
        // once.
        org.robolectric.Shadows.shadowOf(compose.activity.application).nextStartedActivity?.let { lines += "started: ${it.action} ${it.data} ${it.type}" }
        println("== $step\n" + lines.joinToString("\n"))
    }
}
