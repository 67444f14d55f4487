package unnamed

import androidx.compose.runtime.MutableState

/** Selects tab [index]: both the tab index and the selected tab take the new value. */
fun setTabIndex(tabIndexState: MutableState<Int>, selectedTabState: MutableState<Int>, index: Int) {
    // Writing both values keeps the two states in step.
    tabIndexState.value = index
    selectedTabState.value = index
}
