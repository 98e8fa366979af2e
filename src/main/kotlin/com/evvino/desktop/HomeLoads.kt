/*
 * The Home tab's data loaders, run when the tab is selected.
 */
package com.evvino.desktop

import kotlinx.coroutines.launch

/** Loads markets and the schedule when none are held yet. */
fun DesktopModel.ensureIndicators() {
    if (markets.isEmpty()) scope.launch { refresh() }
}

/** Re-reads the licence, so the Pro gates on Home are current. */
fun DesktopModel.refreshPortfolio() {
    scope.launch { if (signedIn) refreshAccount() else refreshInstallLicense() }
}
