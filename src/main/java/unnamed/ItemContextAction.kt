/*
 * Opens a chooser over a plain-text send intent that carries the TrustBit's text. The second
 * constructor takes its arguments in the other order and sets kind to 0.
 */
package unnamed

import android.content.Context
import android.content.Intent

/** Shares the TrustBit's text through the system share sheet. */
class ItemContextAction(
    private val context: Context,
    private val item: TrustBit,
    private val kind: Int
) : () -> Unit {
    constructor(item: TrustBit, context: Context) : this(context, item, 0)

    override fun invoke() {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, item.text)
        // NEW_TASK lets a context that is not an activity start the chooser.
        context.startActivity(Intent.createChooser(send, "Sdílet").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
