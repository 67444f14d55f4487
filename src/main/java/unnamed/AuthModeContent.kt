/*
 * Renders one of two auth forms, login or registration, and `isLoginMode` decides which. Every
 * text field reads from and writes to a `MutableState` passed in by the caller. The form values
 * therefore live outside this class and stay the same when the mode flips. Each submit button
 * sends the values current at click time to `viewModel`, along with a callback that stores any
 * error in `loginError` and the `onAuthenticated` callback. While `isLoading` is true, a loader
 * takes the place of the submit button.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The class keeps only references to the caller's state holders and never creates its own, so the
 * caller decides how long the form values last.
 */
internal class AuthModeContent(
    private val viewModel: AuthViewModel,
    private val onAuthenticated: () -> Unit,
    private val loginEmail: MutableState<String>,
    private val loginPassword: MutableState<String>,
    private val isLoading: State<Boolean>,
    private val loginError: MutableState<String>,
    private val registerName: MutableState<String>,
    private val registerUsername: MutableState<String>,
    private val registerEmail: MutableState<String>,
    private val registerPassword: MutableState<String>
) {

    /**
     * As an `invoke` operator, an instance can be called like a composable function, and
     * `isLoginMode` picks which form is emitted on each composition.
     */
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, isLoginMode: Boolean) {
        if (isLoginMode) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                TrustMeTextField(
                    value = loginEmail.value, onValueChange = { loginEmail.value = it },
                    label = "E-mail", placeholder = "tvůj@email.cz"
                )
                TrustMeTextField(
                    value = loginPassword.value, onValueChange = { loginPassword.value = it },
                    label = "Heslo", placeholder = "Tvoje heslo", isPassword = true
                )
                Spacer(Modifier.height(4.dp))
                // Reading `isLoading.value` during composition makes this block recompose when the
                // flag changes. The button is gone while loading, so it cannot be pressed a second
                // time until loading ends.
                if (isLoading.value) {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        TrustMeLoader()
                    }
                } else {
                    // The lambda reads `loginEmail.value` and `loginPassword.value` only when
                    // clicked, so it sends the latest typed text rather than the values from when
                    // it was composed.
                    GradientButton(
                        text = "Přihlásit se",
                        onClick = {
                            viewModel.login(
                                loginEmail.value, loginPassword.value,
                                { loginError.value = it }, onAuthenticated
                            )
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        } else {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                TrustMeTextField(
                    value = registerName.value, onValueChange = { registerName.value = it },
                    label = "Zobrazované jméno", placeholder = "Tvoje jméno"
                )
                TrustMeTextField(
                    value = registerUsername.value, onValueChange = { registerUsername.value = it },
                    label = "Uživatelské jméno", placeholder = "@jedinečné_jméno"
                )
                TrustMeTextField(
                    value = registerEmail.value, onValueChange = { registerEmail.value = it },
                    label = "E-mail", placeholder = "tvůj@email.cz"
                )
                // The six-character minimum appears only in the label. This code passes the
                // password on without checking its length.
                TrustMeTextField(
                    value = registerPassword.value, onValueChange = { registerPassword.value = it },
                    label = "Heslo (min. 6 znaků)", placeholder = "Tvoje heslo", isPassword = true
                )
                Spacer(Modifier.height(4.dp))
                if (isLoading.value) {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            TrustMeLoader()
                            Text(
                                "Vytváření účtu...",
                                color = AppColors.textSecondary, fontSize = 12.sp
                            )
                        }
                    }
                } else {
                    // Registration errors are written to `loginError` too, so one error state
                    // serves both modes.
                    GradientButton(
                        text = "Vytvořit účet",
                        onClick = {
                            viewModel.register(
                                registerName.value, registerUsername.value,
                                registerEmail.value, registerPassword.value,
                                { loginError.value = it }, onAuthenticated
                            )
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // This notice appears in registration mode whether or not loading is in progress.
                Text(
                    "Registrace vyžaduje připojení k internetu",
                    color = AppColors.textSecondary, fontSize = 11.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
