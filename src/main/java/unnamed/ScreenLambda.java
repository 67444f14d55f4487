/*
 * Packs several small callbacks into one two-argument function class, picking the behaviour by
 * kind and reading its two captured values from second and arg. Kinds 0, 1, 2 and 5 and the
 * default branch are composable bodies that take a Composer and a changed mask; each skips its
 * body when the mask's low two bits equal 2 and the composer is skipping, and otherwise wraps the
 * body in optional trace events. Kinds 3 and 4 take two strings instead, storing them into two
 * states or passing them on to a profile update. Every branch returns Unit.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.BadgeKt;
import androidx.compose.material.icons.outlined.EmailKt;
import androidx.compose.material.icons.outlined.LockKt;
import androidx.compose.material.icons.outlined.SendKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.ktx.AuthKt;
import com.google.firebase.ktx.Firebase;

public final class ScreenLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in invoke; any value other than 0 to 5 falls through to the theme branch.
     */
    public final int kind;
    /**
     * Captured values whose types depend on kind; invoke casts them on every call, so a mismatched
     * pair only fails with a ClassCastException when invoked.
     */
    public final Object second;
    public final Object arg;

    /**
     * Builds the kind 3 setter: the first state goes into arg and the second into second, matching
     * how case 3 reads them back.
     */
    public ScreenLambda(MutableState firstState, MutableState secondState) {
        this.kind = 3;
        this.arg = firstState;
        this.second = secondState;
    }

    public ScreenLambda(int kind, Object second, Object arg) {
        this.kind = kind;
        this.second = second;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Unit unitValue = Unit.INSTANCE;
        int kind = this.kind;
        Object second = this.second;
        Object arg = this.arg;
        switch (kind) {
            case 0: {
                // Kind 0: a text button bound to the auth view model and a mutable state.
                AuthViewModel authViewModel = (AuthViewModel) second;
                MutableState mutableState = (MutableState) arg;
                Composer composer = (Composer) p1;
                int changed = ((Number) p2).intValue();
                // Low bits equal to 2 with a skipping composer means the body is jumped over to
                // the group end instead of being run again.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(32693605, changed, -1, "trustmecz.app.ui.screens.AuthScreen.<anonymous>.<anonymous> (AuthScreen.kt:56)");
                    }
                    // The click action is remembered and rebuilt only when the view model instance
                    // changes or nothing has been stored yet, so the button keeps the same
                    // callback across recompositions.
                    boolean changedInstance = composer.changedInstance(authViewModel);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ErrorDialogContent(authViewModel, mutableState, 1);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The button's label is drawn by the slot renderer passed as its content.
                    ButtonKt.TextButton((Function0<Unit>) rememberedValue, null, false, null, null, null, null, null, null, (Function3) new ComposeSlotRenderer(0), composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unitValue;
            }
            case 1: {
                // Kind 1: the content of the send button, reading a loading state and the current
                // message text on each run of the body.
                State loadingState = (State) second;
                State textState = (MutableState) arg;
                Composer composer = (Composer) p1;
                int changed = ((Number) p2).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1491331691, changed, -1, "trustmecz.app.ui.screens.ChatScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:256)");
                    }
                    // While loading is true a small progress indicator replaces the send icon;
                    // each branch opens its own replace group key, so switching between them
                    // replaces the group rather than reusing the other branch's slots.
                    if (((Boolean) loadingState.getValue()).booleanValue()) {
                        composer.startReplaceGroup(1120738020);
                        ComposeInterop.CircularProgressIndicator(ComposeInterop.size(Modifier.Companion, 18f), ComposeInterop.white(), 2f, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1120892555);
                        ImageVector send = SendKt.getSend(Icons.Outlined.INSTANCE);
                        // The icon turns white once the text has any non-blank character and uses
                        // the secondary text color while it is empty or only whitespace.
                        long iconColor = !StringsKt.isBlank((String) textState.getValue()) ? ComposeInterop.white() : ComposeInterop.textSecondary();
                        ComposeInterop.Icon(send, "Odeslat", ComposeInterop.size(Modifier.Companion, 18f), iconColor, composer, 0);
                        composer.endReplaceGroup();
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unitValue;
            }
            case 2: {
                // Kind 2: a header built from a display name and a username.
                String name = (String) second;
                String username = (String) arg;
                Composer composer = (Composer) p1;
                int changed = ((Number) p2).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(827253099, changed, -1, "trustmecz.app.ui.screens.ChatScreen.<anonymous>.<anonymous> (ChatScreen.kt:131)");
                    }
                    Alignment.Companion companion = Alignment.Companion;
                    // Emits a row with 10 spacing between children, centered vertically, holding
                    // an avatar of size 34 and a column with the name and the handle.
                    MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(ComposeInterop.spacedBy(10f), companion.getCenterVertically(), composer, 54);
                    int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
                    CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier.Companion modifierCompanion = Modifier.Companion;
                    Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
                    ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
                    Function0<ComposeUiNode> rowConstructor = nodeCompanion.getConstructor();
                    // Node emission needs an applier; without one the invalidApplier path is taken
                    // before any node is started.
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    // A new node is created while inserting on first composition, and the existing
                    // one is reused on recomposition.
                    if (composer.getInserting()) {
                        composer.createNode(rowConstructor);
                    } else {
                        composer.useNode();
                    }
                    Composer rowUpdater = composer;
                    Function2<Object, Object, Object> rowSetBlock = ComposeNodeFactory.createSetBlock(nodeCompanion, rowUpdater, rowMeasurePolicy, rowUpdater, rowLocalMap);
                    // The set block runs when the node is new or when the remembered composite key
                    // hash no longer matches the current one.
                    if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), Integer.valueOf(rowKeyHash))) {
                        NodeUpdater.initialize(rowKeyHash, rowUpdater, rowKeyHash, rowSetBlock);
                    }
                    NodeUpdater.set(rowUpdater, rowModifier, nodeCompanion.getSetModifier());
                    RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
                    ComponentsKt.TrustMeAvatar(name, username, 34f, null, null, composer, 384, 24);
                    MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), companion.getStart(), composer, 0);
                    int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
                    CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
                    Function0<ComposeUiNode> columnConstructor = nodeCompanion.getConstructor();
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(columnConstructor);
                    } else {
                        composer.useNode();
                    }
                    Composer columnUpdater = composer;
                    Function2<Object, Object, Object> columnSetBlock = ComposeNodeFactory.createSetBlock(nodeCompanion, columnUpdater, columnMeasurePolicy, columnUpdater, columnLocalMap);
                    if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), Integer.valueOf(columnKeyHash))) {
                        NodeUpdater.initialize(columnKeyHash, columnUpdater, columnKeyHash, columnSetBlock);
                    }
                    NodeUpdater.set(columnUpdater, columnModifier, nodeCompanion.getSetModifier());
                    ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
                    // Name in semibold at size 15, then the username prefixed with @ at size 12 in
                    // the secondary color.
                    ComposeInterop.Text(name, ComposeInterop.white(), 15, FontWeight.Companion.getSemiBold(), composer, 0);
                    ComposeInterop.Text("@".concat(username), ComposeInterop.textSecondary(), 12, null, composer, 0);
                    // The first endNode closes the column and the second closes the row, in
                    // reverse order of how they were started.
                    composer.endNode();
                    composer.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unitValue;
            }
            case 3: {
                // Kind 3: stores the two incoming strings into the two captured states.
                MutableState firstState = (MutableState) arg;
                MutableState secondState = (MutableState) second;
                String firstValue = (String) p1;
                String secondValue = (String) p2;
                // getClass on each string throws a NullPointerException for null, before either
                // state has been changed.
                firstValue.getClass();
                secondValue.getClass();
                firstState.setValue(firstValue);
                secondState.setValue(secondValue);
                return unitValue;
            }
            case 4: {
                // Kind 4: forwards two strings to the profile view model.
                ProfileViewModel viewModel = (ProfileViewModel) second;
                String capturedValue = (String) arg;
                String firstValue = (String) p1;
                String secondValue = (String) p2;
                firstValue.getClass();
                secondValue.getClass();
                // The string captured in arg goes first, followed by the two call arguments in
                // their call order.
                viewModel.updateProfile(capturedValue, firstValue, secondValue);
                return unitValue;
            }
            case 5: {
                // Kind 5: an account section built from a username and a mutable state.
                String username = (String) second;
                MutableState mutableState = (MutableState) arg;
                Composer composer = (Composer) p1;
                int changed = ((Number) p2).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1455164037, changed, -1, "trustmecz.app.ui.screens.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:189)");
                    }
                    // Emits one column holding a password action row, an email row and a username
                    // row, separated by dividers.
                    MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                    int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
                    CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
                    ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
                    Function0<ComposeUiNode> columnConstructor = nodeCompanion.getConstructor();
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(columnConstructor);
                    } else {
                        composer.useNode();
                    }
                    Composer columnUpdater = composer;
                    Function2<Object, Object, Object> columnSetBlock = ComposeNodeFactory.createSetBlock(nodeCompanion, columnUpdater, columnMeasurePolicy, columnUpdater, columnLocalMap);
                    // Same rule as in the header: the set block runs when inserting or when the
                    // remembered key hash no longer matches.
                    if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), Integer.valueOf(columnKeyHash))) {
                        NodeUpdater.initialize(columnKeyHash, columnUpdater, columnKeyHash, columnSetBlock);
                    }
                    NodeUpdater.set(columnUpdater, columnModifier, nodeCompanion.getSetModifier());
                    ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
                    ImageVector lock = LockKt.getLock(Icons.Outlined.INSTANCE);
                    Object rememberedValue = composer.rememberedValue();
                    // Remembered without a key, so the action is built once on first composition
                    // and kept from then on.
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new StateUpdateAction(mutableState, 19);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    SettingsScreenKt.SettingsActionRow(lock, "Změnit heslo", "Odešleme odkaz na tvůj e-mail", (Function0) rememberedValue, composer, 3504);
                    SettingsScreenKt.SettingsDivider(composer, 0);
                    ImageVector email = EmailKt.getEmail(Icons.Outlined.INSTANCE);
                    // The signed-in user is read on every run of the body; with no user, or a user
                    // whose email is null, the row shows an empty string.
                    FirebaseUser currentUser = AuthKt.getAuth(Firebase.INSTANCE).getCurrentUser();
                    String emailText = "";
                    String userEmail = currentUser != null ? currentUser.getEmail() : emailText;
                    if (userEmail != null) {
                        emailText = userEmail;
                    }
                    SettingsScreenKt.SettingsInfoRow(email, "E-mail", emailText, composer, 48);
                    SettingsScreenKt.SettingsDivider(composer, 0);
                    // The username row shows the captured username with an @ prefix.
                    SettingsScreenKt.SettingsInfoRow(BadgeKt.getBadge(Icons.Outlined.INSTANCE), "Uživatelské jméno", "@".concat(username), composer, 48);
                    // Only one node was started in this branch, so a single endNode closes it.
                    composer.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unitValue;
            }
            default: {
                // Any other kind: applies the app theme around captured content.
                ColorScheme colorScheme = (ColorScheme) second;
                Function2<Object, Object, Object> content = (Function2<Object, Object, Object>) arg;
                Composer composer = (Composer) p1;
                int changed = ((Number) p2).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1582961788, changed, -1, "trustmecz.app.ui.theme.TrustMeTheme.<anonymous> (Theme.kt:68)");
                    }
                    // Wraps the content in a MaterialTheme with the captured color scheme and the
                    // app typography.
                    MaterialThemeKt.MaterialTheme(colorScheme, null, AppTypography.typography, (Function2) content, composer, 384, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unitValue;
            }
        }
    }
}
