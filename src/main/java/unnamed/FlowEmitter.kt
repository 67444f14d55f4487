package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FlowEmitter(
    val flow: Flow2<EmitValue>,
    val pageIndex: Int,
) : FlowCollector<Any?> {

    /**
     * Each value is tagged with this page index, then the coroutine yields so other collectors can
     * run.
     */
    override suspend fun emit(value: Any?) {
        flow.send(EmitValue(pageIndex, value))
        kotlinx.coroutines.yield()
    }
}
