/*
 * Composes the desktop main area and loads each tab's data. A LaunchedEffect keyed on the model's
 * tab calls tabEffect, which asks DesktopModel to load what that tab shows, while AppContent draws
 * the matching screen. Both functions read the same DesktopModel, so its tab drives both loading
 * and display.
 */
package com.evvino.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.evvino.desktop.ui.AutomateScreen
import com.evvino.desktop.ui.SideRail
import com.evvino.desktop.ui.GuidesScreen
import com.evvino.desktop.ui.AccountScreen
import com.evvino.desktop.ui.HomeScreen

// Loads the data the newly selected tab needs.
private fun tabEffect(m: DesktopModel) {
    when (m.tab) {
        Tab.Home -> {
            m.ensureIndicators()
            m.refreshPortfolio()
        }
        Tab.Automate -> {
            m.reloadPlans()
            m.loadPlanLeadRows()
            m.loadPlanContracts()
            m.loadSignupRequirements()
            m.loadAutomationAlerts()
        }
        Tab.Account -> Unit
        Tab.Guides -> Unit
    }
    // This check runs after the per-tab branch and apart from it, so when both conditions hold,
    // loadPlanLeadRows runs again even if the Automate branch already called it.
    if (m.onAutomate && m.gated(Permission.PAPER_ORDERS)) {
        m.loadPlanLeadRows()
    }
}

// Main content area: the tab effect, the side rail (hidden on the account tab)
// and the screen for the selected tab.
@Composable
private fun AppContent(model: DesktopModel) {
    Column(Modifier.fillMaxSize()) {
        val tab = model.tab
        // Keyed on tab, so tabEffect runs on first composition and each time the tab changes, not
        // on every recomposition.
        LaunchedEffect(tab) { tabEffect(model) }
        Row(Modifier.weight(1f)) {
            if (model.tab != Tab.Account) SideRail(model)
            // The weight gives the selected screen all the width the side rail leaves, or the full
            // width when the rail is hidden.
            Box(Modifier.weight(1f)) {
                when (model.tab) {
                    Tab.Home -> HomeScreen(model)
                    Tab.Automate -> AutomateScreen(model)
                    Tab.Guides -> GuidesScreen(model)
                    Tab.Account -> AccountScreen(model)
                }
            }
        }
    }
}
