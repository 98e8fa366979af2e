/*
 * Links this desktop install to a signed-in account and reports on its licence. Account work reads
 * the saved token from the store and calls the api with the install token. Without a token, those
 * methods return null or false. Most api failures are caught by runCatching instead of thrown. The
 * private helpers at the end build updated Saved records by copying.
 */
package com.evvino.desktop

import com.evvino.core.Api
import com.evvino.core.AttachOffer
import com.evvino.core.Licence
import com.evvino.core.TrialAnswer
import com.evvino.desktop.checkout.CommerceRouter
import java.time.Instant

class DesktopModel(
    private val store: DesktopStore = DesktopStore(),
    private val commerce: CommerceRouter = CommerceRouter(),
) {

    /** Binds this install to the id carried in the url's `iid` parameter; failures are ignored. */
    internal suspend fun bindInstallFrom(url: String) {
        // The id must follow "?iid=" or "&iid=" and be exactly 36 hex digits or dashes; anything
        // else makes the method return without binding.
        val iid = Regex("""[?&]iid=([0-9a-fA-F-]{36})""").find(url)?.groupValues?.get(1) ?: return
        runCatching { api.installBind(installToken(), iid) }
    }

    /**
     * Builds the offer to attach this install's licence to the signed-in account.
     * Returns null when there is no account token; loads the account first if it isn't known yet.
     */
    internal suspend fun attachOfferNow(): AttachOffer? {
        val tok = store.token ?: return null
        // The account is loaded here so the offer can include its email.
        if (account == null) refreshAccount()
        return AttachOffer.of(
            runCatching { Api(tok).installEntitlement(installToken()) }.getOrNull(),
            account?.email,
        )
    }

    /** Attaches the given orders to the account; on success the account is reloaded. */
    internal suspend fun attachPlan(orders: List<String>): Boolean {
        val tok = store.token ?: return false
        // A failed call or a missing ok gives null, which returns false just as ok being false
        // does.
        val ok = runCatching { Api(tok).installAttach(installToken(), orders) }.getOrNull()?.ok
            ?: return false
        if (!ok) return false
        // A failed reload is ignored, because the attach has already succeeded.
        runCatching { refreshAccount() }
        return true
    }

    /** Opens [url] through the commerce router's account page. */
    fun accountOpen(url: String) {
        commerce.account(url)
    }

    /** Refreshes the licence state and reduces it to one comparable value. */
    internal suspend fun accountFingerprint(): String? =
        if (store.token == null) {
            // With no account token, the fingerprint comes from the install's own licence instead.
            refreshInstallLicense()
            Licence.fingerprint(licence)
        } else {
            // Guides and editions are sorted so the same account state always yields the same
            // string.
            refreshAccount()
            account?.let {
                "${it.pro}|${it.markets}|${it.guides.sorted()}|${it.guideEditions.toSortedMap()}"
            }
        }

    fun now(): Instant = Instant.now()

    private fun Saved.installTokenUpdate(t: String) = copy(installToken = t)
    /**
     * A missing endsAt keeps the earlier end time, and the trial token is cleared unless the
     * answer is active.
     */
    private fun Saved.applyTrialUpdate(a: TrialAnswer) =
        copy(trialEndsAt = a.endsAt?.toString() ?: trialEndsAt,
             trialToken = if (a.active) a.token else null)
    private fun Saved.beginTrialUpdate() = copy(trialBusy = true)
    private fun Saved.reportTrialEndedUpdate() = copy(trialReported = true)
    private fun Saved.dismissDayThreeUpdate() = copy(dayThreeDismissed = true)
    private fun Saved.setSyncOnUpdate(v: Boolean) = copy(syncOn = v)

}
