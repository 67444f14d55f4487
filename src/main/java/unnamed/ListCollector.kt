/*
 * Yields the child handles found in a job holder's current state into a sequence. A ChildNode
 * state yields its single child. An incomplete state's list is walked from its head, yielding each
 * ChildNode, and any other state yields nothing.
 */
package unnamed

class ListCollector(
    private val owner: JobStateHolder
) {
    // Yields every child registered in the owner's current state.
    suspend fun SequenceScope<ChildJobHandle>.collect() {
        when (val state = owner.state) {
            is ChildNode -> yield(state.child)
            is IncompleteState -> {
                // An incomplete state with no list has no children to yield.
                val list = state.list ?: return
                var node = list.next as LinkedNode
                // The head acts as a sentinel: the walk ends on returning to it, so a head whose
                // next is itself yields nothing.
                while (node != list) {
                    if (node is ChildNode) {
                        yield(node.child)
                    }
                    node = node.nextNode
                }
            }
        }
    }
}
