/*
 * Runs an account refresh and then a guide reload, keeping a busy flag raised for the UI.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.desktop.DesktopModel

/**
 * Refreshes the account and reloads the guides, with the checking state set
 * while it runs.
 */
private suspend fun refreshBuyBoxAccount(
    m: DesktopModel,
    checking: MutableState<Boolean>,
) {
    checking.value = true
    m.refreshAccount()
    // Starts only after refreshAccount returns.
    m.guides.load()
    checking.value = false
}
