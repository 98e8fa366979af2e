/*
 * On Compose effect disposal, closes the tray host, if one exists.
 */
package com.evvino.desktop

import androidx.compose.runtime.DisposableEffectResult

class TrayHostDisposable(private val host: TrayHost?) : DisposableEffectResult {
    override fun dispose() {
        host?.close()
    }
}
