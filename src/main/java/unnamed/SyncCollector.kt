/*
 * A FlowCollector whose emit behaviour depends on kind. Kind 0 recomputes comment counts on a
 * FeedViewModel, and 1 sends each value into a ProducerScope. Kind 2 stores the first value in an
 * ObjectRef and aborts collection, and any other kind runs a search on a SearchViewModel. target
 * is cast to the type each kind needs, so a mismatch throws ClassCastException at the first emit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.NULL
import kotlin.jvm.internal.Ref

class SyncCollector(
    val target: Any,
    val kind: Int
) : FlowCollector<Any?> {
    suspend fun refreshEntries(
        query: String
    ) {
        val searchViewModel = target as SearchViewModel
        val results = searchViewModel.results
        val entries = searchViewModel.entries
        val isLoading = searchViewModel.isLoading
        // A blank query clears both lists and loading without calling any repository.
        if (query.isBlank()) {
            entries.value = emptyList()
            results.value = emptyList()
            isLoading.value = false
            return
        }
        isLoading.value = true
        val items = searchViewModel.repository.searchTrustBits(query)
        val users = searchViewModel.userRepository.searchUsers(query)
        entries.value = items
        results.value = users
        // Counts are fetched one item at a time. A repeated id keeps the last count.
        searchViewModel.counts.value = items.associate { it.id to searchViewModel.commentRepository.countComments(it.id) }
        isLoading.value = false
    }

    suspend fun updateCommentCounts(
        items: List<TrustBit>
    ) {
        val feedViewModel = target as FeedViewModel
        val counts = items.associate { it.id to feedViewModel.commentRepository.countComments(it.id) }
        feedViewModel.commentCounts.value = counts
    }

    override suspend fun emit(item: Any?) {
        if (kind == 0) {
            updateCommentCounts(item as List<TrustBit>)
            return Unit
        }
        if (kind == 1) {
            (target as ProducerScope<Any?>).send(item ?: NULL)
            return
        }
        if (kind == 2) {

            (target as Ref.ObjectRef<Any?>).element = item
            // Throwing here ends collection right after the first value is stored.
            throw AbortFlowException(this)

        }
        refreshEntries(item as String)
    }
}
