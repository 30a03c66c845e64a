/*
 * Builds the app's Material 3 look from two fixed color schemes, one typography set and one shape
 * scale, all private, which EortologioTheme hands to MaterialTheme so that descendants read them
 * through MaterialTheme. The two gradient functions read MaterialTheme.colorScheme.background, so
 * they only match the app's colors when called inside EortologioTheme's content. The theme also
 * sets how the system bar icons look, once after each successful composition.
 */
package gr.peldero.eortologio.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat

// Shared accent palette.
val gold = Color(0xFF9A7327)
val GoldLight = Color(0xFFEBD3A0)
val Ink = Color(0xFF141920)
val wine = Color(0xFF8A4A5C)
val Olive = Color(0xFF5F7346)
val sky = Color(0xFF3E6C8C)

/**
 * Color roles not named here keep the values lightColorScheme supplies by default.
 */
private val LightColors = lightColorScheme(
    primary = Color(0xFF8A6A28),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFF6E7C4),
    onPrimaryContainer = Color(0xFF2E2106),
    secondary = Color(0xFF415F7A),
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFDCE9F6),
    onSecondaryContainer = Color(0xFF102536),
    tertiary = Color(0xFF8A4A5C),
    onTertiary = Color.White,
    tertiaryContainer = Color(0xFFFBE0E6),
    onTertiaryContainer = Color(0xFF3A1220),
    background = Color(0xFFFAF8F3),
    onBackground = Color(0xFF1C1A16),
    surface = Color(0xFFFFFFFF),
    onSurface = Color(0xFF1C1A16),
    surfaceVariant = Color(0xFFF0ECE3),
    onSurfaceVariant = Color(0xFF56504A),
    error = Color(0xFFB3261E),
    onError = Color.White,
    outline = Color(0xFFCFC7B8),
    outlineVariant = Color(0xFFE8E2D6),
    surfaceContainer = Color(0xFFF2EEE6),
    surfaceContainerHigh = Color(0xFFEDE8DF),
    surfaceContainerHighest = Color(0xFFE7E2D8),
    surfaceContainerLow = Color(0xFFF6F3EC),
    surfaceContainerLowest = Color(0xFFFFFFFF),
)

/**
 * As with LightColors, roles not named here keep the darkColorScheme defaults.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFFEAC67F),
    onPrimary = Color(0xFF3A2A08),
    primaryContainer = Color(0xFF54401A),
    onPrimaryContainer = Color(0xFFF9E7C5),
    secondary = Color(0xFFA9C6E5),
    onSecondary = Color(0xFF0E2436),
    secondaryContainer = Color(0xFF274057),
    onSecondaryContainer = Color(0xFFD6E6F6),
    tertiary = Color(0xFFE7A9B6),
    onTertiary = Color(0xFF431724),
    tertiaryContainer = Color(0xFF5B2836),
    onTertiaryContainer = Color(0xFFFBDCE3),
    background = Color(0xFF0B1015),
    onBackground = Color(0xFFEDE7DC),
    surface = Color(0xFF121920),
    onSurface = Color(0xFFEDE7DC),
    surfaceVariant = Color(0xFF1E262F),
    onSurfaceVariant = Color(0xFFC6C0B4),
    error = Color(0xFFFFB4AB),
    onError = Color(0xFF690005),
    outline = Color(0xFF4A5460),
    outlineVariant = Color(0xFF26303A),
    surfaceContainer = Color(0xFF151E27),
    surfaceContainerHigh = Color(0xFF1A242E),
    surfaceContainerHighest = Color(0xFF212C37),
    surfaceContainerLow = Color(0xFF101720),
    surfaceContainerLowest = Color(0xFF080C10),
)

/**
 * Styles not named keep Material defaults. Only the display, headline and titleLarge styles set a
 * serif family; the rest use the default family. The label styles set no lineHeight, so theirs
 * stays unspecified.
 */
