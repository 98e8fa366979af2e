/*
 * A suspending pass-through with no logic of its own, so callers must run it inside a coroutine.
 */
package com.evvino.desktop

import com.evvino.desktop.checkout.AfterPurchaseFlow

/** Hands the after-purchase flow to the post-purchase email host. */
internal suspend fun attachAfterPurchasePlan(model: DesktopModel, fl: AfterPurchaseFlow) {
    model.postPurchaseEmail.attachPlan(fl)
}
