/*
 * Renders the header of a user profile as a lazy-list item: avatar, name, handle and optional bio,
 * the message and follow buttons, three counters, then a divider and a section title. The
 * constructor holds State objects, so each .value read inside invoke ties that part of the UI to
 * recomposition when the state changes. The profile may be null, and each text taken from it falls
 * back to the username or "0". Clicks go through remembered action objects built from the
 * constructor values, and the follow button is disabled and shows a spinner while isFollowLoading
 * is true.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.PersonRemove
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Implements the composable function type taking LazyItemScope, so an instance can be passed
 * wherever item content of that shape is expected; all inputs come from the constructor rather
 * than from the scope.
 */
class UserProfileSheetContent(
    val username: String,
    val profileState: State<UserProfile?>,
    val onMessageClick: ((String) -> Unit)?,
    val viewModel: ProfileViewModel,
    val userId: String,
    val isFollowing: State<Boolean>,
    val isFollowLoading: State<Boolean>,
    val bits: State<List<*>>,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Reads profileState, isFollowing, isFollowLoading and bits directly, so a change to any of
     * them recomposes this item.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // offset moves the drawn content up 36dp without changing its measured size, so the header
        // overlaps whatever sits above it while the space it reserves stays where it was.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = -36.dp)
                .padding(horizontal = 16.dp),
        ) {
            // The 76dp box minus 3dp of padding on each side leaves 70dp, which matches the 70f
            // size passed to the avatar; the transparent background fills only that 3dp ring
            // inside the circular clip.
            Box(
                modifier = Modifier
                    .size(76.dp)
                    .clip(CircleShape)
                    .background(AppColors.transparent)
                    .padding(3.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Passes the display name, or the username while the profile is null or has no
                // display name, followed by the username itself.
                TrustMeAvatar(
                    profileState.value?.displayName ?: username,
                    username,
                    70f,
                )
            }

            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives this column the width left over after the button row is
                // measured, so long names wrap instead of pushing the buttons off screen; the 12dp
                // end padding keeps a gap before them.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 12.dp),
                ) {
                    Text(
                        text = profileState.value?.displayName ?: username,
                        style = MaterialTheme.typography.headlineMedium,
                        fontWeight = FontWeight.ExtraBold,
                        color = AppColors.textPrimary,
                    )

                    Text(
                        text = "@$username",
                        style = MaterialTheme.typography.bodyMedium,
                        color = AppColors.accent,
                    )

                    // The bio block is shown only when bio is non-null and has at least one
                    // non-whitespace character, so an empty or whitespace-only bio adds neither
                    // the spacer nor the text.
                    val bio = profileState.value?.bio
                    if (bio != null && !bio.isBlank()) {
                        Spacer(Modifier.height(6.dp))
                        Text(
                            text = profileState.value!!.bio!!,
                            style = MaterialTheme.typography.bodyMedium,
                            color = AppColors.accent,
                        )
                    }
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // With a null callback the message button is not composed at all, and the
                    // follow button sits alone at the row's end.
                    if (onMessageClick != null) {
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(
                                    Brush.linearGradient(
                                        listOf(
                                            AppColors.overlayDark,
                                            AppColors.overlayDark,
                                        )
                                    )
                                )
                                .border(1.dp, AppColors.outline, CircleShape)
                                .clickable(onClick = remember(onMessageClick, username) {
                                    // remember keyed on onMessageClick and username keeps the same
                                    // click object across recompositions and builds a new one only
                                    // when either key changes.
                                    UrlClickAction(1, username, onMessageClick)
                                })
                                .padding(horizontal = 14.dp, vertical = 10.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Chat,
                                    contentDescription = null,
                                    modifier = Modifier.size(15.dp),
                                    tint = AppColors.primary,
                                )

                                // Label text is fixed; only the callback and the username differ
                                // between profiles.
                                Text(
                                    text = "Napsat",
                                    color = AppColors.primary,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                    }

                    // Styling depends on isFollowing: when true, a flat dark fill with an outline
                    // border; when false, a primary-to-primaryLight gradient with a transparent
                    // border, so the button's size stays the same in both states.
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(
                                if (isFollowing.value) {
                                    Brush.linearGradient(
                                        listOf(
                                            AppColors.overlayDark,
                                            AppColors.overlayDark,
                                        )
                                    )
                                } else {
                                    Brush.linearGradient(
                                        listOf(
                                            AppColors.primary,
                                            AppColors.primaryLight,
                                        )
                                    )
                                },
                            )
                            .border(
                                1.dp,
                                if (isFollowing.value) AppColors.outline else Color.Transparent,
                                CircleShape,
                            )
                            .clickable(
                                enabled = !isFollowLoading.value,
                                onClick = remember(viewModel, userId, username) {
                                    // Keyed on viewModel, userId and username only, so toggling
                                    // isFollowing or isFollowLoading reuses the same listener
                                    // object.
                                    FollowClickListener(viewModel, userId, username, 3)
                                },
                            )
                            .padding(horizontal = 18.dp, vertical = 10.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // While loading, a 16dp white spinner takes the place of the icon and
                        // label, so the button can shrink to the spinner plus its 18dp and 10dp
                        // padding until loading ends.
                        if (isFollowLoading.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = Color.White,
                                strokeWidth = 2.dp,
                            )
                        } else {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                            ) {
                                // Icon and label below both follow isFollowing: PersonRemove with
                                // "Sleduji" when true, PersonAdd with "Sledovat" when false.
                                Icon(
                                    imageVector = if (isFollowing.value) Icons.Outlined.PersonRemove else Icons.Outlined.PersonAdd,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.White,
                                )

                                Text(
                                    text = if (isFollowing.value) "Sleduji" else "Sledovat",
                                    color = Color.White,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                    }
                }
            }

            Spacer(Modifier.height(16.dp))

            // Counters are laid out left to right with 24dp between them, each built from a value
            // string and a label.
            Row(
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // This count comes from the size of the `bits` list, not from the profile.
                // The next two counts read profile fields and show "0" while the profile is null.
                ProfileStatItem(bits.value.size.toString(), "TrustBitů")
                ProfileStatItem(profileState.value?.followers?.toString() ?: "0", "Sledujících")
                ProfileStatItem(profileState.value?.following?.toString() ?: "0", "Sleduje")
            }

            Spacer(Modifier.height(16.dp))
            // The divider and the spacers around it separate the profile header from the section
            // title that closes this item.
            HorizontalDivider(
                color = AppColors.overlayLight,
            )
            Spacer(Modifier.height(4.dp))

            // The 8dp vertical padding is applied through the modifier passed to SectionTitle, so
            // the title's spacing is set here rather than inside that composable.
            SectionTitle(
                "TrustBity",
                Modifier.padding(vertical = 8.dp),
            )
        }
    }
}
