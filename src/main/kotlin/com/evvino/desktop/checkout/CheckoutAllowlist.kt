/*
 * Decides which URLs a checkout window may load and which URL signals a finished checkout. Both
 * checks parse with java.net.URI, refuse any userinfo, require https and compare the lowercased
 * host. isDone accepts merchant hosts only and also checks the path.
 */
package com.evvino.desktop.checkout

import java.net.URI
import java.util.Locale

/**
 * Navigation allowlist + done-URL matching for checkout. A navigation may load ONLY inside
 * approved checkout hosts. The done URL must ALSO be an approved merchant host. https only,
 * parsed via java.net.URI with a hard reject on any userinfo.
 */
object CheckoutAllowlist {

    private val exactHosts = setOf(
        "checkout.stripe.com", "stripe.com",
        "merchant.example", "www.merchant.example",
    )
    /**
     * The suffix keeps its leading dot, so pay.stripe.com passes but notstripe.com does not.
     */
    private val suffixHosts = listOf(".stripe.com")

    private val merchantHosts = setOf("merchant.example", "www.merchant.example")

    /**
     * Path prefixes that mark a finished checkout on a merchant host. Matching is path-only:
     * a path equal to a prefix or below it counts.
     */
    val donePrefixes = listOf("/thanks", "/welcome", "/checkout/success", "/buy/success")

    /** Parse (trimmed) and reject unparseable URLs and any userinfo. */
    private fun parse(url: String): URI? = try {
        val u = URI(url.trim())
        if (u.rawUserInfo != null) null else u
    } catch (e: Exception) {
        null
    }

    fun hostAllowed(host: String?): Boolean {
        // A null host, or one that is empty after lowercasing, is refused; Locale.ROOT keeps case
        // folding independent of the default locale.
        val h = host?.lowercase(Locale.ROOT) ?: return false
        if (h.isEmpty()) return false
        return h in exactHosts || suffixHosts.any { h.endsWith(it) }
    }

    /** True only if a navigation may START loading: parseable, no userinfo, https, allowed host. */
    fun startAllowed(url: String): Boolean {
        val u = parse(url) ?: return false
        return u.scheme == "https" && hostAllowed(u.host)
    }

    /**
     * True only for the done-URL signal: https + an approved merchant host + a path
     * that is a done prefix itself or a child of one (`/welcome`, `/welcome/`,
     * `/checkout/success/<id>`). The same path on any other host is ignored.
     */
    fun isDone(url: String): Boolean {
        val u = parse(url) ?: return false
        if (u.scheme != "https") return false
        val h = u.host?.lowercase(Locale.ROOT) ?: return false
        if (h !in merchantHosts) return false
        val path = u.path ?: ""
        // The slash check keeps /thanksgiving from matching /thanks, while /thanks and /thanks/x
        // both match.
        return donePrefixes.any { path == it || path.startsWith("$it/") }
    }
}
