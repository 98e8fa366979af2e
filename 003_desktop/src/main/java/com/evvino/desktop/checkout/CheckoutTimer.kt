/*
 * Closes a checkout window that is still open but not marked loaded after the policy's load time,
 * and records that it timed out.
 */
package com.evvino.desktop.checkout

import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Ref

internal suspend fun checkoutTimer(
    pol: LoadingPolicy,
    loaded: Ref.BooleanRef,
    open: Deferred<CheckoutOutcome>,
    timedOut: Ref.BooleanRef,
    win: CheckoutPresenter,
) {
    pol.sleep(pol.loadMillis)
    if (!loaded.element && open.isActive) {
        timedOut.element = true
        win.close()
    }
}
