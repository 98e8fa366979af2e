/*
 * Opens the post-purchase email dialog at most once per purchase key, marks the model purchased,
 * builds the flow from the checkout trace and dismisses checkout. open and flow change only inside
 * this class: purchaseConfirmed and preview set them, and close clears both together.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evvino.core.AttachOffer
import com.evvino.core.PostPurchaseEmail
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.checkout.AfterPurchaseFlow
import java.util.UUID

/** The post-purchase email offer UI (holds the dialog/flow state and the one-shot per-purchase guard). */
class PostPurchaseEmailHost(private val m: DesktopModel) {
    var open by mutableStateOf(false); private set
    var flow by mutableStateOf<AfterPurchaseFlow?>(null); private set
    /** Remembers this purchase's checkout-form email explicitly (pre-fill: signed-in account email → this → empty). */
    var checkoutEmail: String? = null
    private val offered = mutableSetOf<String>()   // purchase keys the offer was already shown for

    /** Shows the post-purchase email offer once per purchase key (a random key when none is given).
     * Returns whether the offer was opened. */
    fun purchaseConfirmed(guide: Boolean = false, key: String? = null, attach: AttachOffer? = null): Boolean {
        // A null key becomes a fresh random one, so calls without a key are never deduplicated.
        val k = key ?: UUID.randomUUID().toString()
        // The key is recorded before the open check, so a purchase confirmed while the dialog is
        // already open is not offered later either.
        if (k !in offered) offered.add(k)
        else return false
        if (open) return false
        m.change { it.copy(purchased = true) }
        // Reads the checkout's current trace before the checkout is dismissed below.
        flow = AfterPurchaseFlow(m.checkout.currentTrace, attachOffer = attach)
        open = true
        m.checkout.dismiss()
        Stats.track("post_purchase_email_shown", "area" to "post_purchase_email",
            "kind" to if (guide) "guide" else "plan")
        return true
    }
    /**
     * Also clears the model's reviewOpen flag.
     */
    fun close() { open = false; flow = null; m.reviewOpen = false }
    /** Preview a stage with the given flow state. */
    fun preview(f: AfterPurchaseFlow = AfterPurchaseFlow(null)) { flow = f; open = true }
    /** "Yes, attach my plan" on the thanks step — attaches the offered orders, then records the result. */
    suspend fun attachPlan(f: AfterPurchaseFlow) {
        // Without an attach offer nothing is attached and no result is recorded.
        val orders = f.attachOffer?.orders ?: return
        f.attachResult(m.attachPlan(orders))
    }
    /** Pre-fill: signed-in account email → this purchase → empty. */
    fun prefill(): String = PostPurchaseEmail.prefill(m.account?.email, checkoutEmail)
    /** First name for the thank-you headline: typed name, else the buyer's first name from checkout. */
    fun firstName(): String = m.cleanName.trim().substringBefore(' ').ifEmpty { m.buyerFirstName ?: "" }
}
