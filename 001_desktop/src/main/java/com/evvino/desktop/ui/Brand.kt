/*
 * Holds fixed, fully opaque colors and picks one color for each level line.
 */
package com.evvino.desktop.ui

import androidx.compose.ui.graphics.Color

import com.evvino.core.LevelLine

/** Brand palette. */
object Brand {
    val navy = Color(0xFF102A4D)
    val gold = Color(0xFF8F650F)
    val goldLight = Color(0xFFEAD7BA)
    val muted = Color(0xFF2F4668)
    val support = Color(0xFF218C54)
    val resistance = Color(0xFFC73833)
    val pivot = Color(0xFF7C3AED)

    /**
     * Support is tested first, so a line flagged both ways gets the support color, and a line with
     * neither flag gets pivot.
     */
    fun color(l: LevelLine): Color = when {
        l.isSupport -> support
        l.isResistance -> resistance
        else -> pivot
    }
}
