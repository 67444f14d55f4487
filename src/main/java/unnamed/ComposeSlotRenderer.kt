/*
 * Renders one of a fixed set of small Compose UI pieces, chosen by the index given at
 * construction, such as labels, snackbars, section headers, a dotted banner and a private-profile
 * placeholder. Each call to invoke takes three untyped arguments: an optional payload, the
 * Composer and an Int flag. It builds a composable lambda that switches on the index and runs it
 * at once with that Composer and Int. Any index outside 0 to 28 falls through to the final default
 * label.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The index is fixed for the object's lifetime, so every call on one instance draws the same
 * piece. Any Int is accepted; for example, 29 or -1 both reach the else branch.
 */
class ComposeSlotRenderer(@JvmField val index: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // This cast runs before the index is examined, so a non-Composer second argument throws
        // ClassCastException even for the plain text slots.
        val composer = p2 as Composer
        val content: @Composable () -> Unit = {
            when (index) {
                0 -> Text("OK", color = AppColors.primary)
                1 -> {
                    // Only the snackbar slots (1, 6, 10 and 17) read p1, and each requires a
                    // SnackbarData. The cast sits inside the lambda but still fails within this
                    // same invoke, because the lambda runs right away.
                    val data = p1 as SnackbarData
                    Snackbar(data, shape = RoundedCornerShape(12.dp),
                        containerColor = Color(0xFF2D1515),
                        contentColor = Color(0xFFFF9F43),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
                }
                // Slot 2 takes its error colour from the Material theme, while slot 4 takes it
                // from AppColors, so the two can differ.
                2 -> Text("Zablokovat", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
                // Slots 3, 5, 7 and 16 produce identical output.
                3 -> Text("Zrušit", color = AppColors.accent)
                4 -> Text("Nahlásit", color = AppColors.error, fontWeight = FontWeight.Bold)
                5 -> Text("Zrušit", color = AppColors.accent)
                6 -> {
                    val data = p1 as SnackbarData
                    // Unlike slots 1, 10 and 17, this snackbar gets no vertical padding.
                    Snackbar(data, shape = RoundedCornerShape(12.dp),
                        containerColor = Color(0xFF2D1A1A),
                        contentColor = Color(0xFFFF7070),
                        modifier = Modifier.padding(horizontal = 16.dp))
                }
                7 -> Text("Zrušit", color = AppColors.accent)
                8 -> {
                    // The icon, spacer and text are emitted as siblings with no Row of their own,
                    // so their arrangement depends on the layout the caller places this slot in.
                    Icon(Icons.Outlined.Image, "Fotka", modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(4.dp))
                    Text("Fotka", fontSize = 13.sp)
                }
                9 -> {
                    Icon(Icons.Outlined.Videocam, "Video", modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(4.dp))
                    Text("Video", fontSize = 13.sp)
                }
                10 -> {
                    val data = p1 as SnackbarData
                    Snackbar(data, shape = RoundedCornerShape(12.dp),
                        containerColor = Color(0xFF2D2D2D),
                        contentColor = Color(0xFFFFD700),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
                }
                // The gradient runs between fixed pixel offsets rather than the box's measured
                // size. On a box wider than 1200 px, the last colour is held past that point.
                11 -> Box(
                    modifier = Modifier.fillMaxWidth().height(130.dp)
                        .background(Brush.linearGradient(
                            colors = listOf(
                                Color(0xFF1A1A2E), Color(0xFF16213E), Color(0xFF0F3460)
                            ),
                            start = androidx.compose.ui.geometry.Offset(0f, 0f),
                            end = androidx.compose.ui.geometry.Offset(1200f, 400f)
                        )),
                    contentAlignment = Alignment.TopStart
                ) {
                    Canvas(modifier = Modifier.fillMaxSize()) {
                        // The spacing is converted from dp, so it scales with density, but the dot
                        // radius is a raw pixel value. For example, at density 2 the spacing is 48
                        // px and the 130 dp (260 px) height gives rows at 0, 48, 96, 144, 192 and
                        // 240, which is six rows.
                        val spacing = 24.dp.toPx(); val dotR = 1.2f
                        // The grid starts at the top-left corner. The strict comparison means no
                        // dot is placed at exactly the width or height.
                        var gx = 0f; while (gx < size.width) {
                            var gy = 0f; while (gy < size.height) {
                                drawCircle(Color(0xFFCEEF7A).copy(alpha = 0.15f), radius = dotR,
                                    center = androidx.compose.ui.geometry.Offset(gx, gy))
                                // The loops end only because spacing is positive; a zero spacing
                                // would never advance gy or gx.
                                gy += spacing
                            }; gx += spacing
                        }
                    }
                }
                12 -> Text("Upravit profil", color = AppColors.white, fontSize = 13.sp)
                13 -> Icon(Icons.Outlined.Settings, "Nastaveni", modifier = Modifier.size(16.dp),
                    tint = AppColors.accent)
                14 -> Box(
                    modifier = Modifier.fillMaxWidth().height(280.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The clip is applied before the background, so the gradient fills only
                        // the 72 dp circle and not its square bounds.
                        Box(
                            modifier = Modifier.size(72.dp).clip(CircleShape)
                                .background(Brush.linearGradient(
                                    colors = listOf(
                                        AppColors.primary.copy(alpha = 0.15f),
                                        AppColors.primaryLight.copy(alpha = 0.1f)
                                    )
                                )),
                            contentAlignment = Alignment.Center
                        ) {
                            // The content description is null, so accessibility services skip this
                            // icon and the heading below carries the meaning.
                            Icon(Icons.Outlined.Lock, null, modifier = Modifier.size(36.dp),
                                tint = AppColors.primary)
                        }
                        Text("Soukromý profil", color = AppColors.white, fontSize = 18.sp,
                            fontWeight = FontWeight.Bold)
                        Text("Příspěvky uvidíš až po schválení žádosti o sledování.",
                            color = AppColors.accent, fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(horizontal = 32.dp))
                    }
                }
                // This slot only reserves 80 dp of vertical space and draws nothing.
                15 -> Spacer(modifier = Modifier.height(80.dp))
                16 -> Text("Zrušit", color = AppColors.accent)
                17 -> {
                    // These fully qualified names are the same Material 3 types imported at the
                    // top, so this branch behaves like the other snackbar slots.
                    val data = p1 as androidx.compose.material3.SnackbarData
                    androidx.compose.material3.Snackbar(
                        snackbarData = data,
                        shape = RoundedCornerShape(12.dp),
                        containerColor = Color(0xFF1A1A1A),
                        contentColor = AppColors.white,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
                // Slots 18 to 22 and 24 pass only a label string to SettingsSectionHeader.
                18 -> SettingsSectionHeader("Profil")
                19 -> SettingsSectionHeader("Notifikace")
                20 -> SettingsSectionHeader("Soukromí")
                21 -> SettingsSectionHeader("Bezpečnost")
                22 -> SettingsSectionHeader("Zablokovaní uživatelé")
                23 -> Text("Odblokovat", color = AppColors.primary, fontSize = 13.sp)
                24 -> SettingsSectionHeader("Nebezpečná zóna")
                25 -> Text("Odeslat", color = AppColors.primary)
                26 -> Text("Zrušit", color = AppColors.textSecondary)
                // This colour is a literal rather than an AppColors or theme value, so theme
                // changes do not affect it.
                27 -> Text("Smazat", color = Color(0xFFFF5555), fontWeight = FontWeight.Bold)
                28 -> Text("Zrušit", color = AppColors.textSecondary)
                else -> Text("Přeskočit", color = AppColors.textSecondary)
            }
        }
        // The composer and change flags arrive as plain arguments, so the slot runs as a compiled composable lambda.
        @Suppress("UNCHECKED_CAST")
        val run = content as (Composer, Int) -> Unit
        // The third argument must be a boxed Int, or the cast throws. All work, including the
        // payload casts inside the lambda, finishes before invoke returns.
        run(composer, p3 as Int)
        // The declared return type is Any, but every path returns Unit.
        return Unit
    }
}
