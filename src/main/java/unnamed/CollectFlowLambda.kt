package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class CollectFlowLambda(
    private val kind: Int,
    private val flowTransform: FlowTransform,
    private val item: Any?,
    private val owner: CoroutineScope,
    private val target: FlowCollector<Any?>
) {
    // Kind 0 applies the transform to a single item; any other kind collects the upstream flow.
    suspend fun run(): Any? {
        // The transform runs once for the given item and nothing is collected; item is ignored by
        // the other branch.
        if (kind == 0) {
            flowTransform.transform(target, item)
        } else {
            // A fresh slot per run keeps collectors from sharing state across runs.
            val slot = CollectorSlot()
            val collector = ScopedFlowCollector(slot, owner, flowTransform, target)
            flowTransform.flow.collect(collector)
        }
        return Unit
    }
}
