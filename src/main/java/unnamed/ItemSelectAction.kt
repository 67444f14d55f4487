package unnamed

/** Hands the TrustBit's id to [onSelect] (the list's open-comments callback). */
class ItemSelectAction(
    private val onSelect: ((Any?) -> Any?)?,
    private val item: TrustBit,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // With no callback, the click does nothing.
        onSelect?.invoke(item.id)
    }
}
