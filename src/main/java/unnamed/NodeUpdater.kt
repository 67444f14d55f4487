@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode

/** For Java layout code: Compose's node Updater calls. */
object NodeUpdater {
    /** Stores the composite key hash and applies it to the node. */
    @JvmStatic
    fun initialize(hash: Int, updater: Composer, value: Int, block: (Any?, Any?) -> Any?) {
        // Stores the hash in the current slot before the node update is queued.
        updater.updateRememberedValue(hash)
        // apply queues block with the node and value; it runs when changes are applied, not here.
        updater.apply<Int, Any?>(value) { block.invoke(this, it) }
    }

    /** Updater.set for the node's modifier; block is ComposeUiNode.SetModifier. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun set(updater: Composer, modifier: Modifier, block: Any) {
        // An unchecked cast: a block of another type fails only when set calls it.
        Updater<ComposeUiNode>(updater).set(modifier, block as ComposeUiNode.(Modifier) -> Unit)
    }
}
