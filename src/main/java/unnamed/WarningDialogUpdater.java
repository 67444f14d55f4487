/*
 * Recomposition callback that draws one of three composables again with the arguments it captured.
 * The five-argument constructor takes the kind from its caller. The four-argument one always sets
 * kind 2 and stores two Function0 callbacks. On each invoke, the Composer comes from the first
 * argument, the second argument is only unboxed, and kind picks the composable to call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

public final class WarningDialogUpdater implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int changed;
    public final int flags;

    /**
     * first must be a String. second must be a Modifier for kind 0 or a TextStyle for kind 1, as
     * the casts in invoke require.
     */
    public WarningDialogUpdater(int changed, int flags, int kind, Object second, String first) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * Kind 2 reaches the default branch, which shows the trust warning dialog.
     */
    public WarningDialogUpdater(int changed, Function0<Unit> first, Function0<Unit> second, int flags) {
        this.kind = 2;
        this.changed = changed;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        ((Integer) changedArg).intValue();
        Composer composer = (Composer) obj;
        // For kinds 0 and 1, changed gets its low bit set and is passed through
        // updateChangedFlags, while flags is passed unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int i = this.flags;
        Object secondValue = this.second;
        Object firstValue = this.first;
        // 0: section title, 1: hashtag text, otherwise the trust warning dialog
        switch (this.kind) {
            case 0:
                String title = (String) firstValue;
                Modifier modifier = (Modifier) secondValue;
                ComponentsKt.SectionTitle(title, modifier, composer, updateChangedFlags, i);
                return Unit.INSTANCE;
            case 1:
                String text = (String) firstValue;
                TextStyle style = (TextStyle) secondValue;
                ComponentsKt.HashtagText(text, style, composer, updateChangedFlags, i);
                return Unit.INSTANCE;
            default:
                Function0<Unit> warningMessage = (Function0<Unit>) firstValue;
                Function0<Unit> permissions = (Function0<Unit>) secondValue;
                // The roles swap here: changed is passed as it is, and flags gets the low bit and
                // goes through updateChangedFlags.
                TrustComponentsKt.trustWarningDialog(this.changed, warningMessage, permissions, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
        }
    }
}
