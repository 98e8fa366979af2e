/*
 * Deletes a passkey through the model's API, ignoring any failure, then reloads the passkeys card
 * into the given answer state.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.core.Passkey
import com.evvino.core.PasskeysAnswer
import com.evvino.desktop.DesktopModel

internal suspend fun removePasskeyThenReload(
    model: DesktopModel,
    passkey: Passkey,
    answer: MutableState<PasskeysAnswer?>,
) {
    try {
        model.api.removePasskey(passkey.id)
    } catch (_: Throwable) {
        // Best-effort; the reload below shows the state either way.
    }
    loadPasskeysCard(model, answer)
}
