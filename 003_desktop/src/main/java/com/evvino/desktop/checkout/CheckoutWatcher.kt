/*
 * Polls against the controller's baseline and closes the window when the poller reports a change,
 * marking the result live.
 */
package com.evvino.desktop.checkout

import kotlin.jvm.internal.Ref

internal suspend fun checkoutWatcher(
    controller: CheckoutController,
    pol: LoadingPolicy,
    ask: suspend () -> String,
    live: Ref.BooleanRef,
    win: CheckoutPresenter,
) {
    // With no baseline there is nothing to compare against, so no polling happens.
    val b = controller.baseline ?: return
    val r = PaidPoller.await(b, List(2000) { pol.watchEveryMillis }, pol.sleep, ask)
    if (r == PaidPoller.Result.CHANGED) {
        live.element = true
        win.close()
    }
}
