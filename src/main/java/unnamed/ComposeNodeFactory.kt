@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

/** For Java layout code: what Compose's inline Layout does after creating the node. */
object ComposeNodeFactory {
    /**
     * Sets the measure policy and the composition locals of the node (companion is
     * ComposeUiNode.Companion); returns the key-hash setter.
     */
    @JvmStatic
    @OptIn(ExperimentalComposeUiApi::class)
    fun createSetBlock(
        companion: Any,
        updater: Composer,
        measurePolicy: MeasurePolicy,
        localsUpdater: Composer,
        locals: CompositionLocalMap,
    ): (Any?, Any?) -> Any? {
        // set applies a value when the node is inserted or when it differs from the last one. Same
        // order as Layout: measure policy, then locals.
        Updater<ComposeUiNode>(updater).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(localsUpdater).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The node must be a ComposeUiNode and the hash an Int, or the casts throw
        // ClassCastException.
        return { node, hash -> setKeyHash(node as ComposeUiNode, hash as Int) }
    }
}
