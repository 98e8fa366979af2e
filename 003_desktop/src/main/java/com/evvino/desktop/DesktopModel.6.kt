/*
 * Builds and opens the browser links the desktop client uses for pricing, upgrades and checkout,
 * and also holds account deletion and the layout filter check. pricingLink and upgradeLink each
 * pick a base URL, preferring the server's web offer only when it starts with the site's https
 * prefix, then append query tags for the OS platform and install reference. browse and
 * browseInFront open only https URLs, trying an OS launcher process first and falling back to the
 * AWT Desktop. checkoutOpen instead tags the URL through withInstallRef and passes it to the
 * commerce router.
 */
package com.evvino.desktop

import com.evvino.core.LevelLine
import com.evvino.desktop.checkout.CheckoutController
import com.evvino.desktop.checkout.CommerceRouter
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.error_generic
import java.awt.Desktop
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DesktopModel(
    private val scope: CoroutineScope,
    val checkout: CheckoutController,
    // Checkout URLs are handed to the commerce router rather than opened directly.
    private val commerce: CommerceRouter,
) {
    fun deleteAccount(): Job = scope.launch {
        // Local sign-out runs only after the server deletion succeeds; any exception leaves the
        // session in place and sets message instead.
        try { api.deleteAccount(); signOutLocally() } catch (e: Exception) { message = messageFor(e, Res.string.error_generic) }
    }

    /** Visibility per level from the Layout filter switches. */
    fun visible(l: LevelLine): Boolean = when {
        // Support is tested before resistance, so a level matching both follows layoutSupport.
        l.isSupport() -> saved.layoutSupport
        l.isResistance() -> saved.layoutResistance
        else -> saved.layoutPivots
    }

    /** Pricing link with utm tags naming this platform: the server's web offer when it points
     *  at the site, else the plain `/pricing` page. */
    suspend fun pricingLink(): String {
        // A failed offer call, or an offer outside the site's https prefix, falls back to the
        // plain pricing page.
        val base = runCatching { api.webOffer(installToken()) }.getOrNull()
            ?.takeIf { it.startsWith("https://vendor.example/") }
            ?: "https://vendor.example/pricing"
        val platform = when {
            System.getProperty("os.name", "").startsWith("Windows", ignoreCase = true) -> "windows"
            System.getProperty("os.name", "").startsWith("Mac", ignoreCase = true) -> "macos_dmg"
            else -> "linux"
        }
        // The separator depends on an existing query: a base without '?' gets '?', so the pricing
        // page on Linux ends ?utm_source=lbt_app&utm_medium=app_upgrade&app_platform=linux.
        return base + (if ('?' in base) "&" else "?") +
            "utm_source=lbt_app&utm_medium=app_upgrade&app_platform=" + platform
    }

    /** Upgrade link for [plan] and [tier]. A first-time annual purchase uses the server's web
     *  offer and yields null when no offer is available; otherwise the site's `/buy` link. */
    suspend fun upgradeLink(firstTime: Boolean, plan: String = "annual_now", tier: String = "both"): String? {
        val platform = when {
            System.getProperty("os.name", "").startsWith("Windows", ignoreCase = true) -> "windows"
            System.getProperty("os.name", "").startsWith("Mac", ignoreCase = true) -> "macos_dmg"
            else -> "linux"
        }
        // Only a first-time annual_now request consults the server offer; every other combination
        // skips the network call.
        val annualOffer = firstTime && plan == "annual_now"
        val offer = if (annualOffer) {
            runCatching { api.webOffer(installToken()) }.getOrNull()
                ?.takeIf { it.startsWith("https://vendor.example/") }
        } else {
            null
        }
        val iid = Stats.installRef()
        if (offer != null) {
            // tier defaults to both, which adds no tier parameter.
            return offer + (if ('?' in offer) "&" else "?") + "go=annual_now&iid=" + iid +
                (if (tier != "both") "&tier=$tier" else "")
        }
        // A first-time annual request with no usable offer yields null rather than the buy link;
        // by contrast firstTime=false with plan=monthly gives /buy?plan=monthly followed by the
        // utm tags, the platform and iid.
        if (annualOffer) return null
        return "https://vendor.example/buy?plan=" + plan +
            (if (tier != "both") "&tier=$tier" else "") +
            "&utm_source=lbt_app&utm_medium=app_upgrade&app_platform=" + platform + "&iid=" + iid
    }

    /** Opens an https [url] in the browser; other schemes are ignored. */
    fun browse(url: String) {
        if (!url.startsWith("https://")) return
        val os = System.getProperty("os.name", "")
        // Linux: try xdg-open first with output discarded; a launch failure falls through below.
        if (os.startsWith("Linux", ignoreCase = true)) {
            val launched = runCatching {
                ProcessBuilder("xdg-open", url)
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start()
            }
            // Only the process start is checked; the exit status of xdg-open is never awaited.
            if (launched.isSuccess) return
        }
        // Desktop failures, such as an unsupported browse action, are swallowed, so the call
        // returns without any signal.
        runCatching { Desktop.getDesktop().browse(URI(url)) }
    }

    /** Opens an https [url] in the browser, on macOS through `/usr/bin/open` so the browser
     *  comes to the front; otherwise or on failure falls back to [browse]. */
    fun browseInFront(url: String) {
        if (!url.startsWith("https://")) return
        val os = System.getProperty("os.name", "")
        val isMac = os.startsWith("Mac", ignoreCase = true)
        if (isMac) {
            val launched = runCatching {
                ProcessBuilder("/usr/bin/open", url).start()
            }
            if (launched.isSuccess) return
        }
        browse(url)
    }

    /** Hands [url], tagged with the install reference, to the commerce router for checkout. */
    fun checkoutOpen(url: String) {
        commerce.checkout(withInstallRef(url))
    }

    /** The saved stats install id, else the install reference from [Stats]; null if neither
     *  is available. */
    internal fun installRefOrNull(): String? =
        saved.statsInstallId ?: runCatching { Stats.installRef() }.getOrNull()

    /** Appends `iid` to a site URL the client opens directly. Off domain, already tagged,
     *  an account page, or no install reference → unchanged. */
    internal fun withInstallRef(url: String): String {
        val id = installRefOrNull() ?: return url
        if (!url.startsWith("https://vendor.example/")) return url
        // An existing iid parameter leaves the URL unchanged, whether it comes first in the query
        // or later.
        if (Regex("[?&]iid=").containsMatchIn(url)) return url
        // Account pages are left untagged.
        val path = url.substringBefore('?')
        // Only the part before '?' is tested, so an account page with a query such as ?tab=x stays
        // untagged, while a path ending in /accounts would still be tagged.
        if (path.endsWith("/account") || path.contains("/account/")) return url
        return url + (if ('?' in url) "&" else "?") + "iid=${installRefOrNull().orEmpty()}"
    }
}
