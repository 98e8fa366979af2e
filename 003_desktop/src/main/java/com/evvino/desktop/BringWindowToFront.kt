/*
 * Raises and focuses the window based on a shared counter that it only reads.
 */
package com.evvino.desktop

import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.FrameWindowScope

/**
 * Brings the window forward and focuses it, but only once the front counter
 * is above zero.
 */
internal fun bringWindowToFront(windowScope: FrameWindowScope, frontState: MutableState<Int>) {
    // A zero or negative count does nothing; a positive count raises the window again on every
    // call.
    if (frontState.value > 0) { windowScope.window.toFront(); windowScope.window.requestFocus() }
}
