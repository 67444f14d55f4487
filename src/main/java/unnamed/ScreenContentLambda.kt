/*
 * A three-argument Compose function object that renders one of several small UI pieces, chosen by
 * caseIndex and driven by a shared MutableState. Cases 0 to 2 decorate a text field with a
 * placeholder, case 3 draws a tab row for ProfileTab, case 4 draws an empty-list message, and
 * every other index draws a button label. invoke expects a Composer and an Int of changed flags in
 * its second and third arguments and forwards all three to the composable content. The type held
 * in state depends on the case: a String for 0 to 2, a ProfileTab for 3 and 4, and a Boolean
 * otherwise.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The same state object is read on every recomposition, so the UI follows its current value.
 */
@Suppress("UNCHECKED_CAST")
class ScreenContentLambda(val state: MutableState<*>, val caseIndex: Int) : (Any?, Any?, Any?) -> Any? {

    // Composable body, run through its compiled (argument, composer, changed) form in invoke
    private val content: @Composable (Any?) -> Unit = { arg1 ->
        when (caseIndex) {
            // The placeholder shows only while the text is empty. The inner text field is always
            // composed after it, so the field sits on top of the hint.
            0 -> {
                val innerTextField = arg1 as @Composable () -> Unit
                if ((state.value as String).isEmpty()) {
                    Text("Napsat zprávu...", color = AppColors.textSecondary, fontSize = 14.sp)
                }
                innerTextField()
            }
            1 -> {
                val innerTextField = arg1 as @Composable () -> Unit
                if ((state.value as String).isEmpty()) {
                    Text("Napsat komentář...", color = AppColors.textSecondary, fontSize = 14.sp)
                }
                innerTextField()
            }
            // This case differs from 0 and 1 only in its hint wording and its larger 16sp font.
            2 -> {
                val innerTextField = arg1 as @Composable () -> Unit
                if ((state.value as String).isEmpty()) {
                    Text("Co si myslíš? Sdílej svůj TrustBit...", color = AppColors.textSecondary, fontSize = 16.sp)
                }
                innerTextField()
            }
            3 -> {
                // The row is shifted up by 20dp so it overlaps the content above it, and
                // LambdaDispatcher case 17 draws behind it.
                Row(
                    modifier = Modifier.fillMaxWidth().offset(y = (-20).dp)
                        .drawBehind { LambdaDispatcher(17).invoke(this) },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each tab gets a weight of 1f, so the entries split the width equally; with
                    // three entries, each takes a third.
                    for (tab in ProfileTab.entries) {
                        // This when is exhaustive over ProfileTab, so adding an entry requires
                        // adding a label here.
                        val label = when (tab) {
                            ProfileTab.MY_TRUSTBITY -> "TrustBity"
                            ProfileTab.LIKED -> "Lajknuté"
                            ProfileTab.SAVED -> "Uložené"
                        }
                        // Selection is decided by equality with the tab stored in state.
                        val isSelected = state.value == tab
                        // clickable comes before padding, so the tap area includes the 14dp
                        // vertical padding.
                        Column(
                            Modifier.weight(1f)
                                .clickable { FilterClickHandler(5, tab, state).invoke() }
                                .padding(vertical = 14.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = label,
                                color = if (isSelected) AppColors.primary else AppColors.textSecondary,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                fontSize = 14.sp
                            )
                            // Only the selected tab gets the spacer and the 32×2dp gradient
                            // underline; unselected tabs stay shorter.
                            if (isSelected) {
                                Spacer(Modifier.height(4.dp))
                                Box(
                                    Modifier.width(32.dp).height(2.dp).clip(CircleShape).background(
                                        Brush.linearGradient(listOf(AppColors.primary, AppColors.primaryLight))
                                    )
                                )
                            }
                        }
                    }
                }
            }
            4 -> {
                // A fixed 200dp height keeps the message centered even when the list is empty.
                Box(Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // LIKED and SAVED share the outlined heart icon; only MY_TRUSTBITY shows
                        // the edit icon.
                        val icon = if (state.value as ProfileTab == ProfileTab.MY_TRUSTBITY) Icons.Outlined.Edit else Icons.Outlined.FavoriteBorder
                        Icon(icon, null, modifier = Modifier.size(40.dp), tint = AppColors.textSecondary)
                        val text = when (state.value as ProfileTab) {
                            ProfileTab.MY_TRUSTBITY -> "Zatím žádné TrustBity"
                            ProfileTab.LIKED -> "Zatím žádné lajknuté"
                            ProfileTab.SAVED -> "Zatím nic uloženého"
                        }
                        Text(text, color = AppColors.hint)
                    }
                }
            }
            else -> {
                // state must hold a Boolean here: true selects the first label, and false selects
                // the second.
                val label = if (state.value as Boolean) "Zkusit znovu" else "Stáhnout aktualizaci"
                Text(label, modifier = Modifier.padding(vertical = 4.dp), fontWeight = FontWeight.Bold, fontSize = 15.sp)
            }
        }
    }

    /**
     * arg1 is passed through as the content's argument and is used only by cases 0 to 2, as the
     * inner text field. The call always returns Unit.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as Composer
        val changed = arg3 as Int
        (content as ComposableLambda).invoke(arg1, composer, changed)
        return Unit
    }
}
