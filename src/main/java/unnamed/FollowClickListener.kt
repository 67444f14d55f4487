package unnamed

/** A follow action of userId towards username (see ProfileViewModel.onFollowClick for the kinds). */
class FollowClickListener(
    private val viewModel: ProfileViewModel,
    private val userId: String,
    private val username: String,
    private val kind: Int,
) : () -> Unit {
    /**
     * Every click forwards the same three values, fixed at construction.
     */
    override fun invoke() {
        viewModel.onFollowClick(userId, username, kind)
    }
}
