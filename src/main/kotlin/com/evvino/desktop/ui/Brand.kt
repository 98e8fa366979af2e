package com.evvino.desktop.ui

import androidx.compose.ui.graphics.Color
import com.evvino.core.LevelLine

/** Colour palette. */
object Brand {
    val navy = Color(0xFF102A4D)
    val gold = Color(0xFF8F650F)
    val goldLight = Color(0xFFEAD7BA)
    val muted = Color(0xFF2F4668)
    val support = Color(0xFF218C54)
    val resistance = Color(0xFFC73833)
    val pivot = Color(0xFF7C3AED)

    /** Destructive actions. */
    val danger get() = resistance

    /** The accent colour of highlighted rows and controls. */
    val accent get() = gold

    /** Whether the current theme is dark; set by [LbtTheme]. */
    var dark = false

    // The same colours under the capitalised names some screens use.
    @get:JvmName("getGoldCap") val Gold = gold
    @get:JvmName("getNavyCap") val Navy = navy
    @get:JvmName("getSupportCap") val Support = support

    /**
     * Support wins when a line is both support and resistance; lines that are neither get the
     * pivot colour.
     */
    fun color(l: LevelLine): Color = when {
        l.isSupport() -> support
        l.isResistance() -> resistance
        else -> pivot
    }
}
