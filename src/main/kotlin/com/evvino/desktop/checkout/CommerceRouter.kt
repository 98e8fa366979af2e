/*
 * Sends https checkout and account links to an in-app presenter, or to the system browser when
 * that is switched off. Both public entry points share one route and differ only in the account
 * flag they pass on.
 */
package com.evvino.desktop.checkout

/**
 * Routes an https link: when [enabled] it goes to [present], otherwise [onDisabled] is told and
 * the link opens in the browser. Links that are not https are ignored.
 */
class CommerceRouter(
    private val enabled: () -> Boolean,
    private val browse: (String) -> Unit,
    private val present: (String, Boolean) -> Unit,
    private val onDisabled: (String, Boolean) -> Unit = { _, _ -> },
) {
    /** Checkout links. */
    fun checkout(url: String) = route(url, account = false)

    /** Account links: routed the same way, flagged as account. */
    fun account(url: String) = route(url, account = true)

    private fun route(url: String, account: Boolean) {
        if (!url.startsWith("https://")) return
        // enabled is read on every call, so changing it takes effect on the next link.
        if (enabled()) {
            present(url, account)
        } else {
            // onDisabled runs before the browser opens, and its default does nothing.
            onDisabled(url, account)
            browse(url)
        }
    }
}
