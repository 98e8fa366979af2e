/*
 * Tracks whether the post-purchase email offer is open and which AfterPurchaseFlow drives it. Both
 * are held as Compose state, so the UI recomposes when they change. A confirmed purchase opens the
 * offer at most once per key, flags the referral in the model, snapshots the checkout trace and
 * dismisses checkout. close resets both states and the model's review flag, and attachPlan hands
 * the model's attach result back to the flow.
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

/**
 * Owns the post-purchase email offer shown after a confirmed purchase, and holds the
 * email entered at checkout so it can prefill that offer.
 */
class PostPurchaseEmailHost(private val m: DesktopModel) {
    var open by mutableStateOf(false)
        private set
    var flow by mutableStateOf<AfterPurchaseFlow?>(null)
        private set

    /** Email entered at checkout, used when prefilling the offer. */
    var checkoutEmail: String? = null

    /**
     * Keys already shown; nothing removes entries, so a repeated key never reopens the offer for
     * this host's lifetime.
     */
    private val offered = mutableSetOf<String>()

    /** Called on a confirmed purchase. Shows the offer once per key; returns whether it opened. */
    fun purchaseConfirmed(
        guide: Boolean = false,
        key: String? = null,
        attach: AttachOffer? = null,
    ): Boolean {
        // Keyless calls get a fresh random UUID, so they are never deduplicated against each
        // other.
        val k = key ?: java.util.UUID.randomUUID().toString()
        // add runs before the open check, so a key is recorded as offered even when the call
        // returns false because an offer is already showing.
        if (!offered.add(k) || open) return false
        m.change { it.copy(postPurchaseReferralOffered = true) }
        flow = AfterPurchaseFlow(checkoutTrace = m.checkout.currentTrace, attachOffer = attach)
        open = true
        m.checkout.dismiss()
        Stats.track(
            "post_purchase_email_shown",
            "area" to "post_purchase_email",
            "kind" to (if (guide) "guide" else "plan"),
        )
        return true
    }

    fun close() {
        open = false
        flow = null
        m.reviewOpen = false
    }

    /** Preview hook: open with a given flow state. */
    fun preview(f: AfterPurchaseFlow = AfterPurchaseFlow(checkoutTrace = null)) {
        flow = f
        open = true
    }

    suspend fun attachPlan(f: AfterPurchaseFlow) {
        // Without an attach offer the flow receives no attach result at all.
        val offer = f.attachOffer ?: return
        val orders = offer.orders
        val result = m.attachPlan(orders)
        f.attachResult(result)
    }

    fun prefill(): String =
        PostPurchaseEmail.prefill(m.account?.email, checkoutEmail)

    /** First name for greetings; empty when none is known. */
    fun firstName(): String = m.cleanName.trim().substringBefore(' ').ifEmpty { m.buyerFirstName ?: "" }
}
