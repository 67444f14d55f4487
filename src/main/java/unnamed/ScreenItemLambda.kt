/*
 * Draws one lazy-list item from a list of strings held in a State, choosing its layout by kind and
 * casting the owning view model to match. Reading requests.value inside composition means the item
 * recomposes when that list changes. The secondary constructor is the settings entry point: it
 * fixes kind to 0 and casts an untyped State to a string list.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel

class ScreenItemLambda(
    private val requests: State<List<String>>,
    private val owner: AndroidViewModel,
    private val title: String,
    private val kind: Int,
) {
    /**
     * The cast is not checked at runtime, so a State holding another value type is not caught
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(owner: SettingsViewModel, title: String, requests: State<*>) :
        this(requests as State<List<String>>, owner, title, 0)

    // Kinds 0 and 1 are settings sections; any other kind is the profile follow-request list
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            // Kinds 0 and 1 pass the same three values to SettingsContentLambda in a different
            // argument order, which selects a different constructor of it.
            0 -> {
                val viewModel = owner as SettingsViewModel
                SettingsCard { SettingsContentLambda(viewModel, title, requests)() }
            }
            1 -> {
                val viewModel = owner as SettingsViewModel
                SettingsCard { SettingsContentLambda(requests, viewModel, title)() }
            }
            else -> {
                // Any kind other than 0 or 1 needs a ProfileViewModel owner, or this cast throws
                // ClassCastException.
                val viewModel = owner as ProfileViewModel
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.PersonAdd,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = AppColors.primary,
                        )
                        // The header counts requests.value.size, the same list looped below, so
                        // the number matches the rows shown.
                        Text(
                            text = "\u017d\u00e1dosti o sledov\u00e1n\u00ed (${requests.value.size})",
                            color = AppColors.white,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // An empty list draws only the header with a count of 0.
                    for (request in requests.value) {
                        Surface(
                            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                            shape = RoundedCornerShape(14.dp),
                            color = AppColors.surface,
                        ) {
                            SurfaceContentLambda(request, viewModel, title, 3)()
                        }
                    }
                }
            }
        }
    }
}
