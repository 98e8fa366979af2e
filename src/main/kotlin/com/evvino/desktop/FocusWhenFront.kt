package com.evvino.desktop

import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.FrameWindowScope

/** Once the front counter has been bumped, brings this window forward and focuses it. */
private fun focusWhenFront(frameScope: FrameWindowScope, front: MutableState<Int>) {
    // A counter of zero or less means nobody asked for the front yet, so the window keeps its
    // place.
    if (frontValue(front) <= 0) return
    frameScope.window.toFront()
    frameScope.window.requestFocus()
}
