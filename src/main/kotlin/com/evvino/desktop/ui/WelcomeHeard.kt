package com.evvino.desktop.ui

import com.evvino.desktop.DesktopModel

/** Reports the value to the server; any failure is ignored. */
internal suspend fun welcomeHeard(model: DesktopModel, value: String) {
    // runCatching swallows every error, so the caller never sees whether reporting succeeded.
    runCatching { model.api.heard(value) }
}
