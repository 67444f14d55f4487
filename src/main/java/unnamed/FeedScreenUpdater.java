/*
 * Takes a Composer and an Integer and calls FeedScreen with the eight stored arguments, returning
 * Unit. The Integer is only cast-checked; the stored changedFlags value, not the Integer, drives
 * the flags passed on. Because the lambdas are held as fields, every invocation reuses the same
 * instances.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

// Recomposes FeedScreen with the captured arguments.
public final class FeedScreenUpdater implements Function2<Object, Object, Object> {
    public final FeedViewModel owner;
    public final StoriesViewModel state;
    public final String title;
    public final String subtitle;
    /**
     * Changed-flags value from the first call, reused on every later invocation.
     */
    public final int changedFlags;
    public final Function1<Object, Object> leadingContent;
    public final Function1<Object, Object> content;
    public final Function0<Unit> trailingContent;

    public FeedScreenUpdater(FeedViewModel owner, StoriesViewModel state, String title, String subtitle, Function1<Object, Object> leadingContent, Function0<Unit> trailingContent, Function1<Object, Object> content, int changedFlags) {
        this.owner = owner;
        this.state = state;
        this.title = title;
        this.subtitle = subtitle;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer) composer;
        ((Integer) i).getClass();
        // Bit 0 is forced on before RecomposeScopeImplKt.updateChangedFlags adjusts the value; for
        // example, stored flags 6 become 7 before adjustment.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        FeedScreenKt.FeedScreen(owner, state, title, subtitle, (Function1) leadingContent, trailingContent, (Function1) content, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
