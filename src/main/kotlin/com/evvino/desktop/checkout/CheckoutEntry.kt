/*
 * Records the user's checkout gesture in one volatile slot and turns it into a CheckoutSource when
 * a checkout URL is opened. mark overwrites any earlier entry, and resolve consumes it through
 * take, so each mark classifies at most one navigation; without a mark, the URL decides.
 */
package com.evvino.desktop.checkout

import java.net.URI

/** What the user did — captured at the gesture, resolved at navigation. */
object CheckoutEntry {
    /**
     * Holds only the latest mark, so a second mark before resolve replaces the first.
     */
    @Volatile private var pending: CheckoutSource? = null
    fun mark(s: CheckoutSource) { pending = s }
    /**
     * Reads, then clears, so an entry is returned once and then gone.
     */
    fun take(): CheckoutSource? { val p = pending; pending = null; return p }
    fun clear() { pending = null }

    /** Upgrade-screen CTA: screen, offer and option props plus the CTA, each cleaned. */
    fun upgradeSource(optionProps: Map<String, String>, cta: String?): CheckoutSource =
        CheckoutSource(CheckoutKind.Purchase, "upgrade_screen",
            screen = CheckoutIds.clean(optionProps["screen"]),
            offer = CheckoutIds.clean(optionProps["offer"]),
            planOption = CheckoutIds.clean(optionProps["option"]),
            cta = CheckoutIds.clean(cta))

    /**
     * Builds and marks in one step, unlike upgradeSource, which only returns its source for the
     * caller to mark.
     */
    fun guide(guideId: String? = null) = mark(
        CheckoutSource(CheckoutKind.Guide, "guide",
            guideId = CheckoutIds.clean(guideId)))

    fun pricing() = mark(CheckoutSource(CheckoutKind.Purchase, "pricing_link"))

    /** Account link without an entry flag: resolve by URL. */
    fun accountSourceFor(url: String): String {
        // An unparseable URL gives account_page rather than throwing.
        val uri = try { URI(url) } catch (_: Exception) { return "account_page" }
        val p = (uri.path ?: "").lowercase()
        val frag = uri.fragment?.lowercase()
        return when {
            // Passkey is checked first, so "/account/passkey" gives passkey_add, not
            // manage_subscription.
            frag?.contains("passkey") == true || p.contains("passkey") -> "passkey_add"
            // Exact or slash-bounded match, so "/accounts" ends as account_page.
            p == "/account" || p.startsWith("/account/") -> "manage_subscription"
            p == "/privacy" || p.startsWith("/privacy/") -> "privacy_page"
            p == "/terms" || p.startsWith("/terms/") -> "terms_page"
            else -> "account_page"
        }
    }

    /** Consume-and-classify one pending entry for the URL being opened. */
    fun resolve(url: String, account: Boolean, screen: String? = null): CheckoutSource {
        // A pending mark wins even when account is true.
        take()?.let { return it }
        if (account) return CheckoutSource(CheckoutKind.Account, accountSourceFor(url),
            screen = CheckoutIds.clean(screen))
        // An unparseable URL yields an empty path and so an unmarked purchase link.
        val path = try { (URI(url).path ?: "").lowercase() } catch (_: Exception) { "" }
        // No pending entry: classify by path; anything else counts as an unmarked purchase link.
        val kind = when {
            path.startsWith("/pricing") || path.startsWith("/plans") -> CheckoutKind.Purchase to "pricing_link"
            // Matches anywhere in the path, e.g. "/help/guides/setup" gives Guide.
            path.contains("guide") -> CheckoutKind.Guide to "guide"
            else -> CheckoutKind.Purchase to "unmarked_purchase_link"
        }
        return CheckoutSource(kind.first, kind.second, screen = CheckoutIds.clean(screen))
    }
}
