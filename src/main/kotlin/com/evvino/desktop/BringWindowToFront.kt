/*
 * Raises the window only when the counter is positive; a zero counter leaves the window alone.
 */
package com.evvino.desktop

import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.FrameWindowScope

/** Raises and focuses the window once the front counter has been bumped. */
internal suspend fun bringWindowToFront(
        windowScope: FrameWindowScope, front: MutableState<Int>) {
        if (front.value > 0) {
            // The window is raised before it asks for focus.
            windowScope.window.toFront()
            windowScope.window.requestFocus()
        }
    }