private val AppTypography = Typography(
    displayLarge = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 64.sp,
        lineHeight = 66.sp,
        letterSpacing = (-1.5).sp,
        fontFamily = FontFamily.Serif,
    ),
    displayMedium = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 46.sp,
        lineHeight = 50.sp,
        letterSpacing = (-0.8).sp,
        fontFamily = FontFamily.Serif,
    ),
    headlineLarge = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 34.sp, lineHeight = 40.sp, letterSpacing = (-0.4).sp, fontFamily = FontFamily.Serif),
    headlineMedium = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 27.sp, lineHeight = 33.sp, letterSpacing = (-0.2).sp, fontFamily = FontFamily.Serif),
    headlineSmall = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 23.sp, lineHeight = 29.sp, fontFamily = FontFamily.Serif),
    titleLarge = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 21.sp, lineHeight = 27.sp, fontFamily = FontFamily.Serif),
    titleMedium = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 16.sp, lineHeight = 22.sp),
    titleSmall = TextStyle(fontWeight = FontWeight.Medium, fontSize = 14.sp, lineHeight = 19.sp, letterSpacing = 0.15.sp),
    bodyLarge = TextStyle(fontSize = 16.sp, lineHeight = 25.sp),
    bodyMedium = TextStyle(fontSize = 14.sp, lineHeight = 21.sp),
    bodySmall = TextStyle(fontSize = 12.5.sp, lineHeight = 18.sp),
    labelLarge = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 14.sp, letterSpacing = 0.3.sp),
    labelMedium = TextStyle(fontWeight = FontWeight.Medium, fontSize = 12.sp, letterSpacing = 0.4.sp),
    labelSmall = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 10.sp, letterSpacing = 1.0.sp),
)

/**
 * Corner radii grow with each size slot, from 10 dp to 34 dp. Components pick a slot by size
 * rather than a fixed radius.
 */
private val AppShapes = Shapes(
    extraSmall = RoundedCornerShape(10.dp),
    small = RoundedCornerShape(14.dp),
    medium = RoundedCornerShape(20.dp),
    large = RoundedCornerShape(28.dp),
    extraLarge = RoundedCornerShape(34.dp),
)

// Gradients that pick their colors from the luminance of the current background.
@Composable
fun heroGradient(): Brush {
    // luminance() returns a value from 0 to 1. The DarkColors background falls well below 0.5 and
    // the LightColors background lies near 1, so the test follows whichever scheme is in scope
    // rather than a dark flag.
    val dark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val colors = if (dark) {
        listOf(Color(0xFF1B2A38), Color(0xFF3B1F2B), Color(0xFF101A22))
    } else {
        listOf(Color(0xFF7A5A22), Color(0xFF8A4A5C), Color(0xFF6E3B4A))
    }
    // With no start or end given, the gradient runs from the top-left corner of the drawn area to
    // its bottom-right. The three colors are spaced evenly.
    return Brush.linearGradient(colors)
}

@Composable
fun tileGradient(): Brush {
    // Uses the same 0.5 luminance test as heroGradient, so both brushes switch together.
    val dark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val colors = if (dark) {
        listOf(Color(0xFF1A2833), Color(0xFF141C24))
    } else {
        listOf(Color(0xFFF7F1E4), Color(0xFFF1EBDF))
    }
    return Brush.linearGradient(colors)
}

// App theme; follows the system dark setting unless told otherwise.
@Composable
fun EortologioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Only these two fixed schemes are used. The choice follows darkTheme alone.
    val colorScheme = if (darkTheme) DarkColors else LightColors

    val view = LocalView.current
    // In a layout preview isInEditMode is true, and there is no Activity window to change, so the
    // window code is skipped.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition. A change of darkTheme therefore
        // reapplies the bar appearance.
        SideEffect {
            // Precondition: the view's context must itself be an Activity. If it is not, this cast
            // throws.
            val window = (view.context as Activity).window
            // A light bar appearance draws dark icons. So the light theme gets dark icons on its
            // light bars, and the dark theme gets light icons.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
            WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars = !darkTheme
        }
    }

    // MaterialTheme passes the scheme, shapes and typography to everything inside content.
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = AppShapes,
        typography = AppTypography,
        content = content,
    )
}
