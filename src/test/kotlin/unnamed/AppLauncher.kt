package unnamed

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start (README): launches MainActivity, lets it settle and prints what the screen
 * shows after each step. Steps come from -Dsteps="…" or the file named by -DstepsFile, separated
 * by ';' or new lines: `wait:MS`, `click:TEXT`, `type:LABEL=VALUE` (the field with that label or
 * placeholder), `show`.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val file = System.getProperty("stepsFile")
        val script = if (!file.isNullOrBlank()) java.io.File(file).readText() else System.getProperty("steps", "")
        show("start")
        for (step in script.split(';', '\n').map { it.trim() }.filter { it.isNotEmpty() }) {
            val (verb, arg) = step.substringBefore(':') to step.substringAfter(':', "")
            when (verb) {
                "wait" -> compose.mainClock.advanceTimeBy(arg.toLong())
                "click" -> compose.onAllNodes(hasText(arg)).onFirst().performClick()
                "type" -> compose.onAllNodes(hasSetTextAction() and hasText(arg.substringBefore('=')))
                    .onFirst().performTextInput(arg.substringAfter('='))
                "show" -> {}
                else -> error("Unknown step: $step")
            }
            compose.waitForIdle()
            show(step)
        }
    }

    private fun show(step: String) {
        val lines = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { lines += "[${it.text}]" }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { lines += "($it)" }
            node.children.forEach(::walk)
        }
        walk(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("== $step\n" + lines.joinToString("\n"))
    }
}
