/*
 * The Automate tab's loads, run when the tab is selected (see tabEffect). The tab's examples and
 * request rows are fixed in the app and its form posts straight to the server, so the only data
 * it depends on is the plan (the licence), which decides what is gated.
 */
package com.evvino.desktop

/** Whether the Automate tab is the one showing. */
val DesktopModel.onAutomate: Boolean get() = tab == Tab.Automate

/** Whether the held plan grants [p]: paper orders come with Pro. */
fun DesktopModel.gated(p: Permission): Boolean = when (p) {
    Permission.PAPER_ORDERS -> hasAnyPro
}

/** Re-reads the plan, so [gated] answers from the current licence. */
fun DesktopModel.reloadPlans() = refreshPortfolio()

/** The request form's rows are the tab's fixed examples: there is nothing to fetch. */
fun DesktopModel.loadPlanLeadRows() = Unit

/** The app keeps no contracts for a plan: there is nothing to fetch. */
fun DesktopModel.loadPlanContracts() = Unit

/** Sending a request needs no account (name and e-mail go with the note): nothing to fetch. */
fun DesktopModel.loadSignupRequirements() = Unit

/** The tab has no alerts of its own (market alerts run in the alert loop): nothing to fetch. */
fun DesktopModel.loadAutomationAlerts() = Unit
