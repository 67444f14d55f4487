/*
 * Draws the top of a profile list as a value that a lazy list can call as an item. The constructor
 * takes plain values and State holders, and invoke turns them into the header's layout. When
 * ownProfile is set, the header shows two buttons: one hands dialogVisible to StateUpdateAction,
 * and the other calls onMore. Otherwise it shows a follow pill. The pill's gradient, border, label
 * and icon come from isFollowing, isRequestPending and the profile's privacy flag. Taps on the
 * pill go to FollowClickListener, and they are blocked while isLoading is true. Counters and a
 * trust score bar close the header.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.material.icons.outlined.HourglassTop
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.LockOpen
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.PersonRemove
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Header item of the profile list: avatar, names, follow/edit controls and counters.
 */
internal class ProfileHeaderItem(
    private val handle: String,
    private val profile: State<UserProfile?>,
    private val ownProfile: Boolean,
    private val viewModel: ProfileViewModel,
    private val userId: String,
    private val onMore: () -> Unit,
    private val dialogVisible: MutableState<Boolean>,
    private val isFollowing: State<Boolean>,
    private val isRequestPending: State<Boolean>,
    private val isLoading: State<Boolean>,
    private val bits: State<List<*>>,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Reads profile, follow flags, loading and bits through State, so a change to any of them
     * recomposes this header. A null profile falls back to the handle, a score of 50,
     * TrustLevel.OK and "0" counts.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The negative y offset draws the whole header 40dp above its laid-out slot. Offset does
        // not change the measured size, so the list still reserves the full height, and an empty
        // 40dp band is left below the trust bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = (-40).dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The box is 86dp, and its 3dp padding on every side leaves 80dp inside. That matches
            // the 80f size passed to the avatar. The clip comes before the background, so the
            // background fills only the circle.
            Box(
                modifier = Modifier
                    .size(86.dp)
                    .clip(CircleShape)
                    .background(AppColors.transparent)
                    .padding(3.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The avatar name falls back to the handle when the profile is null or its
                // displayName is null. The title text below uses the same fallback.
                val avatarName = profile.value?.displayName ?: handle
                TrustMeAvatar(avatarName, handle, 80f)
            }
            Spacer(Modifier.height(10.dp))
            // The row uses SpaceBetween, and the left column has weight. The right-hand action
            // column is measured first, and the name column gets whatever width is left. A long
            // name therefore wraps instead of pushing the buttons off screen.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        val displayName = profile.value?.displayName ?: handle
                        Text(
                            text = displayName,
                            color = AppColors.white,
                            fontWeight = FontWeight.ExtraBold,
                            style = MaterialTheme.typography.headlineLarge,
                        )
                        // Comparing with true makes a null profile or a null isPrivate count as
                        // not private, so no lock icon is drawn while the profile is still
                        // loading.
                        if (profile.value?.isPrivate == true) {
                            Icon(
                                Icons.Outlined.Lock,
                                contentDescription = "Soukromý profil",
                                modifier = Modifier.size(18.dp),
                                tint = AppColors.primary,
                            )
                        }
                    }
                    // The handle is always shown with an added "@", for example "demo" becomes
                    // "@demo". This holds even when profile is null.
                    Text(
                        text = "@$handle",
                        color = AppColors.accent,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    val bio = profile.value?.bio
                    // A null bio, an empty bio and a bio of only whitespace such as "  " all skip
                    // both the spacer and the text. The header then has no gap where the bio would
                    // be.
                    if (bio != null && !bio.isBlank()) {
                        Spacer(Modifier.height(6.dp))
                        Text(
                            text = profile.value!!.bio!!,
                            color = AppColors.accent,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                Column(
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // ownProfile is fixed at construction, so a given instance always shows one
                    // branch. It never switches between the edit buttons and the follow pill.
                    if (ownProfile) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // remember has no keys here, so the first StateUpdateAction is kept
                            // across recompositions. It stays bound to the dialogVisible instance
                            // that this item was built with.
                            OutlinedButton(
                                onClick = remember { StateUpdateAction(dialogVisible, 17) as () -> Unit },
                                shape = CircleShape,
                                border = BorderStroke(1.dp, AppColors.overlayDark),
                                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                                content = ProfileButtons.dialogButtonContent,
                            )
                            // onMore is passed straight through. The header calls it on each tap
                            // and keeps no state of its own about it.
                            OutlinedButton(
                                onClick = onMore,
                                shape = CircleShape,
                                border = BorderStroke(1.dp, AppColors.overlayDark),
                                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                                content = ProfileButtons.moreButtonContent,
                            )
                        }
                    } else {
                        // The following and pending states share the same flat gray, a gradient of
                        // two equal outline colors. Only the not-yet-following state gets the
                        // primary to primaryLight gradient.
                        val pillGrad = if (isFollowing.value) {
                            Brush.linearGradient(listOf(AppColors.outline, AppColors.outline))
                        } else if (isRequestPending.value) {
                            Brush.linearGradient(listOf(AppColors.outline, AppColors.outline))
                        } else {
                            Brush.linearGradient(listOf(AppColors.primary, AppColors.primaryLight))
                        }
                        // The border is always 1dp wide, but it is transparent in the
                        // call-to-action state. This keeps the pill the same size in every state.
                        val pillBorder = when {
                            isFollowing.value -> AppColors.overlayDark
                            isRequestPending.value -> AppColors.overlayDark
                            else -> Color.Transparent
                        }
                        // Following takes precedence over pending, and only then does privacy
                        // decide the label. For example, with isFollowing false, isRequestPending
                        // false and isPrivate true, the result is "Žádat". With isPrivate false or
                        // null, it is "Sledovat".
                        val pillLabel = if (isFollowing.value) {
                            "Sleduji"
                        } else if (isRequestPending.value) {
                            "Čeká…"
                        } else {
                            if (profile.value?.isPrivate == true) "Žádat" else "Sledovat"
                        }
                        // The icon follows the same order as the label. For example, with
                        // following true and pending true, the result is PersonRemove, because the
                        // following check wins.
                        val icon: ImageVector = if (isFollowing.value) {
                            Icons.Outlined.PersonRemove
                        } else {
                            if (isRequestPending.value) {
                                Icons.Outlined.HourglassTop
                            } else {
                                if (profile.value?.isPrivate == true) Icons.Outlined.LockOpen else Icons.Outlined.PersonAdd
                            }
                        }
                        // The pill does not pass the current follow state to its click handler.
                        // The listener receives only viewModel, userId, handle and 2. While
                        // isLoading is true, clickable is disabled, so taps during a request are
                        // ignored.
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(pillGrad)
                                .border(1.dp, pillBorder, CircleShape)
                                .clickable(
                                    enabled = !isLoading.value,
                                    onClick = remember(viewModel, userId, handle) {
                                        // The remember keys are the three values passed to the
                                        // listener. A new FollowClickListener is built only when
                                        // one of them changes, and flips of the follow flags reuse
                                        // the existing one.
                                        FollowClickListener(viewModel, userId, handle, 2)
                                    },
                                )
                                .padding(horizontal = 20.dp, vertical = 10.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // While loading, a 16dp spinner replaces the icon and label, keeping
                            // the 16dp icon size. The pill's padding and border stay unchanged.
                            if (isLoading.value) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(16.dp),
                                    color = Color.White,
                                    strokeWidth = 2.dp,
                                )
                            } else {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Icon(
                                        icon,
                                        contentDescription = null,
                                        modifier = Modifier.size(16.dp),
                                        tint = Color.White,
                                    )
                                    Text(
                                        text = pillLabel,
                                        color = Color.White,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Bold,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // The three counters sit in a row with fixed 28dp gaps and are not spread across the
            // width. A wide number therefore shifts the counters after it to the right.
            Row(
                horizontalArrangement = Arrangement.spacedBy(28.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // This count is the size of the bits list, not a field from the profile. It
                // shows 0 until that list loads.
                val trustBits = bits.value.size.toString()
                ProfileStatItem(trustBits, "TrustBitů")
                // A null profile and a null followers value both show "0". The header cannot tell
                // an unloaded profile from one that truly has zero.
                val followerCount = profile.value?.followers?.toString() ?: "0"
                ProfileStatItem(followerCount, "Sledujících")
                // The following count uses the same rule: a missing profile or a missing value is
                // shown as "0".
                val followingCount = profile.value?.following?.toString() ?: "0"
                ProfileStatItem(followingCount, "Sleduje")
            }
            Spacer(Modifier.height(12.dp))
            // Until a profile arrives, the bar shows a score of 50 and TrustLevel.OK. A profile
            // whose trustScore or trustLevel is null falls back to the same defaults.
            val score = profile.value?.trustScore ?: 50
            val trustLevel = profile.value?.trustLevel ?: TrustLevel.OK
            // The bar is given the full width of the header column, which the 16dp horizontal
            // padding set on the outer column has already narrowed.
            trustScoreBar(score, trustLevel, Modifier.fillMaxWidth())
        }
    }
}
