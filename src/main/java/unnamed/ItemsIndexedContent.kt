/*
 * Renders one row of an indexed lazy list of TrustBit items as a four-argument function of scope,
 * index, composer and flags, with one of three layouts chosen by variant. Each path uses the flags
 * and change checks on scope and index to decide whether to skip. Otherwise it takes the item at
 * index, reads its count from selectionCounts, and remembers click, select and context callbacks
 * so they are rebuilt only when their inputs change. The first two paths wrap the card in a padded
 * Box layout node, and the third gives it an item-animation modifier instead. Remembered slots are
 * read in a fixed order, and the conditional owner callback sits in its own replace group, so
 * slots stay aligned across recompositions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package unnamed

import android.content.Context
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel
import kotlin.jvm.internal.Lambda

/**
 * One instance is the content for every row of the list, and items is indexed directly by the
 * index argument, so an index outside its range throws. selectionCounts maps an item id to the
 * count shown on its card. query is passed to every card and, in variant 0, is also compared with
 * each item's username.
 */
class ItemsIndexedContent(
    val items: List<TrustBit>,
    val query: String?,
    val owner: AndroidViewModel,
    val onSelect: ((Any?) -> Any?)?,
    val context: Context,
    val selectionCounts: State<Map<String, Int>>,
    val variant: Int
) : Lambda<Unit>(
    4
),
Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Variant 0 and 1 expect owner to be a ProfileViewModel; any other variant expects a
     * SearchViewModel, so a mismatch fails with a ClassCastException on first composition.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, composering: Int) {
        // variant is fixed at construction, so every call on one instance takes the same branch
        // and uses the same slot layout.
        when (variant) {
            0 -> boxedCardWithOwnerAction(scope, index, composer, composering)
            1 -> boxedCard(scope, index, composer, composering)
            else -> animatedCard(scope, index, composer, composering)
        }
    }

    private fun boxedCardWithOwnerAction(scope: LazyItemScope, index: Int, composer: Composer, composering: Int) {
        val itemOwner = owner as ProfileViewModel
        var dirty = composering
        // The composer is asked only when the incoming flags carry nothing for scope, meaning the
        // bits under mask 6 are zero. It then adds 4 if scope changed and 2 if not. Index follows
        // the same pattern with mask 0x30, adding 32 or 16.
        if ((composering and 6) == 0) {
            dirty = composering or (if (composer.changed(scope)) 4 else 2)
        }
        if ((composering and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skipping needs the masked flags to equal 146. That is the 2 and 16 bits for unchanged
        // scope and index, plus the 0x80 bit from the incoming flags, with the 1 bit clear. For
        // example, incoming flags of 0 with both arguments unchanged give dirty 18, which masks to
        // 18, so the row recomposes.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The same check guards traceEventEnd below, so a start is always paired with an end.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }
            val item = items[index]
            // The group opened here is closed only after endNode, so the Box node and all
            // remembered callbacks sit inside it.
            composer.startReplaceGroup(26929647)
            val modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp)
            // Box measure policy with top-start alignment that does not propagate minimum
            // constraints to its child.
            val box = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifier)
            val factory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // A node is created only on first insertion and reused on recomposition. Updater.set
            // then writes each property on insert or when its value differs from the last one
            // written.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(box, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            updater.set(materialized, ComposeUiNode.SetModifier)
            // Reading the State value during composition makes this row recompose when the map
            // changes. An id missing from the map shows 0.
            val intValue = selectionCounts.value[item.id] ?: 0
            // The non-short-circuit or runs every check each time, because each check reads and
            // writes its own slot. With || a true first check would skip the rest and shift later
            // slots. query is compared by equality, while owner and item are compared by
            // reference.
            val objChanged = composer.changedInstance(itemOwner) or
                    composer.changedInstance(item) or
                    composer.changed(query)
            // rememberedValue returns Composer.Empty the first time this slot is reached, so the
            // callback is always built on first composition and then kept until an input changes.
            var clickAction = composer.rememberedValue()
            if (objChanged || clickAction === Composer.Empty) {
                clickAction = ItemClickAction(
                    itemOwner,
                    item,
                    query,
                    0
                )
                composer.updateRememberedValue(clickAction)
            }
            val onClick = clickAction as () -> Unit
            // The select callback depends only on onSelect and the item, so a new query or owner
            // does not rebuild it.
            val onClickObjChanged = composer.changed(onSelect) or composer.changedInstance(item)
            var onClickAction = composer.rememberedValue()
            if (onClickObjChanged || onClickAction === Composer.Empty) {
                onClickAction = ItemSelectAction(onSelect, item, 1)
                composer.updateRememberedValue(onClickAction)
            }
            val onSelectItem = onClickAction as () -> Unit
            val ctxObjChanged = composer.changedInstance(item) or composer.changedInstance(context)
            var contextAction = composer.rememberedValue()
            if (ctxObjChanged || contextAction === Composer.Empty) {
                contextAction = ItemContextAction(item, context)
                composer.updateRememberedValue(contextAction)
            }
            val onContext = contextAction as () -> Unit
            // Only the item's author gets the extra owner action.
            val onOwnerAction: (() -> Unit)?
            if (item.username == query) {
                // Both branches open a replace group, the else branch an empty one. Switching a
                // row between author and non-author then replaces this region instead of reading
                // the owner callback's slot as a later one.
                composer.startReplaceGroup(1000385086)
                val ownerObjChanged = composer.changedInstance(itemOwner) or
                        composer.changedInstance(item) or
                        composer.changed(query)
                var ownerAction = composer.rememberedValue()
                if (ownerObjChanged || ownerAction === Composer.Empty) {
                    // Same inputs as the click callback but built with 1 as its last argument, and
                    // stored in its own slot inside this group.
                    ownerAction = ItemClickAction(itemOwner, item, query, 1)
                    composer.updateRememberedValue(ownerAction)
                }
                onOwnerAction = ownerAction as () -> Unit
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1000481495)
                composer.endReplaceGroup()
                // A null query and a null username compare equal and take the branch above. Every
                // other mismatch passes null to the card.
                onOwnerAction = null
            }
            // The lambda is invoked at once with the current composer and flags 0, so the card is
            // emitted as the Box's child and does all of its own change checks.
            val card: @Composable () -> Unit = {
            TrustBitCard(
                item,
                intValue,
                query,
                onClick,
                onSelectItem,
                onContext,
                {},
                onOwnerAction,
                false,
                null,
                null,
                null,
                Modifier
            )
            }
            (card as (Composer, Int) -> Unit).invoke(composer, 0)
            // endNode must come before endReplaceGroup, so the node is closed inside the group
            // that opened around it.
            composer.endNode()
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Same row shape as variant 0, but with 10 dp bottom padding. The click callback is built with
     * 2 and the select callback with 3, the context callback takes (context, item, 3), and no
     * owner action is ever passed.
     */
    private fun boxedCard(scope: LazyItemScope, index: Int, composer: Composer, composering: Int) {
        val itemOwner = owner as ProfileViewModel
        var dirty = composering
        if ((composering and 6) == 0) {
            dirty = composering or (if (composer.changed(scope)) 4 else 2)
        }
        if ((composering and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }
            val item = items[index]
            composer.startReplaceGroup(1945285459)
            val modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 10.dp)
            val box = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifier)
            val factory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(box, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            updater.set(materialized, ComposeUiNode.SetModifier)
            val trackedCount = selectionCounts.value[item.id] ?: 0
            val objChanged = composer.changedInstance(itemOwner) or
                    composer.changedInstance(item) or
                    composer.changed(query)
            var clickAction = composer.rememberedValue()
            if (objChanged || clickAction === Composer.Empty) {
                clickAction = ItemClickAction(itemOwner, item, query, 2)
                composer.updateRememberedValue(clickAction)
            }
            val onClick = clickAction as () -> Unit
            val onClickObjChanged = composer.changed(onSelect) or composer.changedInstance(item)
            var onClickAction = composer.rememberedValue()
            if (onClickObjChanged || onClickAction === Composer.Empty) {
                onClickAction = ItemSelectAction(onSelect, item, 3)
                composer.updateRememberedValue(onClickAction)
            }
            val onSelectItem = onClickAction as () -> Unit
            val ctxObjChanged = composer.changedInstance(context) or composer.changedInstance(item)
            var contextAction = composer.rememberedValue()
            if (ctxObjChanged || contextAction === Composer.Empty) {
                contextAction = ItemContextAction(context, item, 3)
                composer.updateRememberedValue(contextAction)
            }
            val card: @Composable () -> Unit = {
            TrustBitCard(
                item,
                trackedCount,
                query,
                onClick,
                onSelectItem,
                contextAction as () -> Unit,
                {},
                null,
                false,
                null,
                null,
                null,
                Modifier
            )
            }
            (card as (Composer, Int) -> Unit).invoke(composer, 0)
            composer.endNode()
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Emits the card without a wrapping layout node, so this path has no padding and no node start
     * or end. The owner must be a SearchViewModel, and the onLike callback is a
     * TrustBitClickAction built with 2.
     */
    private fun animatedCard(scope: LazyItemScope, index: Int, composer: Composer, composering: Int) {
        val itemOwner = owner as SearchViewModel
        var dirty = composering
        if ((composering and 6) == 0) {
            dirty = composering or (if (composer.changed(scope)) 4 else 2)
        }
        if ((composering and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }
            val item = this.items[index]
            composer.startReplaceGroup(-175588563)
            // An id absent from the map gives 0, as in the other paths.
            val trackedCount = this.selectionCounts.value[item.id] ?: 0
            val likeInputsChanged = composer.changedInstance(itemOwner) or
                    composer.changedInstance(item) or
                    composer.changed(query)
            var likeAction = composer.rememberedValue()
            if (likeInputsChanged || likeAction === Composer.Empty) {
                likeAction = TrustBitClickAction(itemOwner, item, query, 2)
                composer.updateRememberedValue(likeAction)
            }
            val onLike = likeAction as () -> Unit
            val selectInputsChanged = composer.changed(onSelect) or composer.changedInstance(item)
            var selectAction = composer.rememberedValue()
            if (selectInputsChanged || selectAction === Composer.Empty) {
                selectAction = ItemSelectAction(onSelect, item, 2)
                composer.updateRememberedValue(selectAction)
            }
            val onOpenComments = selectAction as () -> Unit
            val contextInputsChanged = composer.changedInstance(context) or composer.changedInstance(item)
            var contextAction = composer.rememberedValue()
            if (contextInputsChanged || contextAction === Composer.Empty) {
                contextAction = ItemContextAction(context, item, 2)
                composer.updateRememberedValue(contextAction)
            }
            val onClose = contextAction as () -> Unit
            // animateItem needs LazyItemScope as receiver, which is why scope is applied here.
            val card: @Composable () -> Unit = {
            TrustBitCard(
                item,
                trackedCount,
                query,
                onLike,
                onOpenComments,
                onClose,
                {},
                null,
                false,
                null,
                null,
                null,
                with(scope) { Modifier.animateItem() }
            )
            }
            (card as (Composer, Int) -> Unit).invoke(composer, 0)
            // Only the replace group is closed here, because this path opened no node.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
