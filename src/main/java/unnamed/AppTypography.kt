package unnamed

import androidx.compose.material3.Typography

/** The app's text styles (Material 3 defaults). */
object AppTypography {
    /**
     * JvmField makes typography a plain static field for Java callers, with no getter.
     */
    @JvmField
    val typography = Typography()
}
