/*
 * Applies WindowSizing's minimum content size as the AWT frame's minimum size.
 */
package com.evvino.desktop

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.FrameWindowScope
import com.evvino.desktop.ui.WindowSizing
import java.awt.Dimension

// Minimum window: the minimum content size, with 28 px added to the height.
internal fun setWindowMinimumSize(windowScope: FrameWindowScope) {
    // Dp values are truncated and used as pixels without scaling, e.g. 400.7 dp becomes 400.
    windowScope.window.minimumSize = Dimension(
        WindowSizing.minContent.width.value.toInt(),
        WindowSizing.minContent.height.value.toInt() + 28,
    )
}
