package unnamed;

import android.text.SpannableString;

/** A text whose spans and measurement were computed ahead of time. */
public class SpannedText extends SpannableString {
    public SpannedText(CharSequence source) {
        // Built only from the given text; the class adds no state of its own.
        super(source);
    }
}
