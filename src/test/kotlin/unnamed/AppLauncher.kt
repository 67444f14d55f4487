package unnamed

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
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
 * by ';' or new lines: `wait:MS`, `click:TEXT` (or content description), `type:LABEL=VALUE` (the first text field at or after
 * that text or description), `pick:PATH` (answers the pending system picker with that file),
 * `reset:EMAIL=NEWPASSWORD` (follows the password reset e-mail's link), `update:CODE=CHANGELOG` (the release the
 * update server announces), `download:PERCENT` (the download service's progress), `until:TEXT` (waits up to 10 s for it), `show` (also prints the pushes
 * received and activities started).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    init {
        // The phone starts the manifest's FirebaseInitProvider (Robolectric does not), and the stand-in servers
        com.google.firebase.FirebaseApp.initializeApp(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        standin.PushServer.start()
        standin.UpdateServer.start()
        standin.GifServer.start()
    }

    @Test
    fun run() {
        val file = System.getProperty("stepsFile")
        val script = if (!file.isNullOrBlank()) java.io.File(file).readText() else System.getProperty("steps", "")
        org.robolectric.shadows.ShadowLog.stream = System.out
        // The phone starts the app's content providers with its process; Robolectric leaves that to us.
        org.robolectric.Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java, "trustmecz.app.firebaseinitprovider")
        show("start")
        for (step in script.split(';', '\n').map { it.trim() }.filter { it.isNotEmpty() }) {
            val (verb, arg) = step.substringBefore(':') to step.substringAfter(':', "")
            when (verb) {
                // Both clocks run: compose's (effects, animations) and the main looper's (view-model delays).
                "wait" -> compose.mainClock.advanceTimeBy(arg.toLong()).also { org.robolectric.shadows.ShadowLooper.idleMainLooper(arg.toLong(), java.util.concurrent.TimeUnit.MILLISECONDS) }
                "click" -> {
                    val target = hasText(arg) or hasContentDescription(arg)
                    // A row of a lazy list that is not on screen yet is scrolled into view first.
                    if (compose.onAllNodes(target).fetchSemanticsNodes().isEmpty()) {
                        compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().forEach { list ->
                            runCatching { compose.onNode(SemanticsMatcher("list") { it.id == list.id }).performScrollToNode(target) }
                        }
                    }
                    compose.onAllNodes(target).onFirst().apply { runCatching { performScrollTo() } }.performClick()
                }
                "type" -> compose.onNode(fieldAfter(arg.substringBefore('='))).performTextInput(arg.substringAfter('='))
                "pick" -> org.robolectric.Shadows.shadowOf(compose.activity).let { phone ->
                    val request = phone.nextStartedActivityForResult
                    val file = android.net.Uri.fromFile(java.io.File(arg).absoluteFile)
                    phone.receiveResult(request.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(file))
                }
                "reset" -> com.google.firebase.auth.FirebaseAuth.getInstance().let { auth -> // opens the reset e-mail's link for EMAIL=NEWPASSWORD
                    val page = auth.confirmPasswordReset(auth.resetMails[arg.substringBefore('=')].orEmpty(), arg.substringAfter('='))
                    println("reset link: " + (page.exception?.message ?: "password changed"))
                }
                "update" -> standin.UpdateServer.apply { // the release the update server announces: CODE=CHANGELOG
                    versionCode = arg.substringBefore('=').toInt(); versionName = "1.$versionCode"; changelog = arg.substringAfter('=', "")
                }
                "download" -> downloads(arg.toInt())
                "until" -> compose.waitUntil(10_000) { compose.onAllNodes(hasText(arg) or hasContentDescription(arg)).fetchSemanticsNodes().isNotEmpty() }
                "show" -> {}
                else -> error("Unknown step: $step")
            }
            compose.waitForIdle()
            show(step)
        }
    }

    /** The phone's download service: takes each unfinished download to [percent]; at 100 it fetches the file into its destination. */
    private fun downloads(percent: Int) {
        val manager = org.robolectric.Shadows.shadowOf(compose.activity.getSystemService(android.app.DownloadManager::class.java))
        for (id in 0L..manager.requestCount) {
            val request = manager.getRequest(id)?.let { org.robolectric.Shadows.shadowOf(it) } ?: continue
            if (request.status == android.app.DownloadManager.STATUS_SUCCESSFUL) continue
            val bytes = java.net.URL(request.uri.toString()).readBytes()
            if (percent >= 100) java.io.File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(bytes)
            request.totalSize = bytes.size.toLong()
            request.bytesSoFar = bytes.size * minOf(percent, 100) / 100L
            request.status = if (percent >= 100) android.app.DownloadManager.STATUS_SUCCESSFUL else android.app.DownloadManager.STATUS_RUNNING
        }
    }

    /** The first text field at or after the node that shows the label, in screen order. */
    private fun fieldAfter(label: String): SemanticsMatcher {
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { nodes += node; node.children.forEach(::walk) }
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        val start = nodes.indexOfFirst { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { label in it.text } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { label in it }
        }
        val field = nodes.drop(maxOf(start, 0)).first { SemanticsActions.SetText in it.config }
        return SemanticsMatcher("field after $label") { it.id == field.id }
    }

    private fun show(step: String) {
        val lines = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { lines += "[${it.text}]" }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { lines += "($it)" }
            node.children.forEach(::walk)
        }
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        lines += standin.PushServer.takeUnseen() // what the stand-in push service received meanwhile
        org.robolectric.Shadows.shadowOf(compose.activity.application).nextStartedActivity?.let { lines += "started: ${it.action} ${it.data} ${it.type}" }
        println("== $step\n" + lines.joinToString("\n"))
    }
}
