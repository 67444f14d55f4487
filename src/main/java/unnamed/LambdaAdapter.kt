/*
 * Adapts several unrelated callbacks to one three-argument function type. The kind value chooses
 * the branch, and target holds the single captured object that each branch casts back to its type.
 * Kinds 0, 1 and 3 pass a throwable to a callback, unlock a mutex or dispose a handle. Kind 2 and
 * any other kind act as composable bodies that read the Composer from p2 and the change flags from
 * p3. If target or an argument has the wrong type, the cast throws a ClassCastException.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.sync.Mutex

/**
 * kind must match the actual type of target, because each branch casts target without checking it.
 */
class LambdaAdapter(val target: Any, val kind: Int) : (Any?, Any?, Any?) -> Any {

    /**
     * Both mutex constructors store only the mutex, with kind 1; the second argument is not kept,
     * so invoking the adapter later only unlocks.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(handler: Mutex, request: CancellableContinuation<Unit>) : this(handler, 1)

    @Suppress("UNUSED_PARAMETER")
    constructor(handler: Mutex, request: CancellableContinuationWithOwner) : this(handler, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            // Passes the throwable on to the stored callback
            0 -> (target as (Throwable) -> Unit)(p1 as Throwable)
            // Unlocks the mutex whoever owns it: unlock(null) clears the owner, then releases
            1 -> {
                val handler = target as Mutex
                handler.unlock(null)
            }
            // Search field placeholder, shown while the query is empty
            2 -> {
                val query = target as State<*>
                val placeholder = p1 as (Composer, Int) -> Unit
                val composer = p2 as Composer
                var changed = p3 as Int
                // When bits 0x6 are zero, the caller has not reported whether the placeholder
                // changed, so it is checked here: 4 means changed and 2 means unchanged.
                if (changed and 0x6 == 0) {
                    changed = changed or if (composer.changedInstance(placeholder)) 4 else 2
                }
                // The group is skipped only when bit 0x1 is clear and bits 0x12 are set. For
                // example, p3 = 0x10 with an unchanged placeholder gives 0x12, and 0x12 and 0x13
                // equals 18.
                if (changed and 0x13 == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(2051270433, changed, -1, "trustmecz.app.ui.screens.SearchScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SearchScreen.kt:70)")
                    }
                    // The hint is drawn only while the query is empty; query.value must be a
                    // String or the cast fails.
                    if ((query.value as String).isEmpty()) {
                        val hint: @Composable () -> Unit = {
                            Text(text = "Hledat příspěvky nebo uživatele...", color = AppColors.textSecondary)
                        }
                        (hint as (Composer, Int) -> Unit).invoke(composer, 0)
                    }
                    // placeholder runs after the hint check whether or not the hint was drawn. The
                    // mask 0xe passes on only the change bits for its own slot.
                    placeholder(composer, changed and 0xe)
                    // This call pairs with traceEventStart above and sits behind the same tracing
                    // check.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            // Disposes the stored resource
            3 -> (target as DisposableHandle).dispose()
            // Profile sheet header with a gradient background and a close button
            else -> {
                // p1 is not read in this branch.
                val onClick = target as () -> Unit
                val composer = p2 as Composer
                val changed = p3 as Int
                // Skipping requires bit 0x10 set and bit 0x1 clear; for example, changed = 16
                // gives 16 and 0x11 equals 16.
                if (changed and 0x11 == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1274796301, changed, -1, "trustmecz.app.ui.screens.UserProfileSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserProfileSheet.kt:70)")
                    }
                    val header: @Composable () -> Unit = {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(110.dp)
                            .background(
                                Brush.linearGradient(
                                    listOf(Color(0xFF1A1A2E), Color(0xFF16213E), Color(0xFF0F3460)),
                                    Offset(0.0F, 0.0F),
                                    Offset(1200.0F, 400.0F),
                                )
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // remember keeps the same draw lambda across recompositions, so Canvas
                        // receives an unchanged onDraw instance.
                        val onDraw = remember { DrawActions(24) as DrawScope.() -> Unit }
                        Canvas(Modifier.fillMaxSize(), onDraw = onDraw)
                        // Modifier.align places the button at the top end, overriding the Box's
                        // TopStart content alignment for this child.
                        IconButton(
                            onClick = onClick,
                            modifier = Modifier.align(Alignment.TopEnd).padding(4.dp),
                            content = { Icon(Icons.Filled.Close, contentDescription = "Zavřít", tint = Color.White) }
                        )
                    }
                    }
                    (header as (Composer, Int) -> Unit).invoke(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
        // Every branch reaches this line, including skipped composable groups.
        return Unit
    }
}
