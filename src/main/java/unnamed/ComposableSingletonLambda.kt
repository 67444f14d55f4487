/*
 * Implements one shared two-argument function object whose behaviour is chosen by the integer id
 * passed at construction. Ids 0 and 1 are plain value functions: 0 is a fold step that joins
 * coroutine context elements into a comma-separated string, and 1 reads the value out of a Holder.
 * Any other id is run as a composable body: invoke treats its arguments as a Composer and change
 * flags and runs Content, which switches on the same id to draw one fixed piece of UI.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.map
import kotlin.coroutines.CoroutineContext

/**
 * The id is immutable, so a given instance keeps one behaviour for its whole life and can be
 * shared wherever that function is needed.
 */
class ComposableSingletonLambda(val id: Int) : (Any?, Any?) -> Any? {
    /**
     * The meaning and type of both arguments depend on id; a mismatched argument fails with a
     * ClassCastException from the casts below rather than being ignored.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (id) {
            0 -> {
                // Fold step: first is the text built so far and second is the next element, so
                // starting from "" with elements A then B yields "A" and then "A, B".
                val acc = first as String
                val next = second as CoroutineContext.Element
                // The empty check stops a leading ", " on the first element; an element whose own
                // text is empty can still leave a later step looking like the start.
                return if (acc.isEmpty()) next.toString() else "$acc, $next"
            }
            1 -> {
                // The cast result is discarded, so this line only checks that first is an Int and
                // throws if it is not; the returned value comes solely from second.
                first as Int
                return (second as Holder).value
            }
        }
        // All other ids are composable bodies, called with the composer and its change flags.
        val content: @Composable () -> Unit = { Content() }
        // The composable lambda is invoked directly with the composer and flags received as invoke
        // arguments, so callers must pass them in that order.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(first as Composer, second as Int)
        // Composable ids produce no value, so Unit is returned to satisfy the Any? result type.
        return Unit
    }

    @Composable
    private fun Content() {
        // Ids 0 and 1 return before reaching here, so this switch only sees 2 and above; any id
        // past 28, or a negative one, falls to the else branch.
        when (id) {
            2 -> Text(
                text = "Chyba",
                fontWeight = FontWeight.Bold,
            )
            3 -> Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Zpět",
                tint = AppColors.white,
            )
            4 -> Icon(
                imageVector = Icons.Filled.Image,
                contentDescription = "Media",
                modifier = Modifier.size(22.dp),
                tint = AppColors.textSecondary,
            )
            5 -> Text(
                "GIF",
                color = AppColors.primary,
                fontSize = 11.sp,
                fontWeight = FontWeight.ExtraBold
            )
            // A 40 by 4 dp bar with 12 dp above and 4 dp below; ids 14, 19 and 21 draw the same
            // size, and a 2 dp corner radius on a 4 dp height gives the same fully rounded ends as
            // CircleShape.
            6 -> Box(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 4.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .clip(CircleShape)
                    .background(AppColors.overlayLight)
            )
            7 -> Icon(
                imageVector = Icons.Outlined.Close,
                contentDescription = "Zavřít",
                tint = AppColors.textSecondary
            )
            // The secondary text colour is drawn at 70 percent opacity here, dimmer than the other
            // secondary-tinted icons.
            8 -> Icon(
                Icons.Outlined.MoreVert,
                "Možnosti",
                Modifier.size(16.dp),
                AppColors.textSecondary.copy(alpha = 0.7f)
            )
            9 -> Icon(
                Icons.Outlined.Block,
                null,
                Modifier.size(16.dp),
                MaterialTheme.colorScheme.error
            )
            10 -> Text(
                "Zablokovat uživatele?",
                color = AppColors.white,
                fontWeight = FontWeight.Bold,
            )
            11 -> Text(
                "Nahlásit příspěvek?", color = AppColors.white, fontWeight = FontWeight.Bold
            )
            12 -> Text(
                "Příspěvek bude odeslán k posouzení. Děkujeme za pomoc s komunitou.",
                color = AppColors.accent
            )
            13 -> Icon(Icons.Outlined.Share, "Sdlet", Modifier.size(17.dp), AppColors.textSecondary)
            14 -> Box(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 4.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(AppColors.overlayLight)
            )
            15 -> Text("Smazat", color = MaterialTheme.colorScheme.error)
            16 -> Icon(
                Icons.Outlined.Delete,
                null,
                Modifier.size(16.dp),
                MaterialTheme.colorScheme.error
            )
            17 -> Text("Nahlásit", color = AppColors.accent)
            18 -> Icon(
                Icons.Outlined.Flag,
                null,
                Modifier.size(16.dp),
                AppColors.error
            )
            19 -> Box(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 4.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .clip(CircleShape)
                    .background(AppColors.overlayLight)
            )
            20 -> Icon(
                Icons.Filled.Close,
                "Odebrat",
                Modifier.size(16.dp),
                Color.White
            )
            21 -> Box(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 4.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(AppColors.overlayLight)
            )
            22 -> Text("Hledat GIFy", color = AppColors.textSecondary)
            23 -> Icon(Icons.Filled.Search, null, tint = AppColors.textSecondary)
            // Draws the same composable that id 25 wraps in AppTheme, so this id renders it
            // without that theme wrapper.
            24 -> TrustMeNavGraph()
            // The dark flag is read from the stored preferences and recomposes on each change; it
            // is true both before the first value arrives and when the key is absent.
            25 -> AppTheme(
                darkTheme = LocalContext.current.dataStore.data
                    .map { it[AppPreferences.darkThemeKey] ?: true }
                    .collectAsState(initial = true)
                    .value,
                content = { TrustMeNavGraph() },
            )
            // The logo row is centred across the full width, with 8 dp between the 22 dp shield
            // icon and the extra-bold gradient title.
            26 -> Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    LogoShieldIcon(22.dp, AppColors.primary)
                    GradientText(
                        "TrustMe",
                        MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                    )
                }
            }
            27 -> Icon(
                Icons.Outlined.Notifications,
                "Notifikace",
                tint = AppColors.white,
            )
            // The trailing ellipsis is a single character, so this placeholder text shows exactly
            // as written.
            28 -> Text("Krátce o sobě…", color = AppColors.textSecondary)
            else -> Icon(Icons.Outlined.Check, "Přijmout", Modifier.size(20.dp), AppColors.primaryLight)
        }
    }
}
