package unnamed;

import androidx.core.text.PrecomputedTextCompat;

/** Tells whether a text is already precomputed; the kind tells its users apart. */
public class CharSequenceMatcher {
    public final int kind;

    public CharSequenceMatcher(int kind) {
        this.kind = kind;
    }

    public boolean isPrecomputed(CharSequence charSequence) {
        // Subclasses of PrecomputedTextCompat match as well; null gives false.
        return charSequence instanceof PrecomputedTextCompat;
    }
}
