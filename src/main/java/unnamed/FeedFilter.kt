package unnamed

/** The feed's filter chips, in the order they are shown. */
enum class FeedFilter { ALL, FOLLOWING, TRENDING }
