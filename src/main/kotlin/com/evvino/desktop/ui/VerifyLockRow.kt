package com.evvino.desktop.ui

import com.evvino.desktop.DesktopLock
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Saved

/**
 * Asks the OS to verify the user and, if that succeeds, records it in the
 * saved settings.
 */
suspend fun verifyLockRow(reason: String, m: DesktopModel) {
    // The saved setting changes only when verification passes; a refusal changes nothing.
    if (DesktopLock.verify(reason)) m.change { it.copy(lockOn = true) }
}
