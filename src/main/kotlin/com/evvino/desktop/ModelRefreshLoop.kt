package com.evvino.desktop

import kotlinx.coroutines.delay

/** Refreshes the model and reloads the guides, then waits five minutes, forever. */
private suspend fun modelRefreshLoop(model: DesktopModel) {
    while (true) {
        model.refresh()
        model.guides.load()
        // Waits 300,000 ms, five minutes; a refresh that throws ends the loop, since nothing here
        // catches it.
        delay(300_000)
    }
}
