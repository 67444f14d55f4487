/*
 * Provides one (Any?, Any?) -> Any? function object whose index picks its behaviour. Cases 0 to 11
 * pass the first argument as the Composer and the second as the change-flag Int to one of the
 * composable constants below, and return Unit. The higher cases fold over CoroutineContext
 * elements or act as key and selector lambdas over TrustBit, Map.Entry and Int values. Cases 22 to
 * 24 handle ThreadContextElement: 22 counts them, 23 finds the first, and 24 updates each one and
 * records it into a ThreadState. Each case casts its arguments, so a caller passing other types
 * gets a ClassCastException.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement

// One two-argument function whose behaviour is chosen by index: composable screen parts (0..11)
// and coroutine context folds and list key selectors (12 and up).
class ComposableSingletonLambda2(val index: Int) : (Any?, Any?) -> Any? {
    /**
     * The meaning of both arguments depends on index. Any index outside 0..24 falls to the else
     * branch, which, like cases 16, 19 and 21, returns the id of the TrustBit in the second
     * argument.
     */
    override fun invoke(i: Any?, i2: Any?): Any? {
        when (index) {
            0 -> {
                // For cases 0 to 11, i must be a Composer and i2 an Int, or the casts in render
                // throw.
                return render(rejectIcon, i, i2)
            }

            1 -> {
                return render(profileSheetHandle, i, i2)
            }

            2 -> {
                return render(settingsTitle, i, i2)
            }

            3 -> {
                return render(changePasswordTitle, i, i2)
            }

            4 -> {
                return render(changePasswordText, i, i2)
            }

            5 -> {
                return render(deleteAccountTitle, i, i2)
            }

            6 -> {
                return render(deleteAccountText, i, i2)
            }

            7 -> {
                return render(backIcon, i, i2)
            }

            8 -> {
                return render(deleteIcon, i, i2)
            }

            9 -> {
                return render(closeIcon, i, i2)
            }

            10 -> {
                return render(userSheetHandle, i, i2)
            }

            11 -> {
                return render(userSheetCloseIcon, i, i2)
            }

            12 -> {
                // Adds an element to a context, keeping the continuation interceptor outermost.
                val context = i as CoroutineContext
                val element = i2 as CoroutineContext.Element
                var result: CoroutineContext = element
                // Removing element.key first means an element of the same key already in the
                // context is replaced, not kept twice. Example: context Job + Main dispatcher,
                // element a CoroutineName: remaining is Job + Main, the interceptor is found, rest
                // is Job, and the result is Job + name + Main.
                val remaining = context.minusKey(element.key)
                // When the context held only the element's key, the element alone is returned.
                if (remaining !== EmptyCoroutineContext) {
                    val interceptor = remaining[ContinuationInterceptor]
                    if (interceptor == null) {
                        result = remaining + element
                    } else {
                        val rest = remaining.minusKey(ContinuationInterceptor)
                        // If the interceptor was the only other element, the result is just
                        // element + interceptor.
                        if (rest === EmptyCoroutineContext) {
                            result = result + interceptor
                        } else {
                            result = rest + element + interceptor
                        }
                    }
                }
                return result
            }

            13 -> {
                // Returns the first argument as a Boolean and ignores the second; a non-Boolean
                // throws.
                return i as Boolean
            }

            14 -> {
                // Plain context addition; the element replaces any element with the same key.
                return (i as CoroutineContext).plus(i2 as CoroutineContext.Element)
            }

            15 -> {
                return (i as CoroutineContext).plus(i2 as CoroutineContext.Element)
            }

            16 -> {
                // Maps a TrustBit to its id and ignores the first argument.
                return (i2 as TrustBit).id
            }

            17 -> {
                // Pairs both arguments in their given order.
                return Pair(i, i2)
            }

            18 -> {
                // Selects a map entry's key and ignores the first argument.
                return (i2 as Map.Entry<*, *>).key
            }

            19 -> {
                return (i2 as TrustBit).id
            }

            20 -> {
                // Increments the first argument and ignores the second; for example, 3 becomes 4.
                return (i as Int) + 1
            }

            21 -> {
                return (i2 as TrustBit).id
            }

            22 -> {
                // Counts thread context elements; a zero count yields the element itself.
                val element = i2 as CoroutineContext.Element
                var result = i
                if (element is ThreadContextElement<*>) {
                    // A non-Int accumulator counts as 1. Starting from 0, the first thread element
                    // is returned itself; at the next one the accumulator is that element, so the
                    // result is 2, then 3. Other elements leave the accumulator unchanged.
                    val count = (i as? Int) ?: 1
                    result = if (count == 0) element else count + 1
                }
                return result
            }

            23 -> {
                val found = i as ThreadContextElement<*>?
                val element = i2 as CoroutineContext.Element
                // Once found is non-null, later thread elements are ignored, so the first one
                // wins.
                return found ?: (element as? ThreadContextElement<*>)
            }

            24 -> {
                // Switches the element to the state's context and records the previous value.
                val state = i as ThreadState
                val element = i2 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // updateThreadContext installs the element's value on the current thread and
                    // returns the previous value. That value is stored at the same position as the
                    // element, which keeps the two arrays index-aligned.
                    val value = element.updateThreadContext(state.context)
                    val values = state.values
                    // position is the next free slot. The writes go there before count is bumped,
                    // so values and elements must already have room at position.
                    val position = state.count
                    values[position] = value
                    val elements = state.elements
                    state.count = position + 1
                    elements[position] = element
                }
                // The same state object is returned, so a fold threads it through every element.
                return state
            }

            else -> {
                return (i2 as TrustBit).id
            }
        }
    }

    // Invokes a composable body with the composer and change flags this function was called with.
    @Suppress("UNCHECKED_CAST")
    private fun render(content: @Composable () -> Unit, composer: Any?, changed: Any?): Any? {
        (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
        // The composables return nothing, so cases 0 to 11 always yield Unit.
        return Unit
    }
}

