/*
 * Builds analytics button tags by prefixing a button constant with the OS surface, and records
 * taps through Stats.track as button_tapped.
 */
package com.evvino.desktop.ui

import com.evvino.desktop.Stats

import java.util.Locale

// Stable per-surface ids for every button we track. A tag is "<surface>_<button>"
// with surface one of "app-mac" / "app-windows" / "app-linux", computed from the OS.
internal object ButtonIds {
    // The surface for a given OS name (lowercased internally). An unknown OS falls
    // to "app-linux".
    fun surfaceFor(os: String): String = when {
        // Checked before mac, so any name containing "win", such as "Darwin", yields app-windows.
        os.lowercase().contains("win") -> "app-windows"
        os.lowercase().contains("mac") -> "app-mac"
        else -> "app-linux"
    }

    /**
     * Recomputed on each read; a missing os.name gives the empty string and so app-linux.
     */
    val surface: String
        get() = surfaceFor(System.getProperty("os.name") ?: "")

    const val LEARN_MORE = "learn-more"
    const val GOLD_BOX = "gold-box"
    const val SHARE = "share"

    const val SHOW_TICKER_TOUCHES = "show-ticker-touches"
    const val SHOW_TICKER_LEAN = "show-ticker-lean"
    const val EXPORT_PINE = "export-pine-script"
    const val EXPORT_JSON = "export-json"
    const val EXPORT_EXCEL = "export-excel"
    const val EXPORT_COPY_TEXT = "export-copy-text"

    /**
     * Example: on "Windows 11", id(SHARE) is "app-windows_share".
     */
    fun id(button: String) = surface + "_" + button

    fun tap(button: String, area: String) {
        Stats.track("button_tapped", "button" to id(button), "area" to area)
    }

    /**
     * Any format other than pine or json, including unknown ones, maps to the Excel id.
     */
    fun exportId(format: String): String = when (format) {
        "pine" -> EXPORT_PINE
        "json" -> EXPORT_JSON
        else -> EXPORT_EXCEL
    }
}
