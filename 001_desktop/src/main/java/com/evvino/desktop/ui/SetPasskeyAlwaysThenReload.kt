package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.core.PasskeysAnswer
import com.evvino.desktop.DesktopModel

/**
 * Sets the always flag, then reloads the card so it reflects whatever setting the server ended up
 * with.
 */
internal suspend fun setPasskeyAlwaysThenReload(
    model: DesktopModel,
    always: Boolean,
    answer: MutableState<PasskeysAnswer?>,
) {
    try {
        model.api.passkeyAlways(always)
    } catch (_: Throwable) {
        // Best-effort; the reload below shows the state either way.
    }
    loadPasskeysCard(model, answer)
}
