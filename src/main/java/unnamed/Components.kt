/*
 * Compose pieces for a feed of posts, built around TrustBitCard, which takes a TrustBit and the
 * current user, works out whether the post is liked and whether it is the user's own, and lays out
 * a header, hashtag pills, optional media, the post text and an action bar. Every user action is
 * handed back through the card's callbacks. Like state and post data arrive from the caller on
 * each recomposition. The state kept here is visual only: the heart pulse scale in the card and
 * the play flag in the video view. The remaining functions supply shared styling for buttons,
 * avatars, a loader, a labelled text field and relative time labels.
 */
package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil3.compose.AsyncImage

// -- Gradient tlačítka ---------------------------------------------------------

@Composable
fun GradientButton(
    text:     String,
    onClick:  () -> Unit,
    modifier: Modifier,
    enabled:  Boolean  = true,
) {
    // When disabled, both gradient stops are the same colour, so the brush paints a flat fill.
    // clickable is disabled below as well, so onClick cannot fire.
    val brush = if (enabled) {
        Brush.linearGradient(listOf(AppColors.primary, AppColors.primaryLight))
    } else {
        Brush.linearGradient(listOf(AppColors.textSecondary, AppColors.textSecondary))
    }
    // clip comes before background and clickable, so both the fill and the touch ripple keep the
    // 14 dp rounded corners.
    Box(
        modifier = modifier
            .height(52.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(brush)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text    = text,
            color   = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
fun HashtagText(
    text: String,
    style: TextStyle = MaterialTheme.typography.bodyLarge,
) {
    // The annotated string is rebuilt only when text changes. The span colours read AppColors
    // directly and are not part of the remember key.
    val annotated = remember(text) {
        buildAnnotatedString {
            // \w in a Kotlin/JVM regex matches only ASCII letters, digits and underscore by
            // default, so a tag ends at the first other character. In "#ahoj-svete" only "#ahoj"
            // is highlighted, and a lone "#" stays plain text.
            val regex = Regex("""#(\w+)""")
            var lastIndex = 0
            // Walks the matches left to right, appending the plain gap before each match and then
            // the tag. For "hi #a b": the gap is "hi " (0..2), the tag is "#a" (range 3..4),
            // lastIndex becomes 5, and the tail " b" is appended after the loop.
            for (match in regex.findAll(text)) {
                if (match.range.first > lastIndex) {
                    // Plain segments get an explicit colour span, so for non-tag text this colour
                    // overrides any colour in the style parameter.
                    withStyle(SpanStyle(color = AppColors.white)) { // white for normal text
                        append(text.substring(lastIndex, match.range.first))
                    }
                }
                withStyle(SpanStyle(color = AppColors.primary, fontWeight = FontWeight.SemiBold)) {
                    append(match.value)
                }
                // range.last is inclusive, hence the +1 to point at the first character after the
                // tag.
                lastIndex = match.range.last + 1
            }
            // Appends the text after the last tag, or the whole string when there are no tags. An
            // empty text appends nothing.
            if (lastIndex < text.length) {
                withStyle(SpanStyle(color = AppColors.white)) {
                    append(text.substring(lastIndex))
                }
            }
        }
    }
    // The lineHeight passed here overrides whatever lineHeight the style carries.
    Text(text = annotated, style = style, lineHeight = 24.sp)
}

// -- Sekcikový nadpis ----------------------------------------------------------

@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    // Kotlin's uppercase() is locale-independent, so the title shows in capitals whatever the
    // device locale. Extra letter spacing is added on top of the small label style.
    Text(
        text     = text.uppercase(),
        style    = MaterialTheme.typography.labelSmall.copy(
            color      = AppColors.textSecondary,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.8.sp,
        ),
        modifier = modifier,
    )
}

// -- Zobrazení tagů trustbitu --------------------------------------------------

@Composable
fun TagPill(
    text: String,
    onClick: () -> Unit,
) {
    // Clip and border share the same 50 dp shape, which rounds the ends of a pill this short
    // fully. padding comes after clickable, so the whole padded pill is the touch target.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50.dp))
            .background(AppColors.primary.copy(alpha = 0.12f))
            .border(1.dp, AppColors.primary.copy(alpha = 0.3f), RoundedCornerShape(50.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp),
    ) {
        // The caller passes the tag without a hash sign; the "#" prefix is added only for display.
        Text(
            text     = "#$text",
            color    = AppColors.primary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,

            )
    }
}

// -- Čtvercové tlačítko s ikonou -----------------------------------------------

@Composable
fun SquareIconButton(
    onClick: () -> Unit,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    description: String,
    color: Color,
    size: Dp,
) {
    // The background is the same colour at 12% alpha, so the button's fill always matches its icon
    // tint.
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.12f))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon takes 55% of the box, which is 17.6 dp at the 32 dp the card uses.
        Icon(imageVector = icon, contentDescription = description, tint = color, modifier = Modifier.size(size * 0.55f))
    }
}



