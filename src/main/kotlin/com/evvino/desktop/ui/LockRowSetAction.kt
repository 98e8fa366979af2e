/*
 * Coroutine body that turns the app lock on. It sets lockOn in the model and records a
 * feature_used event only after DesktopLock.verify passes for the given reason, and a failed
 * verification changes nothing.
 */
package com.evvino.desktop.ui

import com.evvino.desktop.DesktopLock
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import kotlinx.coroutines.CoroutineScope

/** Turning the lock on requires passing verification first. */
private class LockRowSetAction(
    private val reason: String,
    private val m: DesktopModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (DesktopLock.verify(reason)) {
            m.change { it.copy(lockOn = true) }
            Stats.track("feature_used", "feature" to "app_lock_on")
        }
    }
}