/**
 * A 20dp outlined close icon tinted with the theme's error colour.
 */
private val rejectIcon: @Composable () -> Unit = {
    Icon(
        Icons.Outlined.Close,
        contentDescription = "Odm\u00edtnout",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.error
    )
}

/**
 * A 40 by 4 dp rounded bar with 12dp top padding. Unlike its private neighbours, it is visible
 * outside this file.
 */
val profileSheetHandle: @Composable () -> Unit = {
    Box(
        Modifier
            .padding(top = 12.dp, bottom = 4.dp)
            .size(width = 40.dp, height = 4.dp)
            .clip(CircleShape)
            .background(AppColors.overlayLight)
    )
}

private val settingsTitle: @Composable () -> Unit = {
    Text("Nastaven\u00ed", color = AppColors.textPrimary, fontWeight = FontWeight.Bold)
}

private val changePasswordTitle: @Composable () -> Unit = {
    Text("Zm\u011bnit heslo", color = AppColors.textPrimary, fontWeight = FontWeight.Bold)
}

private val changePasswordText: @Composable () -> Unit = {
    Text("Ode\u0161leme odkaz pro reset hesla na tv\u016fj e-mail.", color = AppColors.textSecondary)
}

/**
 * Unlike the other titles, its colour is a fixed Color value rather than an AppColors one.
 */
private val deleteAccountTitle: @Composable () -> Unit = {
    Text("Smazat \u00fa\u010det?", color = Color(0xFFFF5555), fontWeight = FontWeight.Bold)
}

private val deleteAccountText: @Composable () -> Unit = {
    Text(
        "Tato akce je nen\u00e1vratn\u00e1. V\u0161echna data, TrustBity a zpr\u00e1vy budou trvale smaz\u00e1ny.",
        color = AppColors.textSecondary
    )
}

private val backIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.ArrowBack, contentDescription = "Zp\u011bt", tint = AppColors.textPrimary)
}

/**
 * Filled icons here are tinted white, while the outlined ones use AppColors tints.
 */
private val deleteIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Delete, contentDescription = "Smazat", tint = Color.White)
}

private val closeIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Close, contentDescription = "Zav\u0159\u00edt", tint = Color.White)
}

/**
 * The same bar as profileSheetHandle, but with 10dp top padding.
 */
private val userSheetHandle: @Composable () -> Unit = {
    Box(
        Modifier
            .padding(top = 10.dp, bottom = 4.dp)
            .size(width = 40.dp, height = 4.dp)
            .clip(CircleShape)
            .background(AppColors.overlayLight)
    )
}

/**
 * An outlined close icon tinted with AppColors.hint, separate from the white filled closeIcon of
 * case 9.
 */
private val userSheetCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.Close, contentDescription = "Zav\u0159\u00edt", tint = AppColors.hint)
}
