package com.evvino.desktop.ui

import com.evvino.desktop.DesktopModel

/** Re-checks the account from the Pro page. */
suspend fun refreshProAccount(m: DesktopModel) {
    // Any exception from the refresh goes to the caller.
    m.refreshAccount()
}
