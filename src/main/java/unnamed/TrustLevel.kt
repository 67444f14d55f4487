package unnamed

/** A user's standing, from the trust score (see UserRepository.updateTrustScore). */
enum class TrustLevel { OK, WARNING, BANNED }
