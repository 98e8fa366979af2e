/*
 * Forwards the given flow unchanged to the model's postPurchaseEmail; nothing is stored or
 * returned here.
 */
package com.evvino.desktop

import com.evvino.desktop.checkout.AfterPurchaseFlow

/** Hands the after-purchase flow to the post-purchase e-mail host so it can attach the plan. */
suspend fun attachAfterPurchasePlan(
    model: DesktopModel,
    fl: AfterPurchaseFlow,
) {
    model.postPurchaseEmail.attachPlan(fl)
}
