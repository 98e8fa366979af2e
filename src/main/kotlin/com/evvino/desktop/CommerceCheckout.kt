/*
 * Runs one checkout on the desktop model. For a purchase, it binds the install to the URL and
 * stamps a start time when no token is stored. It then runs the checkout, passing the window
 * bounds if there are any. On confirmation it clears the start time, attaches the offer and passes
 * it to the post-purchase e-mail step. The restore path only runs the checkout.
 */
package com.evvino.desktop

import com.evvino.desktop.checkout.CheckoutKind
import com.evvino.desktop.checkout.CheckoutState
import com.evvino.desktop.checkout.ParentBounds
import java.awt.Rectangle

/** Run one checkout attempt to completion. Without [account] the install is bound first, and a
 *  confirmed purchase attaches the offer and hands it to the post-purchase e-mail step.
 *  [account] true restores (Verify my purchases) without claiming.
 */
internal suspend fun DesktopModel.runCommerceCheckout(account: Boolean, url: String, windowBounds: Rectangle?) {
    if (!account) {
        bindInstallFrom(url)
        if (store.token == null) {
            // stamp the start while no token is held; cleared once the purchase confirms
            change { it.copy(pendingCheckoutAt = System.currentTimeMillis()) }
        }
    }
    val parent = windowBounds?.let { ParentBounds(it.x, it.y, it.width, it.height) }
    val settled = checkout.run(url, parent, account)
    if (!account && settled == CheckoutState.Confirmed) {
        change { it.copy(pendingCheckoutAt = 0L) }
        val offer = attachOfferNow()
        val emailOffered = postPurchaseEmail.purchaseConfirmed(
            checkout.currentTrace?.source?.kind == CheckoutKind.Guide,
            checkout.currentTrace?.attemptId,
            offer
        )
        // When the e-mail step returns false, the checkout is dismissed here; otherwise it is left
        // as the checkout run settled it.
        if (!emailOffered) checkout.dismiss()
    }
}
