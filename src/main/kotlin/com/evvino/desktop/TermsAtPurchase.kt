/*
 * Opens a checkout page in one of three ways: a given URL, the pricing link or an upgrade link.
 * Each first launches its own coroutine on the model's scope to report terms acceptance through
 * the API. The checkout step never waits for that report. Only cancellation escapes the recording
 * wrapper, so any other failure or slowness of the report leaves the checkout unaffected.
 */
package com.evvino.desktop

import com.evvino.desktop.checkout.CheckoutEntry
import com.evvino.desktop.checkout.CheckoutSource
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Records acceptance of the presented terms before an outbound checkout.
 * Best-effort only: any failure is swallowed so it never blocks the purchase,
 * while cancellation still propagates.
 */
internal suspend fun recordPurchaseTerms(send: suspend (acceptanceId: String) -> Unit) {
    try {
        // The acceptance id handed to every sender is always the fixed string "purchase".
        send("purchase")
    } catch (fatal: CancellationException) {
        throw fatal  // a cancelled caller must not look successful
    } catch (_: Throwable) {
        // Ignored: recording the terms is best-effort.
    }
}

fun DesktopModel.buyOpen(url: String, guideId: String? = null) {
    scope.launch {
        recordPurchaseTerms { acceptanceId ->
            val token = installToken()
            api.termsAccept(
                token,
                Stats.platform,
                acceptanceId,
                Locale.getDefault().toLanguageTag(),
                APP_VERSION,
                "2026-11-10",
                "2026-11-10",
                Stats.installSource,
            )
        }
    }
    // Runs on the calling thread right after the report is launched, without waiting for it. A
    // null guideId is passed on as is.
    CheckoutEntry.guide(guideId)
    checkoutOpen(url)
}

fun DesktopModel.buyOpenPricing() {
    scope.launch {
        recordPurchaseTerms { acceptanceId ->
            val token = installToken()
            api.termsAccept(
                token,
                Stats.platform,
                acceptanceId,
                Locale.getDefault().toLanguageTag(),
                APP_VERSION,
                "2026-11-10",
                "2026-11-10",
                Stats.installSource,
            )
        }
    }
    // Checkout runs in a coroutine separate from the terms report, so neither one orders or
    // cancels the other.
    scope.launch {
        CheckoutEntry.pricing()
        val url = pricingLink()
        checkoutOpen(url)
    }
}

fun DesktopModel.buyOpenUpgrade(
    firstTime: Boolean,
    plan: String = "annual_now",
    tier: String = "both",
    source: CheckoutSource? = null,
) {
    scope.launch {
        recordPurchaseTerms { acceptanceId ->
            val token = installToken()
            api.termsAccept(
                token,
                Stats.platform,
                acceptanceId,
                Locale.getDefault().toLanguageTag(),
                APP_VERSION,
                "2026-11-10",
                "2026-11-10",
                Stats.installSource,
            )
        }
    }
    scope.launch {
        val url = upgradeLink(firstTime, plan, tier)
        if (url == null) {
            // No upgrade link available: flag the notice and report it.
            upgradeNoticeShown = true
            Stats.track("upgrade_link_unavailable", "plan" to plan, "tier" to tier)
        } else {
            // Reset on every successful lookup, so the flag reflects only the latest attempt.
            upgradeNoticeShown = false
            // A null source skips the marking, but checkout still opens.
            source?.let { CheckoutEntry.mark(it) }
            checkoutOpen(url)
        }
    }
}
