/*
 * Holds two composable lambda instances, each created once when the class loads, wrapping a
 * ScreenSlotRenderer and a ComposeSlotRenderer under fixed keys.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder {
    public static final ComposableLambda lambdaOne = ComposableLambdaKt.composableLambdaInstance(-211519512, false, new ScreenSlotRenderer(3));
    public static final ComposableLambda lambdaTwo = ComposableLambdaKt.composableLambdaInstance(-688550077, false, new ComposeSlotRenderer(29));
}
