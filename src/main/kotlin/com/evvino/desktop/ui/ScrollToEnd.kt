/*
 * Scrolls a ScrollState by a pixel amount read from a system property, only when the API base is
 * local loopback.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.ScrollState
import com.evvino.core.Api
import kotlinx.coroutines.delay

/**
 * Harness-only: when `-Dlbt.scrollEnd=<px>` is set (and the API base is the local
 * loopback), scroll the window down by that many pixels in three steps.
 * Inert otherwise.
 */
internal suspend fun androidx.compose.foundation.ScrollState.scrollToEnd() {
    if (!Api.defaultBase.startsWith("http://127.0.0.1:") ||
        System.getProperty("lbt.scrollEnd") == null) return
    delay(2500)
    // A non-numeric value falls back to 100000 px; a value of 900 gives three 300 px deltas, 300
    // ms apart.
    val px = System.getProperty("lbt.scrollEnd")?.toFloatOrNull() ?: 100_000f
    repeat(3) { dispatchRawDelta(px / 3f); delay(300) }
}
