/*
 * Provides the trust score UI pieces. trustScoreBar draws a labelled progress bar.
 * trustWarningDialog wraps TrustWarningDialogContent in a dialog. questionnaireDialog runs the
 * rules quiz over trustQuestions through ComposeContentLambda. The bar's colour follows the
 * TrustLevel, and the quiz's progress lives in remembered states owned by questionnaireDialog.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/** The trust score (0-100) as a labelled bar coloured by level; large draws a thicker bar. */
@Composable
fun trustScoreBar(score: Int, level: TrustLevel, modifier: Modifier = Modifier, large: Boolean = false) {
    // The when covers every TrustLevel named in the shown code: OK, WARNING and BANNED.
    val color = when (level) {
        TrustLevel.OK -> AppColors.primary
        TrustLevel.WARNING -> AppColors.warning
        TrustLevel.BANNED -> AppColors.error
    }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("Trust Score", color = AppColors.textSecondary, fontSize = 12.sp)
            // The label shows the raw score, while the bar below clamps it, so 130 reads "130%"
            // with a full bar.
            Text("$score%", color = color, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        // The track and the fill share the same height and circle clip, so the fill sits exactly
        // inside the track.
        Box(
            Modifier.fillMaxWidth().height(if (large) 8.dp else 6.dp).clip(CircleShape)
                .background(AppColors.outline)
        ) {
            Box(
                Modifier.fillMaxWidth(score.coerceIn(0, 100) / 100f).height(if (large) 8.dp else 6.dp)
                    .clip(CircleShape).background(color)
            )
        }
    }
}

/** The low trust score warning (TrustWarningDialogContent) as a dialog. */
@Composable
fun trustWarningDialog(score: Int, onDismiss: () -> Unit, onContinue: () -> Unit) {
    // Dismissing the dialog from outside calls onDismiss, the same as the content's own dismiss
    // action.
    Dialog(onDismissRequest = onDismiss) { TrustWarningDialogContent(score, onDismiss, onContinue)() }
}

/** Questions of the trust questionnaire, on the community rules of the warning dialog. */
val trustQuestions = listOf(
    TrustQuestion(
        "Jak reagovat na názor, se kterým nesouhlasíš?",
        listOf("Slušně napsat svůj pohled", "Urazit autora", "Zahltit ho zprávami"),
        0
    ),
    TrustQuestion(
        "Smíš sdílet telefonní číslo nebo adresu jiného uživatele?",
        listOf("Ano, pokud je veřejně známé", "Ne, bez jeho souhlasu nikdy", "Jen v soukromé zprávě"),
        1
    ),
    TrustQuestion(
        "Co je nenávistný obsah?",
        listOf("Kritika příspěvku", "Útok na někoho kvůli původu, víře nebo pohlaví", "Vtip o počasí"),
        1
    ),
    TrustQuestion(
        "Co dělat, když tě někdo obtěžuje?",
        listOf("Oplatit mu to", "Ignorovat a sdílet to dál", "Zablokovat ho a nahlásit"),
        2
    ),
    TrustQuestion(
        "Jak se chovat k ostatním uživatelům?",
        listOf("S respektem", "Jen k těm, koho sleduji", "Na tom nezáleží"),
        0
    ),
)

/** The trust questionnaire (ComposeContentLambda) as a dialog; onFinish gets whether it passed. */
@Composable
fun questionnaireDialog(onFinish: (Boolean) -> Unit) {
    // The four quiz states are remembered here and handed to ComposeContentLambda, which reads and
    // updates them as the quiz moves forward.
    val showResult = remember { mutableStateOf(false) }
    val correctCount = remember { mutableIntStateOf(0) }
    val questionIndex = remember { mutableIntStateOf(0) }
    // A value of -1 means no option has been picked yet for the current question.
    val selectedOption = remember { mutableIntStateOf(-1) }
    // Dismissing the dialog reports the quiz as failed by calling onFinish(false).
    Dialog(onDismissRequest = { onFinish(false) }) {
        ComposeContentLambda(trustQuestions, showResult, correctCount, onFinish, questionIndex, selectedOption, 1)
            .invoke(currentComposer, 0)
    }
}
