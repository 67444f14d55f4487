/*
 * Holds shared drawable state arrays.
 */
package unnamed;

/** Drawable state sets. */
public final class StateSets {
    public static final int[] EMPTY_STATE = new int[0];
    public static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private StateSets() {
    }
}
