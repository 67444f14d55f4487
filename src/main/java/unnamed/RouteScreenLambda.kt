package unnamed

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import kotlinx.coroutines.launch

/**
 * Content of the "onboarding" (splash) and "main" routes, called as a composable destination
 * (scope, back stack entry, composer, changed). The constructor picks the route.
 */
class RouteScreenLambda private constructor(
    private val user: State<*>,
    private val navController: NavHostController?,
    private val onboardingDone: State<*>?,
    private val application: Application?,
    private val repository: NavGraphViewModel?,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /** Splash: user is the signed-in username (or null), onboardingDone the onboarding_done flag. */
    constructor(user: State<*>, navController: NavHostController, onboardingDone: State<*>) :
        this(user, navController, onboardingDone, null, null)

    /** Main: the signed-in user's screens; signing out goes back to auth. */
    constructor(application: Application, repository: NavGraphViewModel, user: State<*>) :
        this(user, null, null, application, repository)

    /**
     * Content always gets 0 as its change flags, whatever changed holds, and the call returns
     * Unit.
     */
    override fun invoke(scope: Any?, entry: Any?, composer: Any?, changed: Any?): Any? {
        // The cast holds because a composable lambda is invoked with a Composer and an Int of
        // change flags.
        val content: @Composable () -> Unit = { Content() }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, 0)
        return Unit
    }

    @Composable
    private fun Content() {
        // A non-null navController marks the splash constructor; the main constructor leaves it
        // null.
        if (navController != null) {
            SplashScreen(onFinished = {
                val (route, popUp) = when {
                    // Onboarding is checked first, so without the flag the slides come first even
                    // for a signed-in user; a null flag counts as not done.
                    onboardingDone?.value != true -> "onboarding_slides" to 11
                    user.value == null -> "auth" to 12
                    else -> "main" to 13
                }
                @Suppress("UNCHECKED_CAST")
                navController.navigate(route, LambdaDispatcher(popUp) as NavOptionsBuilder.() -> Unit)
            })
        } else {
            // The main constructor always sets application and repository, so these assertions
            // hold there.
            val repository = repository!!
            // A null username becomes an empty string. Logout signs out before clearing
            // usernameState, and cleanup runs in the repository's viewModelScope, so it outlives
            // this screen.
            MainScreen(application!!, user.value as String? ?: "", onLogout = {
                repository.userRepository.auth.signOut()
                repository.usernameState.value = null
                repository.viewModelScope.launch { SessionCleaner(repository).cleanup() }
            })
        }
    }
}
