/*
 * Builds a Material 3 colour scheme from the Brand colours and fixed colour values, choosing the
 * light or dark set, records that choice in Brand.dark, and wraps the content in MaterialTheme.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * App-wide Material 3 theme built from the brand colours; follows the system dark setting
 * unless told otherwise.
 */
@Composable
fun LbtTheme(dark: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // Set before content composes, so any Brand.dark read inside content matches the scheme chosen
    // here.
    Brand.dark = dark
    val scheme = if (dark) {
        // Dark mode puts the lighter gold as primary with navy on it; roles not listed keep
        // darkColorScheme defaults.
        darkColorScheme(
            primary = Brand.goldLight,
            onPrimary = Brand.navy,
            secondary = Brand.gold,
            background = Color(0xFF0B1424),
            surface = Color(0xFF13203A),
            surfaceVariant = Color(0xFF22324F),
            secondaryContainer = Color(0xFF3A4B66),
            onSecondaryContainer = Brand.goldLight,
        )
    } else {
        // Light mode reverses the pairing: navy primary with white on it, and goldLight as the
        // secondary container.
        lightColorScheme(
            primary = Brand.navy,
            onPrimary = Color.White,
            secondary = Brand.gold,
            background = Color(0xFFF2F2F7),
            surface = Color.White,
            surfaceVariant = Color(0xFFEDEFF3),
            secondaryContainer = Brand.goldLight,
            onSecondaryContainer = Brand.navy,
        )
    }
    MaterialTheme(colorScheme = scheme, content = content)
}
