/*
 * Renders one of five pieces of UI from a single composable object, choosing the piece by
 * switchIndex and casting its three untyped captures to the types that piece needs when it is
 * composed. Each branch reads firstCapture, secondCapture and thirdCapture in a fixed order, so a
 * caller must pair each index with captures of the matching classes. A capture of the wrong class
 * fails with a ClassCastException when invoke runs. State values read in a branch, such as the
 * login mode, the selected tab and the count, are read during composition, so Compose recomposes
 * this content when they change. Clicks write to the captured states or call the captured view
 * models instead of returning anything.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Composable content for several screens, chosen by [switchIndex]:
 * 0 - login/registration mode tabs,
 * 1 - chat top app bar,
 * 2 - main bottom navigation bar,
 * 3 - user row with avatar and two action buttons,
 * otherwise - a settings text button.
 */
class ScreenComposableLambda(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val switchIndex: Int
) : @Composable () -> Unit {

    /**
     * This constructor builds the bottom-bar variant and fixes switchIndex to 2. It swaps the
     * first two arguments, so countState becomes firstCapture and selectedTabState becomes
     * secondCapture, which is the order that branch 2 casts them in.
     */
    constructor(
        selectedTabState: MutableState<*>,
        countState: State<*>,
        tabIndexState: MutableState<*>
    ) : this(countState, selectedTabState, tabIndexState, 2)

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        when (switchIndex) {
            0 -> {
                // For branch 0 the capture order is view model, then login-mode flag, then
                // username feedback state. The MutableState casts check only the interface,
                // because generic type arguments are erased at runtime.
                val authViewModel = firstCapture as AuthViewModel
                val isLoginMode = secondCapture as (MutableState<Boolean>)
                val usernameFeedback = thirdCapture as (MutableState<Boolean?>)

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each pair holds a tab label and the mode value that tab selects. A tab gets
                    // the primary gradient and white text when isLoginMode equals its mode. For
                    // example, with isLoginMode true the first tab is highlighted, and the second
                    // gets a transparent gradient and accent text. Both boxes use weight 1f, so
                    // the two tabs split the row width equally.
                    listOf("Přihlásit se" to true, "Registrace" to false).forEach { (label, mode) ->
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    brush = if (isLoginMode.value == mode)
                                        Brush.linearGradient(listOf(AppColors.primary, AppColors.primaryLight))
                                    else
                                        Brush.linearGradient(listOf(Color.Transparent, Color.Transparent))
                                )
                                .clickable {
                                    // A mode switch clears the username feedback before the view
                                    // model is told.
                                    usernameFeedback.value = null
                                    authViewModel.setMode(mode)
                                }
                                .padding(vertical = 13.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = label,
                                color = if (isLoginMode.value == mode) Color.White else AppColors.accent,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
            }

            1 -> {
                val fullName = firstCapture as String
                val timeLabel = secondCapture as String
                val onBackClick = thirdCapture as () -> Unit
                // Branch 1 reads no state: the name and time label are plain strings, and
                // onBackClick is passed unchanged to BackNavigation.
                TopAppBar(
                    title = {
                        ChatTitle(
                            fullName = fullName,
                            timeLabel = timeLabel
                        )
                    },
                    navigationIcon = {
                        BackNavigation(
                            onBackClick = onBackClick
                        )
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = AppColors.surfaceDark
                    )
                )
            }

            2 -> {
                val countState = firstCapture as State<Int>
                val selectedTabState = secondCapture as MutableState<Int>
                val tabIndexState = thirdCapture as MutableState<Int>
                // Arguments are passed by position: the selected tab, then the count, then the
                // click callback. The callback gives the clicked index to setTabIndex together
                // with both the tab-index state and the selected-tab state.
                TrustMeBottomBar(
                    selectedTabState.value,
                    countState.value,
                    { index ->
                        setTabIndex(tabIndexState, selectedTabState, index)
                    }
                )
            }

            3 -> {
                val userId = firstCapture as String
                val viewModel = secondCapture as ProfileViewModel
                val username = thirdCapture as String
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The user id is passed as both username and avatarUrl, so the avatar is drawn
                    // from the id alone.
                    TrustMeAvatar(
                        username = userId,
                        avatarUrl = userId,
                        sizeDp = 40f
                    )
                    // The label is the user id with an @ prefix. Its weight of 1f lets it take the
                    // width left after the avatar and the two 36 dp buttons, which pushes the
                    // buttons to the end of the row.
                    Text(
                        text = "@$userId",
                        color = AppColors.white,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f)
                    )
                    // Both buttons call onFollowClick with the same user id and username. They
                    // differ only in the last argument, which is 0 here and 1 in the next button.
                    IconButton(
                        onClick = {
                            viewModel.onFollowClick(userId, username, 0)
                        },
                        modifier = Modifier.size(36.dp)
                    ) {
                        ComposableSingletonLambda(29).invoke(currentComposer, 0) // "Přijmout" check icon
                    }
                    IconButton(
                        onClick = {
                            viewModel.onFollowClick(userId, username, 1)
                        },
                        modifier = Modifier.size(36.dp)
                    ) {
                        ComposableSingletonLambda2(0).invoke(currentComposer, 0) // "Odmítnout" close icon
                    }
                }
            }

            else -> {
                val viewModel = firstCapture as SettingsViewModel
                val firstFlagState = secondCapture as (MutableState<Boolean>)
                val secondFlagState = thirdCapture as (MutableState<Boolean>)
                // The click handler is an object built from the settings view model and both flag
                // states with selector 5, so it works on the same view model and states that this
                // branch captured.
                TextButton(
                    onClick = OnboardingNextClickBlock(viewModel, firstFlagState, secondFlagState, 5)
                ) {
                    ComposeSlotRenderer(25).invoke(this, currentComposer, 0) // "Odeslat"
                }
            }
        }
    }
}
