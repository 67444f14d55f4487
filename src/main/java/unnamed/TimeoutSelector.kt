package unnamed

/**
 * A debounce timeout per emitted value, chosen by kind. Kind 7, the search query's: a cleared
 * query applies at once, typing waits for a 300 ms pause.
 */
class TimeoutSelector(val kind: Int) : (String) -> Long {
    /**
     * Blank includes whitespace-only text, so spaces alone also apply without delay.
     */
    override fun invoke(value: String): Long = if (value.isBlank()) 0L else 300L
}
