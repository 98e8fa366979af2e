/*
 * Never returns; only cancellation or an exception ends it.
 */
package com.evvino.desktop

import kotlinx.coroutines.delay

/** Refreshes the data and the guides every five minutes. */
internal suspend fun runRefreshLoop(model: DesktopModel) {
        while (true) {
            model.refresh()
            model.guides.load()
            // Waits five minutes after both loads finish.
            delay(300_000)
        }
    }
