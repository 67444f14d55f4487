/*
 * Renders the sign-in and sign-up screen: a logo header, a two-button tab switch, and an animated
 * form for whichever tab is active. The typed field text and the chosen tab live in local Compose
 * state, while the loading flag and server errors come from AuthViewModel flows. Each submit first
 * asks the view model to validate the inputs. A non-null result is shown at once; otherwise login
 * or register starts with an error callback and onAuthenticated. A single dialog shows the error
 * set most recently, whether from validation, a callback or the view model's error flow.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.LockOpen
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * onAuthenticated is never called here directly; it is only handed to login or register, which
 * decide when success has happened.
 */
@Composable
fun AuthScreen(viewModel: AuthViewModel, onAuthenticated: () -> Unit) {
    // True shows the login form. Each tab has its own field states, so text typed on one tab
    // survives a switch to the other and back.
    var isLoginTab by remember { mutableStateOf(true) }
    // Plain remember holds these values only while this composable stays in composition. If it
    // leaves composition, every field starts empty again.
    var loginUsername by remember { mutableStateOf("") }
    var loginPassword by remember { mutableStateOf("") }
    var registerUsername by remember { mutableStateOf("") }
    var registerEmail by remember { mutableStateOf("") }
    var registerPassword by remember { mutableStateOf("") }
    var registerConfirm by remember { mutableStateOf("") }

    // While isLoading is true, both submit buttons are disabled, so a second tap cannot start
    // another request.
    val isLoading by viewModel.isLoading.collectAsState()
    val authError by viewModel.error.collectAsState()
    // Null hides the dialog. The message is set from three places: validation results, the onError
    // callbacks passed to login and register, and authError.
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Show errors reported by the view model in the dialog
    LaunchedEffect(authError) {
        // Because of the null guard, the flow going back to null never clears a message that came
        // from validation. The effect is keyed on the value, so the same error emitted twice in a
        // row does not run it again.
        if (authError != null) {
            errorMessage = authError
        }
    }

    // This copy is needed because errorMessage is a delegated property and cannot be smart-cast.
    // The val is known to be non-null inside this branch and in the text lambda.
    val currentError = errorMessage
    if (currentError != null) {
        // Tapping outside the dialog and pressing OK do the same thing: each clears both the local
        // message and the view model's error.
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { errorMessage = null; viewModel.clearError() },
            confirmButton = {
                androidx.compose.material3.TextButton(onClick = { errorMessage = null; viewModel.clearError() }) {
                    Text("OK")
                }
            },
            title = { Text("Chyba") },
            text = { Text(currentError) },
            containerColor = AppColors.surface,
            tonalElevation = 0.dp
        )
    }

    // imePadding shrinks the box by the height of the on-screen keyboard. The scrolling column
    // inside then lets the lower fields and the button be reached above the keyboard.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .imePadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 28.dp, vertical = 40.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(32.dp))
                // This 72 dp circle is filled with a diagonal gradient from primary to
                // primaryLight, with one white letter centred in it as the logo.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .background(
                            Brush.linearGradient(
                                colors = listOf(AppColors.primary, AppColors.primaryLight)
                            ),
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "T",
                        fontSize = 32.sp,
                        fontWeight = FontWeight.Black,
                        color = Color.White
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "TrustMe",
                    style = MaterialTheme.typography.displayMedium,
                    color = AppColors.white
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "Sociální síť postavená na důvěře",
                    style = MaterialTheme.typography.bodyMedium,
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.Center
                )
            }

            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = AppColors.surface,
                tonalElevation = 0.dp
            ) {
                // The 4 dp padding leaves a frame of the surface colour around the two tab
                // buttons.
                Row(modifier = Modifier.padding(4.dp)) {
                    // Switching tabs also drops any error being shown, both locally and in the
                    // view model, so a message from one form never stays over the other.
                    TabButton(
                        label = "Přihlášení",
                        selected = isLoginTab,
                        onClick = { isLoginTab = true; errorMessage = null; viewModel.clearError() }
                    )
                    TabButton(
                        label = "Registrace",
                        selected = !isLoginTab,
                        onClick = { isLoginTab = false; errorMessage = null; viewModel.clearError() }
                    )
                }
            }

            // The content lambda branches on loginTab, the state it is given, not on isLoginTab.
            // During the transition, the outgoing form keeps rendering its own tab while the new
            // one enters.
            androidx.compose.animation.AnimatedContent(
                targetState = isLoginTab,
                label = "auth_tab"
            ) { loginTab ->
                if (loginTab) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Each edit clears only the local message. The view model's error is left
                        // as it is, so the effect above does not fire again for that same value.
                        TrustMeTextField(
                            value = loginUsername,
                            onValueChange = { loginUsername = it; errorMessage = null },
                            label = "Uživatelské jméno",
                        )
                        TrustMeTextField(
                            value = loginPassword,
                            onValueChange = { loginPassword = it; errorMessage = null },
                            label = "Heslo",
                            isPassword = true
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // If validateLogin returns null, the inputs pass. Any string it returns
                        // goes straight into errorMessage and no login request is made.
                        GradientButton(
                            text = "Přihlásit se",
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !isLoading,
                            onClick = {
                                val validationError = viewModel.validateLogin(loginUsername, loginPassword)
                                if (validationError != null) {
                                    errorMessage = validationError
                                } else {
                                    // The third argument routes a failure message into the dialog;
                                    // onAuthenticated is the success path. This screen does no
                                    // navigation itself.
                                    viewModel.login(loginUsername, loginPassword, { errorMessage = it }, onAuthenticated)
                                }
                            }
                        )
                    }
                } else {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        TrustMeTextField(
                            value = registerUsername,
                            onValueChange = { registerUsername = it; errorMessage = null },
                            label = "Uživatelské jméno",
                        )
                        TrustMeTextField(
                            value = registerEmail,
                            onValueChange = { registerEmail = it; errorMessage = null },
                            label = "E-mail"
                        )
                        TrustMeTextField(
                            value = registerPassword,
                            onValueChange = { registerPassword = it; errorMessage = null },
                            label = "Heslo",
                            isPassword = true
                        )
                        TrustMeTextField(
                            value = registerConfirm,
                            onValueChange = { registerConfirm = it; errorMessage = null },
                            label = "Potvrdit heslo",
                            isPassword = true
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // Like the login button, this one is disabled while isLoading is true.
                        GradientButton(
                            text = "Vytvořit účet",
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !isLoading,
                            onClick = {
                                val validationError = viewModel.validateRegister(
                                    registerUsername, registerEmail, registerPassword, registerConfirm
                                )
                                if (validationError != null) {
                                    errorMessage = validationError
                                } else {
                                    // Only the single password goes to register. The confirmation
                                    // is never sent. The username doubles as the display name.
                                    viewModel.register(registerUsername, registerUsername, registerEmail, registerPassword, { errorMessage = it }, onAuthenticated)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
