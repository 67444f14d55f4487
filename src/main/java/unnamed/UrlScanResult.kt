package unnamed

/** The outcome of ChatRepository.fetchGif, the check of one link. */
data class UrlScanResult(val type: UrlSafetyLevel)
