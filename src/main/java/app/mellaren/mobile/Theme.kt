/*
 * Defines the app's dark Material 3 palette, maps it onto colour roles and a text scale, and
 * applies both through MellaRenTheme. Composables must sit inside that wrapper to read these
 * values from MaterialTheme. The Tt constants are the single source. The Rn, Dark, Accent and
 * lowercase tt properties are getters that return those same values, so changing a Tt constant
 * changes every alias.
 */
package app.mellaren.mobile

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Dark palette
val TtBackground        = Color(0xFF0A1628)
val TtSurface           = Color(0xFF162040)
val TtSurfaceVariant    = Color(0xFF1A2D50)
val TtPrimary           = Color(0xFF00E5FF)
val TtPrimaryContainer  = Color(0xFF004B66)
val TtSecondary         = Color(0xFF2A6BFF)
val TtTertiary          = Color(0xFF30E597)
val TtError             = Color(0xFFFF4D5E)
val TtOnBackground      = Color(0xFFF0F4FA)
/**
 * TtOnBackground and TtOnSurface hold the same value, so text looks the same on the page
 * background and on cards.
 */
val TtOnSurface         = Color(0xFFF0F4FA)
val TtOnSurfaceVariant  = Color(0xFF8899B4)
val TtOutline           = Color(0xFF1E3456)  // border
/**
 * This has the same value as TtBackground, so text and icons on primary-coloured fills take the
 * background colour.
 */
val TtOnPrimary         = Color(0xFF0A1628)
val TtOnSecondary       = Color(0xFFFFFFFF)

/**
 * Maps palette entries onto Material roles, and any role not named here keeps its darkColorScheme
 * default. Several roles share one entry: both container roles use TtPrimaryContainer, and
 * inverseSurface flips to the light text colour. errorContainer is TtError at 15% alpha, so the
 * surface beneath it shows through.
 */
private val MellaRenColorScheme = darkColorScheme(
    primary               = TtPrimary,
    onPrimary             = TtOnPrimary,
    primaryContainer      = TtPrimaryContainer,
    onPrimaryContainer    = TtOnSurface,
    inversePrimary        = TtPrimaryContainer,
    secondary             = TtSecondary,
    onSecondary           = TtOnSecondary,
    secondaryContainer    = TtPrimaryContainer,
    onSecondaryContainer  = TtOnSurface,
    tertiary              = TtTertiary,
    onTertiary            = TtOnBackground,
    background            = TtBackground,
    onBackground          = TtOnBackground,
    surface               = TtSurface,
    onSurface             = TtOnSurface,
    surfaceVariant        = TtSurfaceVariant,
    onSurfaceVariant      = TtOnSurfaceVariant,
    inverseSurface        = TtOnSurface,
    inverseOnSurface      = TtBackground,
    error                 = TtError,
    onError               = TtOnBackground,
    errorContainer        = TtError.copy(alpha = 0.15f),
    onErrorContainer      = TtError,
    outline               = TtOutline,
    outlineVariant        = TtOutline.copy(alpha = 0.5f),
)

/**
 * Overrides only the listed styles, so the display styles, headlineLarge and headlineMedium keep
 * their Material defaults. Each style pairs a size with a fixed line height, for example 14.sp
 * text on 20.sp lines, and all use the platform default font.
 */
private val MellaRenTypography = Typography(
    headlineSmall = TextStyle(
        fontSize   = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default,
        lineHeight = 32.sp,
    ),
    titleLarge = TextStyle(
        fontSize   = 22.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default,
        lineHeight = 28.sp,
    ),
    titleMedium = TextStyle(
        fontSize   = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default,
        lineHeight = 24.sp,
    ),
    titleSmall = TextStyle(
        fontSize   = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = 20.sp,
    ),
    bodyLarge = TextStyle(
        fontSize   = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = 24.sp,
    ),
    bodyMedium = TextStyle(
        fontSize   = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = 20.sp,
    ),
    bodySmall = TextStyle(
        fontSize   = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = 16.sp,
    ),
    labelLarge = TextStyle(
        fontSize   = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = 20.sp,
    ),
    labelMedium = TextStyle(
        fontSize   = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = 16.sp,
    ),
    labelSmall = TextStyle(
        fontSize   = 10.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = 14.sp,
    ),
)

// Alias names for the palette above
val RnBackground    get() = TtBackground
val RnCard          get() = TtSurface
val RnInputBg       get() = TtSurfaceVariant
val RnBorder        get() = TtOutline
val RnText          get() = TtOnSurface
val RnTextSecondary get() = TtOnSurfaceVariant
val RnPrimaryBlue   get() = TtPrimary
val RnSuccess       get() = TtTertiary
val RnError         get() = TtError
val DarkBackground  get() = TtBackground
val DarkSurface     get() = TtSurface
val DarkSurfaceHigh get() = TtSurfaceVariant
val AccentBlue      get() = TtPrimary
val TextMuted       get() = TtOnSurfaceVariant
val ttBackground       @JvmName("ttBackground") get() = TtBackground
val ttSurface          @JvmName("ttSurface") get() = TtSurface
val ttSurfaceVariant   @JvmName("ttSurfaceVariant") get() = TtSurfaceVariant
val ttPrimary          @JvmName("ttPrimary") get() = TtPrimary
val ttTertiary         @JvmName("ttTertiary") get() = TtTertiary
val ttError            @JvmName("ttError") get() = TtError
val ttOnSurface        @JvmName("ttOnSurface") get() = TtOnSurface
val ttOnSurfaceVariant @JvmName("ttOnSurfaceVariant") get() = TtOnSurfaceVariant

/**
 * Composables passed as content read these values through MaterialTheme.colorScheme and
 * MaterialTheme.typography. Code outside this wrapper gets Material's defaults instead.
 */
@Composable
fun MellaRenTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = MellaRenColorScheme,
        typography  = MellaRenTypography,
        content     = content,
    )
}
