/*
 * Runs the wrapped channel-flow producer and then, once it returns, logs an error if the channel
 * is still open for sending. create builds the same class from the given context, capacity and
 * overflow policy, so every copy made through it keeps this check.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow as BaseChannelFlow
import kotlin.coroutines.CoroutineContext

class CallbackFlowBuilder<T>(
    @JvmField val scope: (Any?, Any?) -> Any?,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlowBuilder<T>(scope, context, capacity, onBufferOverflow) {

    override suspend fun produceImpl(scope: ProducerScope<T>) {
        super.produceImpl(scope)
        // The channel is open here only if the block returned without closing it, for example when
        // no awaitClose was used; if it is closed, there is nothing to report.
        val hasClosedMessage = scope.isClosedForSend
        if (hasClosedMessage) return
        Logger.error("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\nOtherwise, a callback/listener may leak in case of external cancellation.\nSee callbackFlow API documentation for the details.")
    }

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): BaseChannelFlow<T> =
        CallbackFlowBuilder(scope, context, capacity, onBufferOverflow)
}
