package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.desktop.DesktopModel

/**
 * Lets the user re-check whether the purchase has reached their account,
 * without leaving the Buy Box.
 */
suspend fun refreshBuyBoxAccount(m: DesktopModel, checking: MutableState<Boolean>) {
    checking.value = true
    // Checking is reset even if refreshAccount throws.
    try {
        m.refreshAccount()
    } finally {
        checking.value = false
    }
}
