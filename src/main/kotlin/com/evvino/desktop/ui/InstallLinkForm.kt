/*
 * Compose state for one download-link form: edit stores the address and clears every outcome flag,
 * while send validates, tracks the tap, calls sendInstallLink with the device language and sets
 * sent or failed from its result; postPurchase only adds Stats events.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evvino.core.Api
import com.evvino.core.DesktopInstallLink
import com.evvino.core.PostPurchaseEmail
import com.evvino.core.sendInstallLink
import com.evvino.desktop.Stats
import java.util.Locale

// One desktop "send me a download link" form: the e-mail, its validation,
// and the state of sending the link.
class InstallLinkForm(
    private val api: () -> Api,
    val source: String,
    val area: String,
    val postPurchase: Boolean = false,
) {
    var email by mutableStateOf("")
    var sent by mutableStateOf(false) // resets when you edit the address
    var failed by mutableStateOf(false)
    var busy by mutableStateOf(false)
    /**
     * Set only by send when validation fails, and cleared by edit or by a later valid send.
     */
    var invalid by mutableStateOf(false)

    // Recomputed from the current e-mail on every read.
    val valid get() = DesktopInstallLink.validEmail(email)

    // Continuing needs a real address; whether the e-mail link has been
    // sent is separate.
    val canContinue get() = valid

    /**
     * True after a successful send, so the button reads as a resend until the address is edited.
     */
    val sendLabelIsAgain get() = sent

    fun edit(v: String) {
        // A new address isn't a resend: editing clears the sent state.
        if (postPurchase && v != email) {
            Stats.track("button_tapped",
                "button" to "post_purchase_email_edit", "area" to area)
        }
        email = v
        failed = false
        sent = false
        invalid = false
    }

    // Validate, send, and turn the outcome into state.
    suspend fun send(): Boolean {
        // Ignores a second call while one send is in flight, returning false without touching any
        // state.
        if (busy) return false
        if (!valid) {
            invalid = true
            sent = false
            failed = false
            return false
        }
        invalid = false
        // The button name reads sent before it is overwritten, so a second send of an unedited
        // address is tracked as sending again.
        Stats.track("button_tapped",
            "button" to if (postPurchase) PostPurchaseEmail.sendButton(sent)
                        else if (sent) "install_link_send_again" else "install_link_send",
            "area" to area)
        busy = true
        failed = false
        val ok = sendInstallLink(
            api(), email, source, DesktopInstallLink.desktopPlatform(),
            Locale.getDefault().language)
        busy = false
        // After a completed call, exactly one of sent and failed is true.
        sent = ok
        failed = !ok
        if (postPurchase) Stats.track(
            if (ok) "post_purchase_email_sent" else "post_purchase_email_failed",
            "area" to area)
        return ok
    }
}
