/*
 * Runs one of nine coroutine bodies chosen by stateIndex, each casting the four stored arguments
 * and the invoke receiver to the types that branch needs, so a mismatched combination fails with
 * ClassCastException. Branches post a comment, finish a channel-backed flow, start and stop a
 * shared flow, run a debounced search, load a profile, settle a seekable navigation transition,
 * handle predictive back, and save then fetch. Branch 3 builds a branch 2 instance for each
 * sharing command, so those two work as a pair.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.activity.OnBackPressedCallback
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.NO_VALUE
import kotlinx.coroutines.flow.internal.DONE
import kotlinx.coroutines.flow.internal.NULL
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Coroutine bodies selected by [stateIndex]; what [invoke] receives depends on the variant. */
class SearchCoroutine(val stateIndex: Int, val firstArg: Any?, val secondArg: Any?, val thirdArg: Any?, val fourthArg: Any?) : suspend (Any?) -> Unit {
    override suspend fun invoke(receiver: Any?) {
        when (stateIndex) {
            // Adds the comment through the view model's repository under its trustBitId, passing
            // the three string arguments and an empty string as the last parameter.
            0 -> {
                (firstArg as CommentsViewModel).repo.addComment(
                    (firstArg).trustBitId,
                    secondArg as String,
                    thirdArg as String,
                    fourthArg as String,
                    ""
                )
            }
            1 -> {
                val result = receiver as ChannelResult<Any?>
                val lastValue = thirdArg as Ref.ObjectRef<Any?>
                val downstream = fourthArg as FlowCollector<Any?>
                // A successful receive only records the value and returns, so each new value
                // overwrites the last and only the newest reaches downstream when the channel
                // closes.
                if (!result.isFailure) {
                    lastValue.element = result.getOrNull()
                }
                if (!result.isFailure) {
                    return
                }
                // A close with a cause rethrows it; a plain close emits any pending value, turning
                // the NULL marker back into a real null, then stores DONE.
                result.exceptionOrNull()?.let { throw it }
                val pending = lastValue.element
                if (pending != null) {
                    downstream.emit(if (pending !== NULL) pending else null)
                }
                lastValue.element = DONE
            }
            2 -> {
                val shared = thirdArg as MutableSharedFlow<Any?>
                // STOP needs no work here because collectLatest in branch 3 cancels the running
                // START collection as soon as the next command arrives.
                when (receiver as SharingCommand) {
                    SharingCommand.START -> (secondArg as Flow<Any?>).collect(shared)
                    SharingCommand.STOP -> {}
                    SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                        // NO_VALUE means no initial value was given, so the replay cache is
                        // cleared; otherwise the initial value is emitted into the shared flow
                        // instead.
                        if (fourthArg === NO_VALUE) {
                            shared.resetReplayCache()
                        } else {
                            shared.tryEmit(fourthArg)
                        }
                    }
                }
            }
            3 -> {
                val started = firstArg as SharingStarted
                val upstream = secondArg as Flow<Any?>
                val shared = thirdArg as MutableSharedFlow<Any?>
                // Eagerly collects upstream at once; Lazily waits for the first subscriber, then
                // collects for good; any other strategy turns subscriber counts into commands
                // handled by branch 2.
                if (started === SharingStarted.Eagerly) {
                    upstream.collect(shared)
                    return
                }
                if (started !== SharingStarted.Lazily) {
                    started.command(shared.subscriptionCount)
                        .distinctUntilChanged()
                        .collectLatest(SearchCoroutine(2, null, upstream, shared, fourthArg))
                    return
                }
                shared.subscriptionCount.first { it > 0 }
                upstream.collect(shared)
            }
            4 -> {
                val query = firstArg as State<String>
                val loading = secondArg as MutableState<Boolean>
                val nextToken = thirdArg as MutableState<String?>
                val results = fourthArg as MutableState<List<Any?>>
                // A one-character query does nothing; an empty query loads trending items only
                // when no results are shown, so clearing the field keeps earlier results.
                if (query.value.length < 2) {
                    if (query.value.length == 0 && results.value.isEmpty()) {
                        loading.value = true
                        val page = withContext(Dispatchers.IO, AuthLoadEffect("trending", "", null, 4) as suspend CoroutineScope.() -> Pair<List<Any?>, String?>)
                        results.value = page.first
                        nextToken.value = page.second
                        loading.value = false
                    }
                    return
                }
                // Wait for the user to stop typing before searching.
                delay(600)
                loading.value = true
                // No token from the previous query is left while the new search runs; the returned
                // pair holds the items first and the next-page token second.
                nextToken.value = null
                val page = withContext(Dispatchers.IO, AuthLoadEffect("search", query.value, null, 4) as suspend CoroutineScope.() -> Pair<List<Any?>, String?>)
                results.value = page.first
                nextToken.value = page.second
                loading.value = false
            }
            5 -> {
                val viewModel = thirdArg as ProfileViewModel
                val uid = secondArg as String
                // A blank uid skips everything; an unknown user keeps the current name but still
                // starts both profile loads, which run concurrently in viewModelScope.
                if (uid.isBlank()) {
                    return
                }
                val it = (firstArg as UserRepository).getUserByUid(uid)
                if (it != null) {
                    (fourthArg as MutableState<String>).value = it.displayName
                }
                viewModel.viewModelScope.launch(block = ProfileLoadBlock(viewModel, uid, uid, null, 5))
                viewModel.viewModelScope.launch(block = ProfileLoadBlock(viewModel, uid, uid, null, 6))
            }
            6 -> {
                val scope = receiver as CoroutineScope
                val transitionState = secondArg as SeekableTransitionState<NavBackStackEntry>
                val target = thirdArg as NavBackStackEntry
                if (transitionState.currentState != target) {
                    transitionState.animateTo(target)
                } else {
                    // Nanoseconds divided by 1,000,000 give milliseconds, and the time back to 0
                    // scales with the remaining fraction: 400 ms total at fraction 0.25 gives a
                    // 100 ms tween.
                    val totalDuration = (fourthArg as Transition<*>).totalDurationNanos / 1000000L
                    animate(
                        transitionState.fraction,
                        0f,
                        animationSpec = tween((transitionState.fraction * totalDuration).toInt()),
                        block = { value, _ ->
                            scope.launch {
                                // Each frame launches a seek while the value is above 0 and snaps
                                // to the target once it reaches 0.
                                if (value > 0) transitionState.seekTo(value)
                                if (value == 0f) transitionState.snapTo(target)
                            }
                        },
                    )
                }
            }
            7 -> {
                if (!(secondArg as OnBackPressedCallback).isEnabled) {
                    return
                }
                // onCompletion sets completed when the progress flow finishes, so check throws
                // IllegalStateException if onBack returned without collecting it to the end.
                var completed = false
                val onBack = thirdArg as suspend (Flow<Any?>) -> Unit
                onBack((fourthArg as ReceiveChannel<Any?>).consumeAsFlow().onCompletion { completed = true })
                check(completed) { "You must collect the progress flow" }
            }
            else -> {
                val viewModel = fourthArg as ItemViewModel
                val repository = viewModel.repository
                // The save happens before the selected id is read, and a blank id skips the fetch;
                // postValue lets the result be set from a background thread.
                repository.save(secondArg as String, thirdArg as String)
                val value = viewModel.selectedId.value
                if (value.isBlank()) {
                    return
                }
                viewModel.results.postValue(repository.fetch(value))
            }
        }
    }

}
