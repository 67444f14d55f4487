package unnamed

/** A click that runs the given action. */
class ActionHandler(
    private val kind: Int,
    private val action: () -> Unit,
) : () -> Unit {
    /**
     * Each call runs the action once, on the calling thread.
     */
    override fun invoke() {
        action.invoke()
    }
}
