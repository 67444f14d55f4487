package unnamed

/** Hears how far a chat upload is, in percent. */
fun interface MessageCallback {
    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun onUploadProgress(percent: Int)
}
