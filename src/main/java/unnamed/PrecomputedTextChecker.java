/*
 * Treats text as precomputed when it is an Android PrecomputedText or a SpannedText, passing kind
 * to the CharSequenceMatcher superclass.
 */
package unnamed;

import android.text.PrecomputedText;

public final class PrecomputedTextChecker extends CharSequenceMatcher {
    public PrecomputedTextChecker(int kind) {
        super(kind);
    }

    @Override // unnamed.CharSequenceMatcher
    public final boolean isPrecomputed(CharSequence charSequence) {
        return (charSequence instanceof PrecomputedText) || (charSequence instanceof SpannedText);
    }
}
