package unnamed

/** The content type of a chat list row (ScreenBuilder tag 0): the item's class. */
class ItemKeyLambda(private val items: SnapshotList, private val kind: Int) : (Any?) -> Any? {
    /**
     * Null when the row's item is null. index must be an Int.
     */
    override fun invoke(index: Any?): Any? = items[index as Int]?.javaClass
}
