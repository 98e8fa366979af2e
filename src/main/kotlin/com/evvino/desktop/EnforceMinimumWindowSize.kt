/*
 * Sets the AWT frame's minimum size from the shared content minimum, truncating the Dp numbers to
 * whole units.
 */
package com.evvino.desktop

import androidx.compose.ui.window.FrameWindowScope
import com.evvino.desktop.ui.WindowSizing
import java.awt.Dimension

/** Keeps the window from collapsing into an unusable sliver. */
internal suspend fun enforceMinimumWindowSize(
        windowScope: FrameWindowScope) {
        // Only the height gets the extra 28, e.g. a 400-tall content minimum becomes 428.
        windowScope.window.minimumSize = Dimension(
            WindowSizing.minContent.width.value.toInt(),
            WindowSizing.minContent.height.value.toInt() + 28)
    }
