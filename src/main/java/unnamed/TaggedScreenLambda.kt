/*
 * Acts as a four-argument navigation destination and draws one of two screens, chosen by tag. Tag
 * 0 shows onboarding. When it finishes, it stores the done flag and navigates to "auth". Any other
 * tag shows the auth screen, which navigates to "main" once authenticated. Both navigations use a
 * LambdaDispatcher for their options.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import kotlinx.coroutines.launch

/**
 * Content of the "onboarding_slides" (tag 0) and "auth" (tag 1) routes, called as a composable
 * destination (scope, back stack entry, composer, changed).
 */
class TaggedScreenLambda(
    private val repository: NavGraphViewModel,
    private val navController: NavHostController,
    private val tag: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(scope: Any?, entry: Any?, composer: Any?, changed: Any?): Any? {
        val content: @Composable () -> Unit = { Content() }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, 0)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Content() {
        if (tag == 0) {
            // The DataStore write is launched and not awaited, so navigation to auth happens right
            // away, before the flag is stored.
            OnboardingScreen(onFinish = {
                repository.viewModelScope.launch { repository.dataStore.edit { it[AppPreferences.onboardingDoneKey] = true } }
                navController.navigate("auth", LambdaDispatcher(15) as NavOptionsBuilder.() -> Unit)
            })
        } else {
            AuthScreen(repository, onAuthenticated = {
                navController.navigate("main", LambdaDispatcher(14) as NavOptionsBuilder.() -> Unit)
            })
        }
    }
}
