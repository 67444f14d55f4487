package unnamed

/** The outcome of ChatRepository.checkLink, the check of one link. */
data class UrlScanResult(val type: UrlSafetyLevel)
