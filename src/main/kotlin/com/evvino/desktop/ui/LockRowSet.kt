/*
 * Turns on the app lock in the model and records a feature_used event only when DesktopLock.verify
 * succeeds for the reason; a failed check changes nothing.
 */
package com.evvino.desktop.ui

import com.evvino.desktop.DesktopLock
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats

/** Turns the app lock on once the user passes verification for [reason]. */
suspend fun lockRowSet(reason: String, m: DesktopModel) {
    if (DesktopLock.verify(reason)) { m.change { it.copy(lockOn = true) }; Stats.track("feature_used", "feature" to "app_lock_on") }
}
