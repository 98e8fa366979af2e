/*
 * Keeps the desktop app's view state and refreshes it from the api: markets, the next schedule,
 * the install licence, the account and sync. refresh fetches markets and the schedule side by
 * side, then resumes any pending checkout, refreshes the account and pulls sync, in that order.
 * Persisted values go through change and the store, and saved is re-read from store.saved after
 * direct store updates.
 */
package com.evvino.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evvino.core.Account
import com.evvino.core.AppError
import com.evvino.core.Schedule
import com.evvino.core.SyncAnswer
import com.evvino.desktop.checkout.CheckoutController
import com.evvino.desktop.ui.PostPurchaseEmailHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class DesktopModel {

    private val store = DesktopStore()

    /**
     * SupervisorJob stops one failing child, such as the markets fetch, from cancelling its
     * sibling. The Main dispatcher runs the async bodies on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val postPurchaseEmail = PostPurchaseEmailHost()

    private val checkout = CheckoutController()

    var picksMayBeEmpty by mutableStateOf(false)

    /** The buyer's trimmed first name from the last install licence answer, or null when blank. */
    var buyerFirstName: String? = null
        private set

    /** Pushes the local snapshot; a failure only flags [syncFailed]. */
    private suspend fun pushSync() {
        if (!syncActive) return
        try {
            val a = api.syncPut(snapshot())
            syncDevices = a.devices
            markSync(a)
            syncFailed = false
        } catch (e: Exception) {
            syncFailed = true
        }
    }

    /**
     * syncedAt only moves when the answer carries updatedAt. saved is re-read afterwards so it
     * matches the updated store.
     */
    private fun markSync(a: SyncAnswer) { a.updatedAt?.let { at -> store.update { it.copy(syncedAt = at) }; saved = store.saved } }

    /** Markets and the next schedule are fetched in parallel, then checkout, account and sync follow in order. */
    suspend fun refresh() {
        // Both requests start before either is awaited. runCatching turns a failure into null, so
        // one result can still apply without the other.
        val m = scope.async { runCatching { api.markets() }.getOrNull() }
        val n = scope.async { runCatching { api.next() }.getOrNull() }
        // A failed or empty market list leaves the earlier markets and enabled set unchanged.
        m.await()?.takeIf { it.isNotEmpty() }?.let { list ->
            markets = list
            val live = list.map { it.code }.toSet()
            // Enabled markets shrink to the codes still offered: enabled {A,B} with live {B,C}
            // becomes {B}.
            change { it.copy(cachedMarkets = list, enabledMarkets = it.enabledMarkets intersect live) }
        }
        n.await()?.let { next ->
            change { it.copy(cachedNext = next) }
            schedule = Schedule(next)
        }
        resumePendingCheckout()
        refreshAccount()
        pullSync()
    }

    /** Returns false when the entitlement could not be fetched. */
    suspend fun refreshInstallLicense(): Boolean {
        val a = runCatching { api.installEntitlement(installToken(), installRefOrNull()) }.getOrNull() ?: return false
        // Only an entitlement that actually grants something counts as a licence.
        val lic = a.toAccount().takeIf { it.pro || it.guides.isNotEmpty() }
        installLicense = lic
        buyerFirstName = a.buyerFirstName?.trim()?.takeIf { it.isNotEmpty() }
        change { it.copy(installLicense = lic, buyerFirstName = a.buyerFirstName ?: it.buyerFirstName) }
        return true
    }

    /**
     * The licence is worth asking for when there is no token, when a licence is already held, or
     * when a checkout is pending.
     */
    private fun installAskWorthIt(): Boolean =
        store.token == null || installLicense != null || saved.pendingCheckoutAt > 0L

    /** A pending checkout older than a day is dropped; otherwise a confirmed pro licence completes it. */
    suspend fun resumePendingCheckout() {
        val at = saved.pendingCheckoutAt
        if (at == 0L) return
        // 86,400,000 ms is 24 hours, so a checkout pending for 25 hours is cleared without a
        // server call.
        if (System.currentTimeMillis() - at > 86_400_000L) {
            change { it.copy(pendingCheckoutAt = 0L) }
            return
        }
        // installLicense is only read after a successful fetch, so a licence left over from an
        // earlier fetch cannot confirm the checkout.
        if (refreshInstallLicense() && installLicense?.pro == true) {
            checkout.confirmedElsewhere()
            postPurchaseEmail.purchaseConfirmed(id = "resume-$at")
        }
    }

    suspend fun refreshAccount() {
        if (installAskWorthIt()) refreshInstallLicense()
        if (store.token == null) {
            signedIn = false
            return
        }
        try {
            applyAccount(api.me())
        } catch (e: AppError.SignedOut) {
            signOutLocally()
        } catch (e: Exception) {
            // Keep the last known account until the next refresh.
        }
    }

    private fun applyAccount(a: Account) {
        account = a
        val pro = licence?.pro ?: false
        // The account's guides are added to ownedGuides and never replace the earlier ones.
        change { it.copy(pro = pro, ownedGuides = it.ownedGuides + a.guides) }
    }
}
