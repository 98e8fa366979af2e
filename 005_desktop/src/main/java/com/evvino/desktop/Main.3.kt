/*
 * Holds helpers that read and write a shared instant, mark a model's card as stayed, and run an
 * update install whose progress goes into a Compose state.
 */
package com.evvino.desktop

import androidx.compose.runtime.MutableState
import com.evvino.desktop.update.UpdateCheckResult
import com.evvino.desktop.update.UpdateInstallStatus
import com.evvino.desktop.update.installUpdate
import java.time.Instant

/**
 * A value set through writeMinute is what a later read here returns.
 */
private fun readMinute(now: MutableState<Instant>): Instant = now.value

private fun writeMinute(now: MutableState<Instant>, instant: Instant) {
    now.value = instant
}

private fun markStayed(model: DesktopModel, stayed: Boolean) {
    // card42Stayed becomes true either way, and freeCard becomes "stayed" only when stayed is
    // true.
    model.change { it.copy(card42Stayed = true, freeCard = if (stayed) "stayed" else it.freeCard) }
}

// Marks the update as downloading, then maps the installer's result to the shown install state.
private fun installAvailableUpdate(
    installStatus: MutableState<InstallState>,
    available: UpdateCheckResult.UpdateAvailable,
) {
    // This is set before the call, so Downloading shows until the callback overwrites it.
    installStatus.value = InstallState.Downloading
    installUpdate(available) { status ->
        installStatus.value =
            when (status) {
                UpdateInstallStatus.Unsupported -> InstallState.Store
                is UpdateInstallStatus.Failed -> InstallState.Failed(status.reason)
                    .also { System.err.println("update failed: ${status.reason}") }
            }
    }
}
