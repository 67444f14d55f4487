package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the value held in [valueHolder] (with [EmptyKey] standing for null)
 * and then clears the holder.
 */
class EmitCurrentValue(
  val emitter: FlowCollector<Any?>,
  val valueHolder: Box<Any?>
) {
  suspend fun invoke() {
    // EmptyKey marks a held null, so it is mapped back to null before emitting; the holder is
    // cleared only after emit returns.
    val value = if (valueHolder.value === EmptyKey) null
                else valueHolder.value
    emitter.emit(value)
    valueHolder.value = null
  }
}
