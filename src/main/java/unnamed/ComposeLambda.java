/*
 * Renders one of three Compose bodies, picked by kind: 0 and 1 each draw a TextButton whose click
 * handler is a remembered ClickAction over onClick and state, and any other value lays out a
 * column of two SettingsActionRow entries separated by a SettingsDivider. Each body receives the
 * Composer and the changed-parameter mask, may skip itself when nothing changed, and wraps its
 * work in optional trace events. Remembered values are read and written in a fixed order, which
 * Compose relies on to match slots across recompositions.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.DeleteForeverKt;
import androidx.compose.material.icons.outlined.LogoutKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

public final class ComposeLambda implements Function2<Object, Object, Object> {
    /**
     * 0 and 1 pick the two button bodies; every other value, not only 2, picks the settings
     * column.
     */
    public final int kind;
    public final Function0<Unit> onClick;
    /**
     * Handed to ClickAction in both button bodies and to StateUpdateAction for the second settings
     * row.
     */
    public final MutableState state;

    public ComposeLambda(Function0<Unit> onClick, MutableState mutableState, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unitValue = Unit.INSTANCE;
        Function0<Unit> onClick = this.onClick;
        MutableState mutableState = this.state;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                // The low two bits of the mask equal to 2 together with a skipping composer reuse
                // the group as is: a mask of 6 can skip, a mask of 1 always recomposes.
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Trace start and end sit at the two ends of the body, so each traceEventStart
                    // is matched by a traceEventEnd.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1165026461, ((Integer) obj2).intValue(), -1, "trustmecz.app.ui.components.TrustBitCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Components.kt:326)");
                    }
                    // The click handler is remembered and rebuilt only when onClick changes,
                    // so recomposition keeps the same lambda instance and buttons don't see a new
                    // callback each pass.
                    boolean zChanged = composer.changed(onClick);
                    Object objRememberedValue = composer.rememberedValue();
                    if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                        // ClickAction mode 2 here and mode 1 in case 1 pick different behaviours
                        // over the same onClick and state.
                        objRememberedValue = new ClickAction(onClick, mutableState, 2);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    // The button's content comes from ComposeSlotRenderer 28 while kind 1 uses 27,
                    // so the two buttons differ in both label slot and click mode.
                    ButtonKt.TextButton((Function0<Unit>) objRememberedValue, null, false, null, null, null, null, null, null, (Function3) new ComposeSlotRenderer(28), composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unitValue;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(343156262, ((Integer) obj2).intValue(), -1, "trustmecz.app.ui.components.TrustBitCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Components.kt:306)");
                    }
                    boolean zChanged2 = composer2.changed(onClick);
                    Object objRememberedValue2 = composer2.rememberedValue();
                    if (zChanged2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                        objRememberedValue2 = new ClickAction(onClick, mutableState, 1);
                        composer2.updateRememberedValue(objRememberedValue2);
                    }
                    ButtonKt.TextButton((Function0<Unit>) objRememberedValue2, null, false, null, null, null, null, null, null, (Function3) new ComposeSlotRenderer(27), composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unitValue;
            default:
                Composer composer3 = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(339195911, ((Integer) obj2).intValue(), -1, "trustmecz.app.ui.screens.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:246)");
                    }
                    Modifier.Companion companion = Modifier.Companion;
                    // Children stack from the top and align to the start edge.
                    MeasurePolicy measurePolicyColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer3, 0);
                    int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer3, 0);
                    CompositionLocalMap currentCompositionLocalMap = composer3.getCurrentCompositionLocalMap();
                    Modifier modifierMaterializeModifier = ComposedModifierKt.materializeModifier(composer3, companion);
                    ComposeUiNode.Companion companion2 = ComposeUiNode.Companion;
                    Function0<ComposeUiNode> constructor = companion2.getConstructor();
                    // Throws when the composer has no applier, since a layout node cannot be
                    // emitted without one.
                    if (composer3.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    // A node is created only while inserting for the first time; on recomposition
                    // the existing node is reused, and endNode closes it, so the two calls must
                    // stay paired.
                    composer3.startReusableNode();
                    if (composer3.getInserting()) {
                        composer3.createNode(constructor);
                    } else {
                        composer3.useNode();
                    }
                    Composer composerConstructor_impl = composer3;
                    Function2<Object, Object, Object> setBlock = ComposeNodeFactory.createSetBlock(companion2, composerConstructor_impl, measurePolicyColumnMeasurePolicy, composerConstructor_impl, currentCompositionLocalMap);
                    // The setup block reruns on first insertion or when the remembered composite
                    // key hash differs from the current one.
                    if (composerConstructor_impl.getInserting() || !Intrinsics.areEqual(composerConstructor_impl.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                        NodeUpdater.initialize(currentCompositeKeyHash, composerConstructor_impl, currentCompositeKeyHash, setBlock);
                    }
                    // The modifier is applied on every pass, unlike the key-dependent setup above.
                    NodeUpdater.set(composerConstructor_impl, modifierMaterializeModifier, companion2.getSetModifier());
                    ImageVector logout = LogoutKt.getLogout(Icons.Outlined.INSTANCE);
                    // The logout-icon row's action is rebuilt only when onClick changes, so one
                    // ActionHandler instance survives recompositions otherwise.
                    boolean zChanged3 = composer3.changed(onClick);
                    Object objRememberedValue4 = composer3.rememberedValue();
                    if (zChanged3 || objRememberedValue4 == Composer.Companion.getEmpty()) {
                        objRememberedValue4 = new ActionHandler(5, onClick);
                        composer3.updateRememberedValue(objRememberedValue4);
                    }
                    SettingsScreenKt.SettingsActionRow(logout, "Odhlásit se", "Odhlásit se ze všech zařízení", (Function0<Unit>) objRememberedValue4, composer3, 432);
                    SettingsScreenKt.SettingsDivider(composer3, 0);
                    ImageVector deleteForever = DeleteForeverKt.getDeleteForever(Icons.Outlined.INSTANCE);
                    // The delete-icon row's action has no change key, so it is built on first
                    // composition and reused afterwards.
                    Object objRememberedValue3 = composer3.rememberedValue();
                    if (objRememberedValue3 == Composer.Companion.getEmpty()) {
                        objRememberedValue3 = new StateUpdateAction(mutableState, 24);
                        composer3.updateRememberedValue(objRememberedValue3);
                    }
                    SettingsScreenKt.SettingsActionRow(deleteForever, "Smazat účet", "Nenávratně smaže všechna data", (Function0) objRememberedValue3, composer3, 3504);
                    // Closes the column node opened by startReusableNode; both rows and the
                    // divider must be emitted before it.
                    composer3.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unitValue;
        }
    }
}
