/*
 * Holds the desktop app's UI state in Compose mutable state, so views recompose when any of it
 * changes, and derives Pro access from the licence and the saved trial. A new Api is built on
 * every read of api from the current store token and the saved trial and install tokens, so
 * credentials are never cached. beginTrial makes sure an install token exists, asks the backend
 * for a trial, and saves its token and end time, which trialActive and trialDaysLeft then read
 * back. The rate flow opens either the in-app review popup or an external link.
 */
package com.evvino.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evvino.core.Api
import com.evvino.core.TrialAnswer
import com.evvino.desktop.ui.PostPurchaseEmailHost
import java.time.Duration
import java.time.Instant
import java.util.UUID

class DesktopModel {
    private val store: DesktopStore

    var showUpgrade by mutableStateOf(false)

    /** True once the upgrade notice has been shown. */
    var upgradeNoticeShown by mutableStateOf(false)

    val debugSamplePrices: Boolean?

    /** Which feature led to the upgrade screen. */
    var upgradeReason by mutableStateOf<com.evvino.desktop.ui.DesktopReason?>(null)

    /** Prices from the backend, loaded once. Null on failure. */
    var prices by mutableStateOf<com.evvino.core.DesktopPrices?>(null)
    suspend fun loadPrices() {
        // A failed fetch leaves prices null, so the next call retries, while a successful result
        // is kept and never fetched again.
        if (prices == null) prices = runCatching { api.prices() }.getOrNull()
    }

    /** Debug override of the upgrade screen's step (null = none). */
    var debugUpgrade by mutableStateOf<com.evvino.desktop.ui.UpgradeStep?>(null)

    /** Dialog opened from the tray, or null. */
    var trayDialog by mutableStateOf<String?>(null)

    var requestOsNotifications: (((Boolean) -> Unit) -> Unit)? = null

    /** Show the in-app review popup. */
    var reviewOpen by mutableStateOf(false)

    /** Bumped on language change. */
    var languageKey by mutableStateOf(0)

    fun rate(area: String) {
        Stats.track("button_tapped", "button" to "rate", "area" to area)
        // These install channels get the in-app popup.
        val logged = setOf("macos_dmg", "windows_exe", "linux_appimage")
        // These channels return early and never try any external link.
        if (Stats.platform in logged) {
            reviewOpen = true; return
        }
        // Other channels: try each rate link, fall back to the web review page.
        val uris = RateLinks.targets(Stats.platform)
        // none stops at the first link that opens, so the web page opens only when every link
        // fails or the list is empty.
        if (uris.none(::openUriScheme)) browse("https://vendor.example/review?platform=${SignIn.platform()}&v=1.2.0")
    }

    /** Allowlisted URIs only; https goes to the browser, anything else to the OS handler. */
    private fun openUriScheme(uri: String): Boolean {
        // Returning false here lets rate move on to the next target.
        if (!RateLinks.allowed(uri)) return false
        if (uri.startsWith("https://")) {
            browse(uri)
            return true
        }
        // If desktop browsing is unsupported or throws, this returns false instead of propagating
        // the error.
        return runCatching { java.awt.Desktop.getDesktop().browse(java.net.URI(uri)) }.isSuccess
    }

    var shotScroll by mutableStateOf<String?>(null)

    val guides: GuideShelf

    val postPurchaseEmail: PostPurchaseEmailHost

    /**
     * The trial token is sent only while the trial is active, and the install token only when
     * there is no store token.
     */
    val api: Api
        get() = Api(
            currentToken = store.token,
            trialToken = if (trialActive()) saved.trialToken else null,
            installToken = if (store.token == null) saved.installToken else null,
        )

    /** The user's saved favorites. */
    val favorites: List<String>
        get() = saved.favorites

    /** True when the licence covers [m] or a trial is active. */
    fun hasPro(m: String): Boolean = (licence?.covers(m) ?: false) || trialActive()

    /** "Pro right now (license OR trial)". */
    val hasAnyPro: Boolean get() = (licence?.pro ?: false) || trialActive()

    var offerCard by mutableStateOf(false)
    var dayThreeCard by mutableStateOf(false)

    /** Parsed trial end, or null when missing or unparsable. */
    private fun trialEnd(): Instant? =
        saved.trialEndsAt?.let { runCatching { Instant.parse(it) }.getOrNull() }

    fun trialActive(now: Instant = Instant.now()): Boolean {
        // A missing or unparsable end gives null, and null == true is false, so the trial counts
        // as inactive.
        return saved.trialToken != null && trialEnd()?.isAfter(now) == true
    }

    /** Whole days left in the trial, rounded up and at least 1; null when Pro or no active trial. */
    fun trialDaysLeft(now: Instant = Instant.now()): Int? {
        val license = licence
        if (license?.pro != true && trialActive(now)) {
            val hours = Duration.between(now, trialEnd()).toHours()
            // toHours truncates, so 25 hours gives (25+23)/24 = 2, and 30 minutes gives 0 hours,
            // then 0 days, then 1 after the floor.
            return ((hours + 23) / 24).toInt().coerceAtLeast(1)
        }
        return null
    }

    /** Ensure an id (mint only if none saved). */
    internal fun installToken(): String =
        saved.installToken ?: UUID.randomUUID().toString().also { t -> change { it.copy(installToken = t) } }

    private fun applyTrial(a: TrialAnswer) {
        change { it.copy(trialToken = a.token, trialEndsAt = a.endsAt) }
    }

    /** Starts a trial; true only when this install got its first trial. */
    suspend fun beginTrial(): Boolean {
        // A network failure or null answer returns false and leaves the saved trial untouched.
        val a = runCatching { api.trialBegin(installToken()) }.getOrNull() ?: return false
        applyTrial(a)
        // The trial is applied even on a repeat answer; only trialStarted depends on firstTime.
        if (a.firstTime) change { it.copy(trialStarted = true) }
        return a.firstTime
    }
}
