/*
 * A single function object that picks one of several small actions by caseIndex and applies it to
 * the captured target and the incoming argument. Depending on the case it releases a Mutex,
 * indexes a list, writes a value into a view model's state, formats a collection element or map
 * entry, sets an error flag, hides the software keyboard, or builds a gradient overlay for
 * drawing. Cases 9 and 8 work as a pair: case 9 creates the brush and registers a draw callback,
 * and that callback runs a new case-8 instance.
 */
package unnamed

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.sync.Mutex

/**
 * The runtime type of target must match what the chosen case casts it to, or invoke throws
 * ClassCastException.
 */
class MultiStepLambda(val target: Any?, val caseIndex: Int) : (Any) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any): Any {
        when (caseIndex) {
            6 -> {
                // arg1 is ignored here; Mutex.unlock with a null owner releases the lock and
                // throws IllegalStateException if the mutex is not locked.
                val target = target as Mutex
                target.unlock(null)
                return Unit
            }
            5 -> {
                // arg1 must be an Int index; an index outside the list's bounds throws
                // IndexOutOfBoundsException.
                val target = target as List<Any>
                val p = arg1 as Int
                return target.get(p)
            }
            3 -> {
                val target = target as FeedViewModel
                val p = arg1 as Float
                val key = target.uploadProgress
                key.value = p
                return Unit
            }
            0 -> {
                // The identity check keeps a collection that contains itself from recursing while
                // being printed.
                return if (arg1 === target) "(this Collection)" else "$arg1"
            }
            1 -> {
                val target = target as Map<*, *>
                val p = arg1 as Map.Entry<*, *>
                // For example, the entry a→1 gives "a=1", and an entry whose value is the map
                // itself gives "a=(this Map)".
                return buildString {
                    val entryKey = p.key
                    append(if (entryKey === target) "(this Map)" else "$entryKey")
                    append('=')
                    val entryValue = p.value
                    append(if (entryValue === target) "(this Map)" else "$entryValue")
                }
            }
            2 -> {
                val target = target as ErrorFlagHolder
                target.hasIoError = true
                return Unit
            }
            4 -> {
                // A null controller makes this case a no-op.
                val target = target as SoftwareKeyboardController?
                target?.hide()
                return Unit
            }
            7 -> {
                val target = target as SearchViewModel
                val p = arg1 as String
                val textState = target.query
                textState.value = p
                return Unit
            }
            9 -> {
                val target = target as List<Color>
                val p = arg1 as CacheDrawScope
                val brush = Brush.linearGradient(target)
                // The returned draw result replays the gradient on every draw without rebuilding
                // the brush.
                return p.onDrawWithContent { MultiStepLambda(brush, 8).invoke(this) }
            }
            8 -> {
                val target = target as Brush
                val p = arg1 as ContentDrawScope
                p.drawContent()
                // SrcAtop paints the gradient only over pixels the content has already drawn, so
                // this call must come after drawContent.
                p.drawRect(brush = target, blendMode = BlendMode.SrcAtop)
                return Unit
            }
            else -> {
                // Every caseIndex not listed above lands here and expects a StoriesViewModel.
                val target = target as StoriesViewModel
                val p = arg1 as Float
                val key = target.uploadProgress
                key.value = p
                return Unit
            }
        }
    }

    /**
     * The continuation is not kept; both constructors select case 6.
     */
    constructor(target: Mutex, continuation: CancellableContinuation<Unit>) : this(target, 6)

    @Suppress("UNUSED_PARAMETER")
    constructor(target: Mutex, continuation: CancellableContinuationWithOwner) : this(target, 6)
}
