package unnamed

/** A no-argument callback that does nothing; the kind tells its call sites apart. */
class EmptyClickCallback(private val kind: Int) : () -> Unit {
    /**
     * Does nothing for every kind; kind is only stored.
     */
    override fun invoke() {}
}
