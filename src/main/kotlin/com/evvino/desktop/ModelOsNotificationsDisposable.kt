/*
 * Ends a Compose disposable effect by nulling the model's requestOsNotifications, so the model no
 * longer holds that handler.
 */
package com.evvino.desktop

import androidx.compose.runtime.DisposableEffectResult

/** Clears the model's OS notification request handler when the effect is disposed. */
class ModelOsNotificationsDisposable(
    private val model: DesktopModel,
) : DisposableEffectResult {
    override fun dispose() {
        model.requestOsNotifications = null
    }
}