@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TrustBitCard(
    trustBit: TrustBit,
    commentCount: Int,
    currentUser: String?,
    onLike: () -> Unit,
    onOpenComments: () -> Unit,
    onClose: () -> Unit,
    onHide: () -> Unit   = {},
    onDetails: (() -> Unit)? = null,

    isLoading: Boolean      = false,

    onTap: (() -> Unit)? = null,
    onCopy: (() -> Unit)? = null,
    onShare: (() -> Unit)? = null,
    modifier: Modifier      = Modifier,
) {
    // A null currentUser never counts as liking. The check is recomputed only when likedBy or the
    // user changes.
    val isLiked       = remember(trustBit.likedBy, currentUser) { currentUser != null && trustBit.likedBy.contains(currentUser) }
    val isOwn         = currentUser == trustBit.username

    // Heart pulse animace při lajknutí
    val heartScale    = remember { mutableStateOf(1f) }
    // Pulse mechanism: clicking Like sets heartScale to 1.5 and the low-damping spring overshoots
    // towards it. finishedListener then resets the target to 1, so the value springs back.
    // Unliking sets 1 directly, so it gets no pulse.
    val heartAnim     = animateFloatAsState(
        targetValue   = heartScale.value,
        animationSpec = spring(dampingRatio = 0.3f, stiffness = 400f),
        label = "heart",
        finishedListener = { heartScale.value = 1f },
    )

    // Glow fade-in při lajknutí
    val glowAlpha by animateFloatAsState(
        targetValue   = if (isLiked) 0.22f else 0f,
        animationSpec = tween(400),
        label         = "glow",
    )

    // Okraj karty podle stavu
    val cardBorder = when {
        // when takes the first match, so an own post keeps the gradient border even when liked.
        // The amber border applies only to other users' posts.
        isOwn -> BorderStroke(1.dp, Brush.linearGradient(listOf(AppColors.primary.copy(0.6f), AppColors.primaryLight.copy(0.3f))))
        isLiked -> BorderStroke(1.dp, AppColors.warning.copy(0.35f))
        else -> BorderStroke(1.dp, AppColors.overlayLight)
    }


    // The glow Box is composed before the Card inside this Box, so it is drawn underneath, and
    // only its blurred spread shows around the card's lower part.
    Box(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Amber akcent naspodu při lajknutí — jemně, bez přerušení rádiusu
        if (isLiked) {
            // This layer exists only while isLiked is true, so the glowAlpha tween is visible when
            // liking. On unlike the layer is removed at once.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .align(Alignment.BottomCenter)
                    .blur(24.dp)
                    .background(
                        Brush.radialGradient(
                            colors = listOf(AppColors.warning.copy(alpha = glowAlpha), Color.Transparent),
                            radius = 400f,
                        ),
                    ),
            )
        }

        // Own posts get a different container colour in addition to the gradient border.
        Card(
            modifier  = Modifier.fillMaxWidth(),
            shape     = RoundedCornerShape(20.dp),
            border = cardBorder,
            colors    = CardDefaults.cardColors(
                containerColor = if (isOwn) AppColors.outline else AppColors.surface,
            ),
        ) {
            Column(
                modifier            = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {

                // 1. Hlavička (Jméno usera + tlačítka)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // onDetails is optional. With null, the button still shows and tapping it does
                    // nothing.
                    SquareIconButton(
                        onClick = { onDetails?.invoke() },
                        icon = Icons.Outlined.Info,
                        description = "Detaily",
                        color = AppColors.accent,
                        size = 32.dp
                    )
                    // weight(1f) lets the name column take the space left between the fixed 32 dp
                    // buttons, pushing Like and Hide to the row's end.
                    Column(modifier = Modifier.weight(1f)) {
                        // The label differs by ownership: "Tady cítím" for own posts, "Někde
                        // cítím" otherwise.
                        Text(
                            text = if (isOwn) "Tady cítím" else "Někde cítím",
                            style = MaterialTheme.typography.labelSmall.copy(color = AppColors.textSecondary, fontWeight = FontWeight.Bold),
                        )
                        Text(
                            text = "@${trustBit.username}",
                            style = MaterialTheme.typography.bodySmall.copy(color = if (isOwn) AppColors.white else AppColors.accent, fontWeight = FontWeight.Bold),
                        )
                        // formatElapsed reads the clock only when this composes, so the elapsed
                        // label changes only on recomposition, not on a timer.
                        Text(formatElapsed(trustBit.createdAt), style = MaterialTheme.typography.labelSmall.copy(color = AppColors.textSecondary))
                    }
                    // Tlačítko Like
                    SquareIconButton(
                        onClick = { if (!isLiked) heartScale.value = 1.5f else heartScale.value = 1f; onLike() },
                        icon = if (isLiked) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                        description = "Like",
                        color = AppColors.warning,
                        size = 32.dp
                    )

                    // Tlačítko Hide
                    SquareIconButton(
                        onClick = { heartScale.value = 1f; onHide() },
                        icon = Icons.Outlined.VisibilityOff,
                        description = "Skrýt",
                        color = AppColors.textSecondary,
                        size = Dp(32f)

                    )
                }


                // 2. Hashtagy
                if (trustBit.hashtags.isNotEmpty()) {
                    // FlowRow wraps pills onto further lines when they do not fit in one row. The
                    // block is skipped entirely for a post without hashtags.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        trustBit.hashtags.forEach { tag ->
                            TagPill(
                                text    = tag,
                                onClick = { }
                            )                        }
                    }
                }


                // 3. Obrázek / video (pokud existuje)
                if (trustBit.mediaUrl != null) {
                    // mediaUrl is used for both images and videos. mediaType decides which one is
                    // rendered.
                    TrustBitMedia(
                        mediaUrl = trustBit.mediaUrl,
                        mediaType = trustBit.mediaType
                    )
                }

                // 4. Text
                val isTextOnly = trustBit.mediaUrl == null

                // Hashtag colouring applies only to text-only posts. With media, the text is plain
                // and drawn in the secondary colour.
                if (isTextOnly) {
                    HashtagText(
                        text  = trustBit.text,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            color = AppColors.white,
                            lineHeight = 24.sp,
                        ),
                    )
                } else {
                    Text(
                        text = trustBit.text,
                        style = MaterialTheme.typography.bodyLarge.copy(color = AppColors.textSecondary),
                    )
                }


                // 5. Akční spodní lišta (Sdílet a Zkopírovat)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Share and Copy take optional callbacks. When these are null, the buttons
                    // still render but clicks do nothing.
                    SquareIconButton(
                        onClick = { onShare?.invoke() },
                        icon = Icons.Outlined.Share,
                        size = 32.dp,
                        description = "Sdílet",
                        color = AppColors.accent,
                    )
                    Spacer(Modifier.width(8.dp))
                    SquareIconButton(
                        onClick = { onCopy?.invoke() },
                        icon = Icons.Outlined.ContentCopy,
                        size = 32.dp,
                        description = "Kopírovat",
                        color = AppColors.accent,
                    )
                    // The weighted spacer pushes the comment and like controls to the right end of
                    // the bar, while Share and Copy stay at the start.
                    Spacer(Modifier.weight(1f))
                    SquareIconButton(onClick = onOpenComments, icon = Icons.Outlined.ChatBubbleOutline, size = 32.dp, description = "Komentáře", color = AppColors.accent)
                    Text("$commentCount", color = AppColors.textSecondary, fontSize = 13.sp, modifier = Modifier.padding(start = 4.dp, end = 12.dp))
                    // Receives heartAnim, the State that the header Like button drives through its
                    // pulse.
                    LikeCountRow(isLiked, trustBit, {}, heartAnim)
                }
            }

        }
    }
}


