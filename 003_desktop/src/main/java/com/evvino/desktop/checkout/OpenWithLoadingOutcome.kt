/*
 * Opens the checkout window while a load timer and a change watcher run beside it in the same
 * scope. Either one may close the window and set its shared flag, which callers read to learn why
 * the window closed.
 */
package com.evvino.desktop.checkout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.openWithLoadingOutcome(
    win: CheckoutPresenter,
    url: String,
    parent: ParentBounds,
    pol: LoadingPolicy,
    loaded: Ref.BooleanRef,
    timedOut: Ref.BooleanRef,
    controller: CheckoutController,
    ask: suspend () -> String,
    live: Ref.BooleanRef,
): CheckoutOutcome {
    val open = async { openCheckoutWindow(win, url, parent) }
    val timer = launch { checkoutTimer(pol, loaded, open, timedOut, win) }
    val watcher = launch { checkoutWatcher(controller, pol, ask, live, win) }
    val o = open.await()
    // Cancelling both stops a pending sleep or poll, so the enclosing scope does not wait on it,
    // and neither can act after the outcome is returned.
    timer.cancel()
    watcher.cancel()
    return o
}
