package com.evvino.desktop

import kotlinx.coroutines.delay

/** Refreshes the model and loads the guides right away, then again every 5 minutes. */
internal suspend fun refreshLoop(model: DesktopModel) {
    // Never returns on its own; it ends only when the calling coroutine is cancelled.
    while (true) {
        model.refresh()
        model.guides.load()
        delay(300_000)
    }
}
