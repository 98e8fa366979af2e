package com.evvino.desktop.checkout

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evvino.core.AttachOffer
import com.evvino.desktop.Stats

/**
 * The post-purchase flow after a confirmed checkout: the thanks page (review ask, e-mail the
 * install link, attach the plan to the signed-in account), then, on "maybe later", one "are you
 * sure" page naming what is still missing. Each step is recorded on the checkout's trace.
 */
class AfterPurchaseFlow(
    val checkoutTrace: CheckoutTrace? = null,
    val attachOffer: AttachOffer? = null,
) {
    enum class AttachPhase { Offered, Working, Done, Failed }

    var page by mutableStateOf(FlowPage.Thanks); private set
    /** The flow is over; the host closes it. */
    var finished by mutableStateOf(false); private set
    /** The install link went out. */
    var emailDone by mutableStateOf(false); private set
    /** The review page is open over the flow. */
    var reviewOpen by mutableStateOf(false); private set
    var attachPhase by mutableStateOf(AttachPhase.Offered); private set
    /** The attach card shows until the user types another address. */
    var attachVisible by mutableStateOf(attachOffer != null); private set
    /** The attach confirmation has been held and settled. */
    var attachFinished by mutableStateOf(false); private set
    private var reviewed = false

    private fun step(name: String, vararg props: Pair<String, Any?>) {
        checkoutTrace?.step("post_purchase_$name", "page" to page.statKey, *props)
    }

    /** What is still missing on "maybe later", or null when nothing is. */
    private fun missing(): SureVariant? = when {
        !reviewed && !emailDone -> SureVariant.BothMissing
        !reviewed -> SureVariant.ReviewMissing
        !emailDone -> SureVariant.EmailMissing
        else -> null
    }

    /** "Yes, move it": true when an attach may start now. */
    fun attachYes(): Boolean {
        if (attachOffer == null || attachPhase == AttachPhase.Working || attachPhase == AttachPhase.Done) return false
        attachPhase = AttachPhase.Working
        step("attach_yes")
        return true
    }

    fun attachResult(ok: Boolean) {
        attachPhase = if (ok) AttachPhase.Done else AttachPhase.Failed
        step("attach_result", "ok" to ok)
    }

    fun attachSettled() { attachFinished = true; attachVisible = false }

    fun emailFocused() = step("email_focused")

    fun emailTyped() { attachVisible = false }

    fun emailSendResult(ok: Boolean) {
        if (ok) emailDone = true
        step("email_result", "ok" to ok)
    }

    /** The "sent" confirmation has been held: a "sure" page has nothing left to ask for e-mail. */
    fun emailSentSettled() {
        if (page == FlowPage.SureEmail) finish("email_sent")
        else if (page == FlowPage.SureBoth) page = FlowPage.SureReview
    }

    fun reviewTapped(stars: Boolean) {
        reviewed = true
        reviewOpen = true
        step("review_tapped", "stars" to stars)
    }

    fun reviewClosed() {
        reviewOpen = false
        if (page == FlowPage.SureReview) finish("reviewed")
        else if (page == FlowPage.SureBoth) page = FlowPage.SureEmail
    }

    /** On the thanks page asks once about what is missing; on a "sure" page ends the flow. */
    fun maybeLater() {
        val m = missing()
        if (page != FlowPage.Thanks || m == null) return finish("later")
        page = when (m) {
            SureVariant.ReviewMissing -> FlowPage.SureReview
            SureVariant.EmailMissing -> FlowPage.SureEmail
            SureVariant.BothMissing -> FlowPage.SureBoth
        }
        Stats.track("post_purchase_sure_shown", "variant" to m.statKey)
    }

    fun back() { page = FlowPage.Thanks }

    fun close() = finish("close")

    private fun finish(how: String) {
        if (finished) return
        step("done", "how" to how)
        finished = true
    }
}
