package unnamed

/** Finds the links in a chat message. */
object UrlExtractor {
    // http(s) links and bare "www." links, up to the next whitespace.
    private val urlRegex = Regex("""(?i)\b(?:https?://|www\.)[^\s<>"]+""")

    /** The links of [text] in order, each once, without trailing punctuation. */
    fun extract(text: String): List<String> =
        urlRegex.findAll(text).map { it.value.trimEnd('.', ',', ';', ':', '!', '?', ')') }.distinct().toList()
}
