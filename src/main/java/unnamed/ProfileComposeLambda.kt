/*
 * Renders one of two composable bodies, chosen by branch, from four untyped fields whose meaning
 * depends on that branch. Branch 0 casts the fields to a dismiss action, a save function and two
 * editable string states, then lays out a header row (cancel, title, gradient save box), a name
 * field and a bio section. The save click block receives onSave together with both states, and
 * each text field gets its own change handler built around its state. Other branches read the
 * fields as a view model and three states, and wrap a SettingsItemLambda built with branch 1
 * inside a SettingsCard.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Branch 0 renders the profile edit sheet content; any other branch renders a settings card item.
class ProfileComposeLambda(
    val primary: Any?,
    val secondary: Any?,
    val nameState: State<*>,
    val bioState: State<*>,
    val branch: Int
) {
    /**
     * The suppression covers the generic casts below. Erasure leaves them checked only as
     * Function0, Function2 and MutableState, so a state holding a non-String value passes the cast
     * and fails later, where its value is read as a String.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any?) = when (branch) {
        0 -> {
        // Branch 0 expects primary to be a no-argument action and secondary a two-argument function; any other
        // types fail at these casts.
        val onDismiss = primary as () -> Unit
        val onSave = secondary as (Any?, Any?) -> Any?
        val name = nameState as MutableState<String>
        val bio = bioState as MutableState<String>
        // The padding modifiers chain: 16 dp goes on both sides, then another 32 dp is added at
        // the bottom only.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween puts cancel at the start edge and the save box at the end edge, leaving
            // equal gaps on either side of the title.
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(
                    onClick = onDismiss,
                    content = ProfileButtons.cancelContent
                )
                Text(
                    text = "Upravit profil",
                    color = AppColors.white,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                // Modifier order matters here. Clip comes before background, so the gradient is
                // cut to the rounded corners. Clickable comes before padding, so the whole padded
                // box takes the click, not just the text. The click block is keyed only on onSave,
                // so new name or bio state objects with the same onSave keep the earlier block.
                Box(
                    modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(
                        Brush.linearGradient(
                            listOf(
                                AppColors.primary,
                                AppColors.primaryLight
                            )
                        )
                    ).clickable(
                        onClick = remember(onSave) { OnboardingNextClickBlock(onSave, name, bio, 2) }
                    ).padding(horizontal = 16.dp, vertical = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = "Uložit",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The handler is remembered with no keys, so the one built around the first name state
            // stays for as long as this call remains in composition. The field only displays
            // name.value, so its text changes on screen only when that state changes.
            TrustMeTextField(
                value = name.value,
                onValueChange = remember { TextChangeHandler(name, 17) },
                label = "Zobrazované jméno",
                modifier = Modifier.padding(bottom = 16.dp)
            )
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Bio",
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = AppColors.accent,
                        fontWeight = FontWeight.SemiBold
                    )
                )
                // Bio follows the same remembered-handler pattern. minLines 3 with singleLine
                // false gives a field at least three lines tall that grows with multi-line input.
                OutlinedTextField(
                    value = bio.value,
                    onValueChange = remember { TextChangeHandler(bio, 18) },
                    modifier = Modifier.fillMaxWidth(),
                    readOnly = false,
                    placeholder = ProfileButtons.bioPlaceholder,
                    isError = false,
                    singleLine = false,
                    minLines = 3,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = AppColors.white,
                        unfocusedTextColor = AppColors.white,
                        focusedContainerColor = AppColors.background,
                        unfocusedContainerColor = AppColors.background,
                        cursorColor = AppColors.primary,
                        focusedBorderColor = AppColors.primary,
                        unfocusedBorderColor = AppColors.overlayLight
                    )
                )
            }
        }
    }

        else -> {
        // Other branches reuse the same four fields in different roles. primary must be a
        // SettingsViewModel and secondary a State, or these casts throw ClassCastException.
        val viewModel = primary as SettingsViewModel
        val messages = secondary as State<*>
        // nameState and bioState are passed on unchanged as likes and comments. SettingsItemLambda
        // receives them with branch 1.
        val likes = nameState
        val comments = bioState
        SettingsCard(
            content = { SettingsItemLambda(viewModel, messages, likes, comments, 1)(this) }
        )
    }
    }
}
