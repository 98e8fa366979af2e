/*
 * Refreshes the model, then the guides, at once and then every five minutes until cancelled.
 */
package com.evvino.desktop

import kotlinx.coroutines.delay

internal suspend fun refreshInBackground(model: DesktopModel) {
    while (true) {
        model.refresh(); model.guides.load()
        delay(300_000)
    }
}
