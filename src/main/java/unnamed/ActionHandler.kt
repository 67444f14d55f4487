package unnamed

/** A click that runs the given action. */
class ActionHandler(
    private val kind: Int,
    private val action: NodeFactory,
) : NodeFactory {
    override fun invoke() {
        action.invoke()
    }
}
