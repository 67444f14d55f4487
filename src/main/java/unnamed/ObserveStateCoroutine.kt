/*
 * Runs one suspend task chosen by kind, casting the receiver to the type that branch expects, so a
 * mismatched receiver throws ClassCastException. The scope argument is not used. Branches 1 and 3
 * suspend while their flows are collected into a SyncCollector. Branch 5 waits 8 seconds and then
 * calls the receiver. The default branch stores this device's FCM token for a username.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState
import coil.compose.AsyncImagePainter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class ObserveStateCoroutine(
    private val receiver: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val host = receiver as AsyncImagePainter
                // coil's painter keeps the request observation (snapshotFlow, mapLatest execute,
                // collect into its state) private; onRemembered starts it.
                host.onRemembered()
            }
            1 -> {
                val host = receiver as FeedViewModel
                host.allTrustBits.collect(SyncCollector(host, 0))
            }
            2 -> {
                val request = receiver as KeyedLoad
                request.loader.load(request.key)
            }
            3 -> {
                val host = receiver as SearchViewModel
                // debounce passes on a query value only when no newer value arrives within the
                // timeout that TimeoutSelector(7) gives for it.
                host.query.debounce(TimeoutSelector(7)).collect(SyncCollector(host, 3))
            }
            4 -> {
                val state = receiver as PagerState
                // Each invocation moves the pager forward exactly one page from the current page,
                // with animation.
                state.animateScrollToPage(state.currentPage + 1)
            }
            5 -> {
                delay(8000L)
                @Suppress("UNCHECKED_CAST")
                (receiver as () -> Unit)()
            }
            else -> {
                val username = receiver as String
                try {
                    // A null token ends the branch without writing anything.
                    val token = UserRepository().fetchOwnFcmToken() ?: return
                    UserRepository().updateFcmToken(username, token)
                } catch (e: Exception) {
                    // Failures while storing the token are ignored
                }
            }
        }
    }
}
