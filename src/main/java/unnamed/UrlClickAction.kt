package unnamed

/** Passes a fixed value to a callback on click. */
class UrlClickAction(
    private val kind: Int,
    private val value: String,
    private val callback: (String) -> Unit,
) : () -> Unit {
    /**
     * Every click passes the same stored value to the callback.
     */
    override fun invoke() {
        callback(value)
    }
}
