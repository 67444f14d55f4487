/*
 * Holds fixed Compose colours in one object and a list of gradient pairs that pickGradient selects
 * from by a string hash, so equal strings always get the same pair. Some entries reuse others
 * (textPrimary, gradientStart, gradientEnd and several gradient pairs), so changing a base colour
 * changes them too.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

object AppColors {
    // Dark palette
    val primary        = Color(0xFF1565F0)
    val primaryLight   = Color(0xFF4CA3FF)
    val accent         = Color(0xFFFF6B9D)
    val warning        = Color(0xFFFF9F43)
    val black          = Color(0xFF000000)
    val background     = Color(0xFF0D0D0D)
    val surface        = Color(0xFF0F0F0F)
    val surfaceVariant = Color(0xFF161616)
    val surfaceDark    = Color(0xFF0A0A0A)
    val overlayLight   = Color(0x18FFFFFF)
    val overlayMedium  = Color(0x28FFFFFF)
    val white          = Color(0xFFFFFFFF)
    val textSecondary  = Color(0xFFB0B8C8)
    val hint           = Color(0xFF4A5568)

    // Light palette
    val lightBackground = Color(0xFFF7F8FC)
    val onPrimary      = Color(0xFFFFFFFF)
    val onSurface      = Color(0xFFFFFFFF)

    // Values computed but never stored
    init {
        Color(0xFFF0F2F8)
        Color(0xFFF0F2F8)
    }

    val shadowLight    = Color(0x18000000)
    val shadowDark     = Color(0x28000000)
    val lightText      = Color(0xFF0D0D1A)
    val lightTextSecondary = Color(0xFF4A5568)

    val textPrimary    = white
    val outline        = Color(0x33FFFFFF)
    val divider        = Color(0x1FFFFFFF)
    val overlayDark    = Color(0x99000000)
    val transparent    = Color.Transparent
    val error          = Color(0xFFE5484D)
    val gradientStart  = primary
    val gradientEnd    = primaryLight

    init {
        Color(0xFFADB5C8)
    }

    /**
     * Order matters: pickGradient returns gradients[hash % size], so inserting, removing or
     * reordering entries changes which pair an existing string maps to.
     */
    val gradients = listOf(
        GradientPair(primary, primaryLight),
        GradientPair(primaryLight, Color(0xFF0D47A1)),
        GradientPair(Color(0xFF1976D2), primaryLight),
        GradientPair(accent, primary),
        GradientPair(Color(0xFF0D47A1), Color(0xFF42A5F5)),
        GradientPair(Color(0xFFFF6B6B), Color(0xFFFFA502)),
        GradientPair(Color(0xFF2ECC71), Color(0xFF1565F0)),
        GradientPair(Color(0xFF1565F0), Color(0xFF4CA3FF)),
    )

    val localGradients = compositionLocalOf(defaultFactory = EmptyClickCallback(1))

    /** Picks a gradient pair from a base-31 hash of the string, kept non-negative at each step. */
    fun pickGradient(str: String): GradientPair {
        var hash = 0
        for (ch in str) {
            // Masking with 0x7FFFFFFF after each step clears the sign bit, so the later modulo
            // always gives an index from 0 to size-1; for "ab" the hash goes 97, then 97*31+98 =
            // 3105, and 3105 % 8 = 1 selects the second pair. An empty string leaves hash at 0 and
            // picks the first pair.
            hash = (hash * 31 + ch.code) and 0x7FFFFFFF
        }
        return gradients[hash % gradients.size]
    }
}

typealias GradientPair = Pair<Color, Color>
