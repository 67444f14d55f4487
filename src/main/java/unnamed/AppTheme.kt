/*
 * Builds a Material 3 color scheme from AppColors, choosing the dark or light palette by
 * darkTheme, and wraps content in MaterialTheme so every descendant reads those colors. Primary,
 * onPrimary and secondary are the same in both palettes; only the background, surface and text
 * colors change.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/** The app's Material theme in its dark or light palette (AppColors). */
@Composable
fun AppTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    val colors = if (darkTheme) {
        darkColorScheme(
            primary = AppColors.primary,
            onPrimary = AppColors.onPrimary,
            secondary = AppColors.accent,
            background = AppColors.background,
            onBackground = AppColors.white,
            surface = AppColors.surface,
            onSurface = AppColors.onSurface,
        )
    } else {
        // In the light palette surface and background share one color, and lightText is used for
        // text on both.
        lightColorScheme(
            primary = AppColors.primary,
            onPrimary = AppColors.onPrimary,
            secondary = AppColors.accent,
            background = AppColors.lightBackground,
            onBackground = AppColors.lightText,
            surface = AppColors.lightBackground,
            onSurface = AppColors.lightText,
        )
    }
    MaterialTheme(colorScheme = colors, content = content)
}
