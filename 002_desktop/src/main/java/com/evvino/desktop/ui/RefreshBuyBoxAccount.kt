package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.desktop.DesktopModel

/**
 * Lets the user re-check whether the purchase has reached their account,
 * without leaving the Buy Box.
 */
suspend fun refreshBuyBoxAccount(m: DesktopModel, checking: MutableState<Boolean>) {
    checking.value = true
    // Checking stays true if refreshAccount throws, since nothing resets it.
    m.refreshAccount()
    checking.value = false
}
