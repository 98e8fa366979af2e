/*
 * Hands the URL and parent bounds to the presenter's open and returns its outcome.
 */
package com.evvino.desktop.checkout

internal suspend fun openCheckoutWindow(
    win: CheckoutPresenter,
    url: String,
    parent: ParentBounds,
): CheckoutOutcome = win.open(url, parent)
