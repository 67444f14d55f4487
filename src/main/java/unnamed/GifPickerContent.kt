/*
 * Renders the GIF picker's body from states the caller owns. The query, loading flag, error text
 * and result list all arrive as MutableStates, and this composable only reads them, except for
 * writing the query back as the user types. Nothing here fetches results: the search key only
 * hides the keyboard. A loading state takes precedence over an error, and an error takes
 * precedence over the grid, so old results stay hidden while a load is running. Tapping a tile
 * hands over its GifItem and then dismisses the sheet.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** The GIF picker's body: a search field, then a spinner, the error or a grid of GIFs. */
@Composable
fun GifPickerContent(
    keyboardController: SoftwareKeyboardController?,
    onGifSelected: (Any?) -> Unit,
    onDismiss: () -> Unit,
    query: MutableState<String>,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    results: MutableState<List<Any?>>,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Each keystroke writes straight into the shared query state. When the controller is null,
        // the search action does nothing.
        OutlinedTextField(
            value = query.value,
            onValueChange = { query.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Hledat GIFy", color = AppColors.textSecondary) },
            leadingIcon = { Icon(Icons.Filled.Search, null, tint = AppColors.textSecondary) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { keyboardController?.hide() }),
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = AppColors.white,
                unfocusedTextColor = AppColors.white,
                cursorColor = AppColors.primary,
                focusedBorderColor = AppColors.primary,
                unfocusedBorderColor = AppColors.overlayLight,
            ),
        )
        // Reading the error into a local first lets the when below smart-cast it to a non-null
        // String, which a read of the state property would not allow.
        val message = error.value
        // The branch order sets the precedence: while isLoading is true, the spinner shows even if
        // an error or results are also set.
        when {
            isLoading.value -> TrustMeLoader(Modifier.padding(24.dp))
            message != null -> Text(message, color = AppColors.textSecondary, modifier = Modifier.padding(16.dp))
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxWidth().height(420.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Every entry must be a GifItem, because any other type fails the cast while
                // composing. With 3 fixed columns, 10 results make 4 rows, and the last row holds
                // one tile. The rows scroll inside the fixed 420dp height.
                items(results.value.size) { index ->
                    val item = results.value[index] as GifItem
                    // Picking a GIF hands it over and closes the sheet.
                    AsyncImage(
                        model = item.url,
                        contentDescription = "GIF",
                        modifier = Modifier.aspectRatio(1f).clip(RoundedCornerShape(8.dp))
                            .clickable { onGifSelected(item); onDismiss() },
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }
    }
}
