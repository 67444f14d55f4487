/*
 * Renders one of two Compose screens picked by switchId, giving the same seven constructor slots a
 * different meaning in each: for 0, a profile form bound to a SettingsViewModel, and for any other
 * value, a questionnaire over a list of TrustQuestion items. invoke receives the Composer and
 * change flags from its caller and runs the composable Content with them. The questionnaire keeps
 * its progress in the passed-in mutable states, which NextQuestionAction also receives for the
 * continue button. The boolean showResult state selects between the question card and the result
 * view.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The real type of each slot depends on switchId: target is a SettingsViewModel or a List, text is
 * a user id String or a MutableState<Boolean>, and callback is a State<String> or a (Boolean) ->
 * Unit; the casts in Content throw ClassCastException if a slot does not match its branch.
 */
class ComposeContentLambda(
    @JvmField val target: Any?,
    @JvmField val text: Any?,
    @JvmField val valueState: State<*>,
    @JvmField val callback: Any?,
    @JvmField val stateB: State<*>,
    @JvmField val stateC: State<*>,
    @JvmField val switchId: Int
) : (Any?, Any?) -> Any? {

    /**
     * o must be the Composer and o2 the int flags; the composable lambda is called as a plain
     * (Composer, Int) function so Content joins the caller's composition, and any other argument
     * types fail the casts.
     */
    override fun invoke(o: Any?, o2: Any?): Any? {
        val content: @Composable () -> Unit = { Content() }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(o as Composer, o2 as Int)
        return Unit
    }

    @Composable
    private fun Content(): Any? {

        // switchId selects which UI block this instance renders
        return when (switchId) {

            // Profile form on the settings screen
            0 -> {
                val vm = target as SettingsViewModel
                val userId: String = text as String

                // Reading these four values during composition subscribes this scope, so a change
                // in any of them recomposes the form.
                val displayName  = valueState.value as String
                // In this branch the callback slot carries a State whose value is the bio text,
                // not a function.
                val bio          = (callback as State<*>).value as String
                val phone        = stateB.value as String
                val isSaved      = stateC.value as Boolean

                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {

                    // Each field shows the value read from its state and sends edits to a bound
                    // setter reference on vm.
                    SettingsTextField(
                        label         = "Zobrazované jméno",
                        value         = displayName,
                        onValueChange = vm::setDisplayName,
                        icon          = Icons.Outlined.Person
                    )

                    SettingsTextField(
                        label         = "Bio",
                        value         = bio,
                        onValueChange = vm::setBio,
                        icon          = Icons.Outlined.Info,
                        isError       = false
                    )

                    SettingsTextField(
                        label         = "Telefonní číslo",
                        value         = phone,
                        onValueChange = vm::setPhone,
                        icon          = Icons.Outlined.Phone
                    )

                    // While saving, the button shows progress text and is disabled
                    val buttonLabel = if (isSaved) "Ukládám" else "Uložit profil"
                    val isEnabled   = !isSaved

                    // The click lambda captures the userId read in this composition and passes it
                    // to saveProfile.
                    GradientButton(
                        text     = buttonLabel,
                        onClick  = { vm.saveProfile(userId) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled  = isEnabled
                    )
                }

                // Both branches return Unit so invoke yields a value of the function
                // signature.
                Unit
            }

            // Trust questionnaire dialog: question card or result view
            else -> {
                val questions      = target as List<*>
                // These generic casts check only the container class, not its type argument, so a
                // MutableState holding a non-Boolean would fail later, when its value is read as
                // Boolean.
                val showResult     = text as MutableState<Boolean>
                val correctCount   = valueState as MutableIntState
                val onFinish       = callback as (Boolean) -> Unit
                val questionIndex  = stateB as MutableIntState
                val selectedOption = stateC as MutableIntState

                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(AppColors.surfaceDark)
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {

                    // Reading showResult.value subscribes this scope, so flipping it swaps the
                    // question card for the result view on the next recomposition.
                    if (showResult.value) {
                        // At least 4 correct answers pass the questionnaire
                        val allPassed = correctCount.intValue >= 4
                        Column(
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                imageVector = if (allPassed) Icons.Outlined.CheckCircle
                                              else           Icons.Outlined.Close,
                                contentDescription = null,
                                modifier = Modifier.size(48.dp),
                                tint = if (allPassed) Color(0xFF2ECC71) else Color(0xFFFF6B6B)
                            )
                            Text(
                                text       = if (allPassed) "Dotazník dokončen!" else "Zkus to znovu",
                                color      = AppColors.white,
                                fontSize   = 18.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text      = "Správných odpovědí: ${correctCount.intValue} / ${questions.size}",
                                color     = if (allPassed) Color(0xFF2ECC71) else Color(0xFFFF6B6B),
                                fontSize  = 14.sp
                            )
                            Text(
                                text      = if (allPassed)
                                    "Tvůj Trust Score bude obnoven. Doufáme, že dodržíš pravidla komunity."
                                else
                                    "Nepodařilo se ti dosáhnout potřebného skóre. Přečti si pravidla komunity.",
                                color     = AppColors.accent,
                                fontSize  = 13.sp
                            )
                            val formBtnLabel = if (allPassed) "Zpět na profil" else "Zkusit znovu"
                            // onFinish receives the pass flag, so one button serves both outcomes;
                            // only its label differs, and what follows is decided by the caller.
                            Button(
                                onClick  = { onFinish(allPassed) },
                                colors   = ButtonDefaults.buttonColors(
                                    containerColor = AppColors.primary
                                )
                            ) { Text(formBtnLabel) }
                        }

                    } else {
                        // questionIndex must lie in 0 until questions.size: an index out of range
                        // or an empty list throws IndexOutOfBoundsException, and an element that
                        // is not a TrustQuestion fails the cast.
                        val question = questions[questionIndex.intValue] as TrustQuestion
                        val qText    = question.title
                        val opts     = question.items

                        Text(
                            text  = "Otázka ${questionIndex.intValue + 1} / ${questions.size}",
                            color = AppColors.textSecondary,
                            fontSize = 12.sp
                        )
                        LinearProgressIndicator(
                            progress = { (questionIndex.intValue.toFloat()) / questions.size },
                            modifier = Modifier.fillMaxWidth().clip(CircleShape),
                            color    = AppColors.primary,
                            trackColor = AppColors.outline
                        )
                        Text(
                            text       = qText,
                            color      = AppColors.white,
                            fontSize   = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        // Options are matched to selectedOption by list position, so a negative
                        // selection highlights none of them.
                        opts.forEachIndexed { idx, opt ->
                            val isSel = selectedOption.intValue == idx
                            Row(
                                modifier = Modifier.fillMaxWidth().roundedCorners(10f)
                                    .background(
                                        if (isSel) AppColors.primary.copy(0.15f)
                                        else       AppColors.surface
                                    )
                                    .border(
                                        1.dp,
                                        if (isSel) AppColors.primary.copy(0.5f)
                                        else       AppColors.overlayDark,
                                        RoundedCornerShape(10.dp)
                                    )
                                    .padding(horizontal = 12.dp, vertical = 10.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                RadioButton(
                                    selected = isSel,
                                    onClick  = { selectedOption.intValue = idx },
                                    colors   = RadioButtonDefaults.colors(
                                        selectedColor   = AppColors.primary
                                    )
                                )
                                Text(opt, color = AppColors.white, fontSize = 13.sp)
                            }
                        }

                        // Enabled once an option has been selected
                        Button(
                            onClick  = NextQuestionAction(questions, selectedOption, correctCount, questionIndex, showResult),
                            modifier = Modifier.fillMaxWidth(),
                            enabled  = selectedOption.intValue >= 0,
                            shape = RoundedCornerShape(12.dp),
                            colors   = ButtonDefaults.buttonColors(
                                containerColor = AppColors.primary
                            )
                        ) {
                            // The last question is index size - 1: with 5 questions, index 4 shows
                            // Dokončit and the earlier ones show Další.
                            Text(if (questionIndex.intValue >= questions.size - 1) "Dokončit" else "Další")
                        }
                    }
                }

                Unit
            }
        }
    }
}
