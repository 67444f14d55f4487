/*
 * Renders a low trust score warning card, and the class itself is a @Composable () -> Unit, so an
 * instance can be passed wherever a composable lambda is expected and calling it draws the card.
 * The score given to the constructor feeds both the trust score bar and the message text. The two
 * callbacks are wired straight to the two buttons. The card keeps no state of its own, so closing
 * the dialog or proceeding is left to whoever supplies onDismiss and onContinue.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Content of the dialog shown when the user's trust score is low.
class TrustWarningDialogContent(
    private val score: Int,
    private val onDismiss: () -> Unit,
    private val onContinue: () -> Unit,
) : @Composable () -> Unit {
    /**
     * Each call rebuilds the whole card from the constructor values, and nothing is remembered
     * between recompositions.
     */
    @Composable
    override fun invoke() {
        // Modifier order matters here: clip comes before background so the fill follows the 20dp
        // corners, and the border is drawn over that fill. Padding comes last so the children sit
        // 24dp inside the border instead of the border being inset.
        Column(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(AppColors.surfaceDark)
                    .border(1.dp, AppColors.warning.copy(alpha = 0.4f), RoundedCornerShape(20.dp))
                    .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 64dp box is clipped to a circle before its 15% alpha warning fill is drawn,
            // which gives a faint round badge, and contentAlignment centres the 32dp icon inside
            // it.
            Box(
                modifier =
                    Modifier
                        .size(64.dp)
                        .clip(CircleShape)
                        .background(AppColors.warning.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center,
            ) {
                // The contentDescription is the label accessibility services announce for this
                // icon.
                Icon(
                    imageVector = Icons.Outlined.Warning,
                    contentDescription = "Varování",
                    modifier = Modifier.size(32.dp),
                    tint = AppColors.warning,
                )
            }

            Text(
                text = "Tvůj Trust Score je nízký",
                color = AppColors.white,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )

            // The level is fixed at WARNING whatever the score is, so only the score argument
            // varies between dialogs.
            trustScoreBar(
                score,
                TrustLevel.WARNING,
                Modifier.fillMaxWidth(),
                true,
            )

            // The score is inserted as a plain integer followed by a percent sign, so a score of
            // 35 reads "klesl na 35%." There is no range check, so any Int appears exactly as
            // given.
            val displayText = buildString {
                append("Tvůj Trust Score klesl na ")
                append(score)
                append("%. Tato platforma dbá na bezpečné a respektující prostředí.  ")
                append("Pokud se tvé chování nezlepší, může dojít k dočasnému omezení účtu.")
            }
            Text(
                text = displayText,
                color = AppColors.accent,
                fontSize = 13.sp,
                lineHeight = 20.sp,
            )

            // Start alignment overrides the parent's horizontal centring, so the rule lines in
            // this panel are left-aligned.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .roundedCorners(12f)
                        .background(AppColors.surface)
                        .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Pravidla komunity:",
                    color = AppColors.white,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = "Žádná nenávist ani diskriminace",
                    color = AppColors.accent,
                    fontSize = 12.sp,
                )
                Text(
                    text = "Respektuj ostatní uživatele",
                    color = AppColors.accent,
                    fontSize = 12.sp,
                )
                Text(
                    text = "Nesdílej osobní údaje jiných",
                    color = AppColors.accent,
                    fontSize = 12.sp,
                )
                Text(
                    text = "Neobtěžuj ani nešikanuj",
                    color = AppColors.accent,
                    fontSize = 12.sp,
                )
            }

            // Both children take weight(1f), so they split the row width equally after the 8dp
            // gap; on a 300dp row each gets 146dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Tapping this button only invokes onDismiss, and anything else that should happen
                // is up to the caller.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    border = BorderStroke(1.dp, AppColors.overlayDark),
                    shape = RoundedCornerShape(12.dp),
                    content = ButtonStyles.dismissContent,
                )
                // The two gradient stops are the same colour, so the box paints a uniform warning
                // fill behind the TextButton. roundedCorners is applied before background, in the
                // same order as the outer card.
                Box(
                    modifier =
                        Modifier
                            .weight(1f)
                            .roundedCorners(12f)
                            .background(
                                Brush.linearGradient(
                                    listOf(AppColors.warning, AppColors.warning),
                                ),
                            )
                            .border(0.dp, Color.Transparent, RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // fillMaxWidth stretches the TextButton across the tinted box, so taps
                    // anywhere across its width reach onContinue.
                    TextButton(
                        onClick = onContinue,
                        modifier = Modifier.fillMaxWidth(),
                        content = ButtonStyles.continueContent,
                    )
                }
            }
        }
    }
}
