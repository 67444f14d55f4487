/*
 * A suspend function object that either loads trending hashtags (kind 0) or, for any other kind,
 * the top 50 users from the view model's repositories into state.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope

class LeaderboardSearchLambda(private val kind: Int, private val viewModel: SearchViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                viewModel.trendingState.value = viewModel.repository.getTrendingHashtags()
            }
            else -> {
                // Only this branch catches errors; a failure is logged and the previous
                // leaderboard value stays.
                try {
                    viewModel.leaderboardState.value = viewModel.userRepository.getTopUsers(50)
                } catch (e: Exception) {
                    Log.e("SearchVM", "Leaderboard failed: ${e.message}")
                }
            }
        }
    }
}
