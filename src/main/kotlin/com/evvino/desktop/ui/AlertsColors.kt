/*
 * Holds the alert prompt's fixed colors; every value has an FF alpha byte, so all of them are
 * fully opaque.
 */
package com.evvino.desktop.ui

import androidx.compose.ui.graphics.Color

/** Prompt-only colors: the gold, the ring's two faces, the "later" button and the scrim. */
object AlertsColors {
    val Gold = Color(0xFFDCA43F)
    val RingGold = Color(0xFFE6D08F)
    val RingBlue = Color(0xFF5B9BF0)
    val LaterBg = Color(0xFFE3ECF8)
    val LaterText = Color(0xFF1D4F9F)
    val Scrim = Color(0xFF5F6B82)
}
