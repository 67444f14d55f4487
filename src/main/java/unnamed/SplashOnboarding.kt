/*
 * Shows a splash screen and then a paged onboarding flow, plus the small drawing helpers the
 * onboarding uses. SplashScreen puts a logo above a bundled video on black. It ends through a
 * single guarded callback, fired by whichever comes first: a 2300 ms timer or the end of the
 * video. OnboardingScreen pages through onboardingPages, with indicator dots and a button that
 * either advances a page or finishes. It draws an animated orb, a gradient title and a shield icon
 * behind or beside that content.
 */
package unnamed

import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.VideoView
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import trustmecz.app.R

@Composable
internal fun SplashScreen(
    onFinished: () -> Unit,
) {

    // Remembered so the flag survives recomposition; getAndSet(true) returns the old value, so
    // only the first caller sees false and runs onFinished, and every later call does nothing.
    val ab = remember { AtomicBoolean(false) }
    // Calls onFinished only once, whichever of the timer or the video ends first
    val finish = remember(onFinished, ab) {
        { if (!ab.getAndSet(true)) onFinished() }
    }

    // Runs once when the splash enters composition. The splash therefore ends after 2.3 s even if
    // the video is longer or never prepares; if the video ends first, this later call is absorbed
    // by the flag.
    LaunchedEffect(Unit) {
        delay(2300)
        finish()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // The factory builds the views once; there is no update block, so recomposition does not
        // rebuild or refresh them.
        AndroidView(
            factory = { context ->
                LinearLayout(context).apply {
                    // Vertical orientation stacks the children in the order they are added, logo
                    // on top.
                    orientation = LinearLayout.VERTICAL

                    val logo = ImageView(context).apply {
                        setImageResource(R.drawable.trustme_logo)
                    }
                    val video = VideoView(context).apply {
                        // Playback starts only once the player is prepared, and the completion
                        // listener is attached to that same player, so reaching the end of the
                        // video also calls finish.
                        setOnPreparedListener { player ->
                            player.start()
                            player.setOnCompletionListener { finish() }
                        }
                        // The android.resource URI combines the app's package name with the raw
                        // resource id, so VideoView plays the video bundled in the app.
                        setVideoURI(
                            Uri.parse(
                                "android.resource://${context.packageName}/${R.raw.splash_video}"
                            )
                        )
                    }

                    addView(logo)
                    addView(video)
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }

}


/**
 * The size of this list drives the pager's page count, the number of dots and the last-page check;
 * with three entries the last index is 2.
 */
internal val onboardingPages = listOf(
    OnboardingPage(
        title = "Vítej na TrustMe",
        description = "Místo, kde sdílíš krátké myšlenky zvané TrustBity. Upřímné. Důvěryhodné. Tvoje."
    ),
    OnboardingPage(
        title = "Co je TrustBit?",
        description = "TrustBit je krátký textový příspěvek do 280 znaků. Žádné obrázky, žádné filtry – jen čistá slova."
    ),
    OnboardingPage(
        title = "Buduj důvěru",
        description = "Reaguj na TrustBity ostatních, komentuj. Komunita stojí na upřímnosti."
    ),
)


// ─────────────────────────────────────────────────────────────────────────────
//  AMBIENT ORBS
// ─────────────────────────────────────────────────────────────────────────────
@Composable
internal fun AmbientOrbs() {
    val inf = rememberInfiniteTransition(label = "orbs")
    // Animates from 0 to 20 over 4000 ms, then reverses, so one full up-and-down cycle takes 8 s;
    // it is added to the orb's y centre, making the orb drift by up to 20 px.
    val o1 by inf.animateFloat(
        0f, 20f,
        infiniteRepeatable(tween(4000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "o1"
    )
    Canvas(Modifier.fillMaxSize()) {
        // The gradient and the circle share the same centre and radius, so the colour fades from
        // 9% alpha to transparent exactly at the circle's edge; for a 400 px wide canvas the
        // radius is 220 px and the centre x is 88 px.
        drawCircle(
            Brush.radialGradient(
                listOf(AppColors.primary.copy(0.09f), Color.Transparent),
                Offset(size.width * 0.22f, size.height * 0.16f + o1), size.width * 0.55f
            ),
            size.width * 0.55f, Offset(size.width * 0.22f, size.height * 0.16f + o1)
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  GRADIENT TEXT
//  The 0.99 alpha layer makes the SrcAtop gradient cover only the glyphs.
// ─────────────────────────────────────────────────────────────────────────────
@Composable
internal fun GradientText(text: String, style: TextStyle) {
    val colors = listOf(AppColors.primary, AppColors.primaryLight)
    Text(
        text,
        Modifier.graphicsLayer(alpha = .99f).drawWithCache {
            // Built inside drawWithCache, so the brush is rebuilt only when the text's size
            // changes; it runs diagonally from the top-left to the bottom-right corner.
            val brush = Brush.linearGradient(
                colors, start = Offset.Zero,
                end = Offset(size.width, size.height)
            )
            onDrawWithContent {
                // The glyphs must be drawn first: SrcAtop then paints the gradient only where
                // those pixels already exist.
                drawContent()
                drawRect(brush, blendMode = BlendMode.SrcAtop)
            }
        },
        style = style
    )
}

@Composable
internal fun LogoShieldIcon(iconSize: Dp, color: Color) {
    Canvas(Modifier.size(iconSize)) {
        // The shield is mirrored about cx and spans cy - h to cy + h; for an 80 px canvas, cx is
        // 40, w is 32 and h is 36, so it covers x 8..72 and y 4..76.
        val cx = size.width / 2f
        val cy = size.height / 2f
        val w = size.width * .4f
        val h = size.height * .45f
        val shield = Path().apply {
            moveTo(cx, cy - h)
            cubicTo(cx + w * .72f, cy - h * .72f, cx + w, cy - h * .26f, cx + w, cy + h * .18f)
            cubicTo(cx + w, cy + h * .66f, cx + w * .52f, cy + h * .9f, cx, cy + h)
            cubicTo(cx - w * .52f, cy + h * .9f, cx - w, cy + h * .66f, cx - w, cy + h * .18f)
            cubicTo(cx - w, cy - h * .26f, cx - w * .72f, cy - h * .72f, cx, cy - h)
            close()
        }
        // A 20% alpha fill goes down first, then a full-colour outline on top; the 2 dp stroke
        // width is turned into pixels by multiplying by density.
        drawPath(shield, color.copy(alpha = .2f))
        drawPath(shield, color, style = Stroke(2f * density, cap = StrokeCap.Round, join = StrokeJoin.Round))
    }
}



// ─────────────────────────────────────────────────────────────────────────────
//  ONBOARDING
// ─────────────────────────────────────────────────────────────────────────────
@Composable
internal fun OnboardingScreen(onFinish: () -> Unit) {
    val pagerState = rememberPagerState { onboardingPages.size }
    // Needed because animateScrollToPage is a suspend function and onClick is not.
    val scope = rememberCoroutineScope()
    Box(Modifier.fillMaxSize().background(AppColors.transparent)) {
        // Drawn first inside the Box, so the orb sits behind the column's content.
        AmbientOrbs()
        Column(Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                LogoShieldIcon(32.dp, AppColors.primary)
                GradientText("TrustMe", MaterialTheme.typography.headlineLarge)
            }
            // This spacer and the one after the pager share the free height equally, which keeps
            // the pager vertically centred.
            Spacer(Modifier.weight(1f))
            HorizontalPager(pagerState, Modifier.fillMaxWidth()) { page ->
                val p = onboardingPages[page]
                Column(Modifier.padding(horizontal = 32.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    Spacer(Modifier.height(32.dp))
                    Text(p.title, style = MaterialTheme.typography.headlineMedium, textAlign = TextAlign.Center)
                    Text(p.description, style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary, textAlign = TextAlign.Center)
                }
            }
            Spacer(Modifier.weight(1f))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Each dot compares its index to currentPage; the selected dot is 24 dp wide and
                // the rest 8 dp, and animateContentSize animates the width change when the page
                // changes.
                repeat(onboardingPages.size) { i ->
                    val selected = pagerState.currentPage == i
                    Box(Modifier.animateContentSize().height(8.dp)
                        .width(if (selected) 24.dp else 8.dp).clip(CircleShape)
                        .background(if (selected) AppColors.primary else AppColors.textSecondary))
                }
            }
            Spacer(Modifier.height(32.dp))
            // With three pages, tapping on page 0 or 1 scrolls to the next page, while on page 2
            // the label becomes "Začít" and tapping calls onFinish.
            GradientButton(
                if (pagerState.currentPage == onboardingPages.size - 1) "Začít"
                else "Pokračovat",
                onClick = {
                    if (pagerState.currentPage < onboardingPages.size - 1) {
                        scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                    } else {
                        onFinish()
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )
            // Skipping calls onFinish directly from any page, without scrolling through the rest.
            TextButton(onClick = onFinish, modifier = Modifier.fillMaxWidth()) {
                Text("Přeskočit")
            }
        }
    }
}

/**
 * One pager entry: a title and a description, both shown centred.
 */
internal data class OnboardingPage(val title: String, val description: String)
