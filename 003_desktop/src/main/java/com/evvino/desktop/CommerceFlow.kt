/*
 * Runs one checkout through the model and, only for a confirmed purchase made outside an account,
 * clears the start stamp, attaches an offer and reports it to the post-purchase email host. Order
 * matters: the install is bound from the url before checkout runs, and the trace read afterwards
 * feeds the report.
 */
package com.evvino.desktop

import com.evvino.desktop.checkout.CheckoutKind
import com.evvino.desktop.checkout.CheckoutState
import com.evvino.desktop.checkout.ParentBounds
import java.awt.Rectangle

/**
 * Shared post-checkout sequence. For a non-account purchase the install is
 * bound from the url first. The checkout then runs inside the given parent
 * bounds. On a confirmed non-account purchase the offer is attached and handed
 * to the post-purchase email host. The checkout is dismissed when the host
 * does not accept the purchase.
 */
internal suspend fun commerceFlow(
  account: Boolean,
  model: DesktopModel,
  url: String,
  w: Rectangle?,
) {
  if (!account) {
    model.bindInstallFrom(url)
    if (model.store.token == null) {
      // No token yet: remember when this purchase started.
      model.change { it.copy(stampedAt = System.currentTimeMillis()) }
    }
  }
  // The rectangle is copied field by field into ParentBounds, and a null rectangle passes null.
  val end =
    model.checkout.run(
      url,
      w?.let { ParentBounds(it.x, it.y, it.width, it.height) },
      account,
    )
  // Only a confirmed non-account purchase continues past this point.
  if (account || end != CheckoutState.Confirmed) return
  model.change { it.copy(stampedAt = 0L) }
  val offer = model.attachOfferNow()
  val email = model.postPurchaseEmail
  // tripwire is true only when the current trace's source kind is Guide; with no trace it is false
  // and attemptId is null.
  if (!email.purchaseConfirmed(
      tripwire = model.checkout.currentTrace?.source?.kind == CheckoutKind.Guide,
      attemptId = model.checkout.currentTrace?.attemptId,
      offer = offer,
    )
  ) {
    model.checkout.dismiss()
  }
}
