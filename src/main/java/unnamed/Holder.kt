package unnamed

/** One row of IndexedItemRow: who (title, avatar image), when (epoch millis) and the text. */
data class Holder(
    val title: String,
    val imageUrl: String,
    val timestamp: Long,
    val body: String,
) {
    /** The row's list key (ComposableSingletonLambda 1). */
    val value: String get() = "$title@$timestamp"
}
