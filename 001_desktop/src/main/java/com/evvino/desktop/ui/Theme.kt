/*
 * Wraps content in MaterialTheme with one of two colour schemes picked by the dark flag, which
 * defaults to the system dark-mode setting. Both schemes draw on the Brand palette and swap which
 * Brand colour serves as primary.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun LbtTheme(
    dark: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colors =
        if (dark) {
            // Colour slots not passed here keep the defaults of darkColorScheme.
            darkColorScheme(
                primary = Brand.GoldLight,
                onPrimary = Brand.Navy,
                secondary = Brand.Gold,
                secondaryContainer = Color(0xFF3A4B66),
                onSecondaryContainer = Brand.GoldLight,
                background = Color(0xFF0B1424),
                surface = Color(0xFF13203A),
                surfaceVariant = Color(0xFF22324F),
            )
        } else {
            // Here Navy is primary, GoldLight fills the secondary container, and Gold stays
            // secondary as in the dark scheme.
            lightColorScheme(
                primary = Brand.Navy,
                onPrimary = Color.White,
                secondary = Brand.Gold,
                secondaryContainer = Brand.GoldLight,
                onSecondaryContainer = Brand.Navy,
                background = Color(0xFFF2F2F7),
                surface = Color.White,
                surfaceVariant = Color(0xFFEDEFF3),
            )
        }
    MaterialTheme(colorScheme = colors, content = content)
}
