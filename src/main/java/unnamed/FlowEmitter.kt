/*
 * Tags each emitted value with pageIndex and sends it to the shared channel, yielding after every
 * send.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

class FlowEmitter(
    val flow: SendChannel<IndexedValue<Any?>>,
    val pageIndex: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        flow.send(IndexedValue(pageIndex, value))
        kotlinx.coroutines.yield()
    }
}
