/*
 * Shows a full-height modal bottom sheet for picking a GIF, with the search text, results, loading
 * flag and error text kept in remembered state. The same state objects are passed both to
 * SearchCoroutine, which fills them, and to GifPickerContent, which reads and edits them. A search
 * starts on first composition and again each time the query text changes.
 */
package unnamed

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun GifPickerSheet(
    onDismiss: () -> Unit,
    onGifSelected: (Any?) -> Unit,
) {
    // With skipPartiallyExpanded set, the sheet has no half-height stop and opens fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val query = remember { mutableStateOf("") }

    val results = remember { mutableStateOf(emptyList<Any?>()) }

    // Starts true so the content shows a loading state before the first search has finished.
    val isLoading = remember { mutableStateOf(true) }

    val error = remember { mutableStateOf<String?>(null) }

    val keyboardController = LocalSoftwareKeyboardController.current

    LaunchedEffect(Unit) {
        // The query is still empty here, so the GIF search body loads the trending list.
        SearchCoroutine(4, query, isLoading, error, results).invoke(this)
    }

    // Reading the value here makes this composable recompose when the text changes, and the value
    // is used as the key of the effect below.
    val queryValue = query.value

    // Runs again whenever the search text changes
    LaunchedEffect(queryValue) {
        SearchCoroutine(4, query, isLoading, error, results).invoke(this)
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors.surfaceDark,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        GifPickerContent(
            keyboardController,
            onGifSelected,
            onDismiss,
            query,
            isLoading,
            error,
            results,
        )
    }
}

/**
 * Writing the value notifies any composable that reads this state, so they recompose.
 */
public fun setBooleanState(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}
