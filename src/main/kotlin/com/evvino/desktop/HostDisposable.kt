/*
 * Closes the tray host when its Compose effect leaves; a null host is ignored.
 */
package com.evvino.desktop

import androidx.compose.runtime.DisposableEffectResult

internal class HostDisposable(
    private val host: TrayHost?,
) : DisposableEffectResult {
    override fun dispose() {
        host?.close()
    }
}
