package unnamed

/** One question of the trust questionnaire: its text, the options and the index of the right one. */
data class TrustQuestion(val title: String, val items: List<String>, val correctIndex: Int)
