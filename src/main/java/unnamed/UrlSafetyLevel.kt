package unnamed

/** How safe a link in a chat message is; a link with no entry has not been checked. */
enum class UrlSafetyLevel { SAFE, DANGEROUS, SUSPICIOUS, UNKNOWN }