@Composable
fun TrustBitMedia(
    mediaUrl: String,
    mediaType: String,
) {
    val mediaShape  = RoundedCornerShape(12.dp)
    // Only the exact string "video" selects the player. Any other mediaType, including an empty
    // one, falls through to the image branch.
    val isVideoType = mediaType == "video"

    if (isVideoType) {
        // Tapping anywhere on the frame flips this flag. The change recomposes the Box,
        // AndroidView's update pushes it to playWhenReady, and the overlay icon switches between
        // pause and play.
        var isPlaying   = remember { mutableStateOf(false) }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(mediaShape)
                .background(Color(0xFF0A0A0A))
                .clickable { isPlaying.value = !isPlaying.value },
            contentAlignment = Alignment.Center,
        ) {
            // factory runs once per view; the key gives each mediaUrl its own view and player, which
            // is released when the view leaves. update only toggles playWhenReady on later recompositions.
            key(mediaUrl) { androidx.compose.ui.viewinterop.AndroidView(
                factory  = { context ->
                    PlayerView(context).apply {
                        // Each view builds its own player and prepares it immediately so it can
                        // buffer, but keeps it paused until the flag is set.
                        player          = ExoPlayer.Builder(context).build().apply {
                            setMediaItem(MediaItem.fromUri(mediaUrl))
                            prepare()
                            playWhenReady = false
                        }
                        // The built-in controller is turned off, so the frame's tap handler and
                        // the overlay badge are the only playback controls.
                        useController   = false
                        // Zoom mode fills the 16:9 frame and crops the video wherever its own
                        // aspect ratio differs.
                        resizeMode      = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update   = { view -> view.player?.playWhenReady = isPlaying.value },
                onRelease = { view -> view.player?.release() },
            ) }
            // Composed after the player in the same centred Box, so the round play/pause badge is
            // drawn on top of the video.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.55f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(imageVector = if (isPlaying.value) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = if (isPlaying.value) "Pauza" else "Přehrát",
                    tint        = Color.White,
                    modifier    = Modifier.size(30.dp))
            }
        }
    } else {
        // Zobrazení obrázku běžným AsyncImage
        AsyncImage(
            model              = mediaUrl,
            contentDescription = "Obrázek příspěvku",
            modifier           = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(mediaShape)
                .background(AppColors.outline),
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
fun TrustMeAvatar(
    username: String,
    avatarUrl: String,
    sizeDp: Float,
    isOnline: Boolean? = null,
    modifier: Modifier = Modifier,
) {
    // The gradient seed is the URL, or the username when the URL is blank. The same seed always
    // gives the same colours. The remember keys are both, as either may be the seed.
    val colors = remember(avatarUrl, username) { AppColors.pickGradient(if (avatarUrl.isBlank()) username else avatarUrl) }
    // The initial is the first character, uppercased: "anna" gives "A". An empty username shows
    // "?".
    val initial = username.firstOrNull()?.uppercaseChar()?.toString() ?: "?"
    Box(
        modifier = modifier,
    ) {
        Box(
            modifier = Modifier
                .size(sizeDp.dp)
                .clip(CircleShape)
                .background(Brush.linearGradient(listOf(colors.first, colors.second))),
            contentAlignment = Alignment.Center,
        ) {
            // The glyph size is 40% of the avatar size, so a 40 dp avatar gets 16 sp text.
            Text(
                text = initial,
                color = Color.White,
                fontSize = (sizeDp * 0.4f).sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // Indikátor online stavu jako malá barevná tečka
        if (isOnline != null) {
            // The colour change animates between online and offline. The dot and its animation are
            // composed only when isOnline is not null, so null hides the indicator.
            val dotColor by animateColorAsState(
                targetValue = if (isOnline) Color(0xFF2ECC71) else Color(0xFF7F8C8D),
                label = "online_dot"
            )
            // The dot is 28% of the avatar, which is 11.2 dp at 40 dp. The 1.5 dp padding between
            // the two clips leaves a coloured inner circle 3 dp narrower, ringed by a transparent
            // border.
            Box(
                modifier = Modifier
                    .size((sizeDp * 0.28f).dp)
                    .align(Alignment.BottomEnd)
                    .clip(CircleShape)
                    .background(AppColors.transparent)
                    .padding(1.5.dp)
                    .clip(CircleShape)
                    .background(dotColor),
            )
        }
    }
}




@Composable
fun TrustMeLoader(modifier: Modifier = Modifier) {
    // Centred across the full width. The height follows the 32 dp indicator unless the caller's
    // modifier sets more.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(32.dp), color = AppColors.primary)
    }
}




@Composable
fun TrustMeTextField(
    value:          String,
    onValueChange:  (String) -> Unit,
    label:          String,
    placeholder:    String   = "",
    isPassword:     Boolean  = false,
    modifier:       Modifier = Modifier,
) {
    // The label sits above the field as separate Text, not inside the outline, with 6 dp between
    // them.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            text     = label,
            style    = MaterialTheme.typography.bodySmall.copy(color = AppColors.accent, fontWeight = FontWeight.SemiBold),
        )
        // singleLine keeps the input to one line. With isPassword the characters are masked for
        // display only, and value still holds the real text.
        OutlinedTextField(
            value                = value,
            onValueChange        = onValueChange,
            modifier             = Modifier.fillMaxWidth(),
            placeholder          = { Text(text = placeholder) },
            visualTransformation = if (isPassword) androidx.compose.ui.text.input.PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
            singleLine           = true,
            shape                = RoundedCornerShape(12.dp),
            colors               = OutlinedTextFieldDefaults.colors(
                focusedTextColor       = AppColors.white,
                unfocusedTextColor     = AppColors.white,
                focusedContainerColor  = AppColors.background,
                unfocusedContainerColor= AppColors.background,
                cursorColor            = AppColors.primary,
                focusedBorderColor     = AppColors.primary,
                unfocusedBorderColor   = AppColors.overlayLight,
            ),
        )
    }
}


fun formatElapsed(ts: Long): String {
    // Age in whole seconds. A timestamp in the future gives a negative diff and falls into the
    // first branch.
    val diff = (System.currentTimeMillis() - ts) / 1000
    // Integer division truncates each unit: 3599 s gives "59 min" and 7199 s gives "1 hod". In the
    // last branch, 3600000 s is 41 days, shown as 41 / 30 = "1 měs".
    return when {
        diff < 60     -> "právě teď"
        diff < 3600   -> "${diff / 60} min"
        diff < 86400  -> "${diff / 3600} hod"
        // Days cover up to 2591999 s (under 30 days). For example, 172800 s gives 2 d.
        diff < 2592000 -> "${diff / 86400} d"
        else          -> "${diff / 86400 / 30} měs"
    }
}
