package unnamed

/** A load to run for one key: the effect body calls `loader.load(key)`. */
class KeyedLoad(val loader: Loader, val key: String) {
    /**
     * A fun interface, so a lambda can serve as the loader.
     */
    fun interface Loader {
        suspend fun load(key: String)
    }
}
