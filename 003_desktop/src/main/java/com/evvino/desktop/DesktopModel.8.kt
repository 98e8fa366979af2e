/*
 * Holds a desktop model that owns a coroutine scope and a CheckoutController whose two callbacks
 * send URLs back to the model's browse and browseInFront. The companion's state functions are
 * pure: each takes a Saved and returns a copy with only its own fields replaced, leaving the
 * caller to store the result. The commerce helpers find the bounds of the frame the user is
 * looking at and start checkout in the model's scope, or report a request made while checkout is
 * disabled.
 */
package com.evvino.desktop

import com.evvino.core.Account
import com.evvino.core.FavName
import com.evvino.core.InstallLicenseAnswer
import com.evvino.core.Market
import com.evvino.core.NextResponse
import com.evvino.core.Picks
import com.evvino.core.SyncData
import com.evvino.desktop.checkout.CheckoutController
import java.awt.Frame
import java.awt.KeyboardFocusManager
import java.awt.Rectangle
import java.awt.Window
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The default scope uses a SupervisorJob, so one failed child coroutine does not cancel the
 * others, and it runs on Dispatchers.Default.
 */
class DesktopModel(
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {

    /**
     * Built during construction and captures this, so browse and browseInFront must already be
     * usable when checkout calls back.
     */
    private val checkout: CheckoutController = CheckoutController(
        scope,
        { u -> checkoutBrowse(this, u) },
        { u -> checkoutBrowseInFront(this, u) },
    )

    companion object {
        // Optional sync fields fall back when null: an empty picks map, an empty order, the title
        // "Your Favorites" and showPencil true. syncedAt is left alone and is set only by
        // markSyncState.
        private fun pullSyncState(d: SyncData, saved: Saved): Saved =
            saved.copy(
                favorites = d.favorites,
                pickedSymbols = d.symbols ?: emptyMap(),
                style = d.layout.style,
                chart = d.layout.chart,
                support = d.layout.support,
                resistance = d.layout.resistance,
                pivots = d.layout.pivots,
                signal = d.layout.signal,
                freeStaleMinutes = d.alerts.free,
                proStaleMinutes = d.alerts.pro,
                alertScope = d.alerts.scope,
                favoriteOrder = d.favoriteOrder ?: emptyList(),
                favoritesTitle = d.favoritesTitle ?: "Your Favorites",
                showPencil = d.showPencil ?: true,
            )

        private fun markSyncState(at: String, saved: Saved): Saved =
            saved.copy(syncedAt = at)

        // Favorites are kept only if their code is in live, not merely in list. Picks.migrate
        // still receives the unfiltered favorites. For example, favorites [A, B] with live {A}
        // become [A]. If codes repeat, associate keeps the last label.
        private fun refreshMarketsState(list: List<Market>, live: Set<String>, saved: Saved): Saved {
            val map = list.associate { it.code to it.label }
            val favs = saved.favorites.filter { it in live }
            val migrated = Picks.migrate(list.map { it.code }, saved.favorites, saved.pickedSymbols)
            return saved.copy(favorites = favs, marketLabels = map, pickedSymbols = migrated)
        }

        private fun refreshNextState(next: NextResponse, saved: Saved): Saved =
            saved.copy(nextQuarter = next)

        // Trial is true if the answer says so or billing is "trial". hadPro only ever turns on
        // here, never off.
        private fun refreshInstallLicenseState(answer: InstallLicenseAnswer, lic: Account?, saved: Saved): Saved =
            saved.copy(
                lic = lic,
                tier = answer.tier,
                billing = answer.billing,
                trial = answer.trial || (answer.billing == "trial"),
                hadPro = saved.hadPro || (lic?.pro == true),
                // the pending checkout is cleared only when an account actually came back
                pendingCheckoutAt = if (lic != null) 0 else saved.pendingCheckoutAt,
            )

        private fun resumePendingCheckoutState(saved: Saved): Saved =
            saved.copy(pendingCheckoutAt = 0L)

        // Unlike the refresh above, hadPro is overwritten with pro. freeCard becomes "ended" only
        // on a drop from pro to non-pro.
        private fun applyAccountState(pro: Boolean, account: Account, saved: Saved): Saved =
            saved.copy(
                account = account,
                hadPro = pro,
                freeCard = if (saved.hadPro && !pro) "ended" else saved.freeCard,
            )

        // Turning a code on adds it only if absent, so no duplicates are added. The order is
        // recomputed from the new picks through favState.
        private fun applyPicksState(on: Boolean, code: String, model: DesktopModel, next: Map<String, List<String>>, saved: Saved): Saved {
            val favs = when {
                on && code !in saved.favorites -> saved.favorites + code
                !on -> saved.favorites - code
                else -> saved.favorites
            }
            return saved.copy(favorites = favs, pickedSymbols = next, favoriteOrder = model.favState(next, saved.favoriteOrder).order)
        }

        private fun legacyToggleState(code: String, saved: Saved): Saved =
            saved.copy(favorites = if (code in saved.favorites) saved.favorites - code else saved.favorites + code)

        // The index to refers to the list after removal. For example, [A, B, C] with from 0 and to
        // 2 becomes [B, C, A]. Out-of-range indices throw.
        private fun moveFavoriteState(to: Int, from: Int, saved: Saved): Saved {
            val list = saved.favorites.toMutableList()
            list.add(to, list.removeAt(from))
            return saved.copy(favorites = list)
        }

        private fun updateUserNameState(v: String, saved: Saved): Saved =
            saved.copy(userName = FavName.limit(v))

        private fun moveFavoriteTickerState(o: List<String>, saved: Saved): Saved =
            saved.copy(favoriteOrder = o)

        // Titles longer than 40 characters are cut to 40.
        private fun renameFavoritesState(t: String, saved: Saved): Saved =
            saved.copy(favoritesTitle = t.take(40))

        private fun setShowPencilState(v: Boolean, saved: Saved): Saved =
            saved.copy(showPencil = v)

        private fun checkoutBrowse(model: DesktopModel, u: String) { model.browse(u) }

        private fun checkoutBrowseInFront(model: DesktopModel, u: String) { model.browseInFront(u) }

        // As a comparator key, true sorts above false, so showing frames win before area is
        // compared.
        private fun frameShowing(frame: java.awt.Frame): Comparable<*> = frame.isShowing

        private fun frameArea(frame: java.awt.Frame): Comparable<*> = frame.width * frame.height

        private fun commerceBrowse(model: DesktopModel, it: String) { model.browse(it) }

        private fun commerceLambda2(model: DesktopModel, url: String, account: Boolean) {
            // Bounds of the active window when it is a showing Frame; otherwise of the largest
            // displayable Frame, preferring showing ones. A failed lookup just gives null.
            val w = runCatching {
                val window: Window? =
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow
                        ?.takeIf { it is java.awt.Frame && it.isShowing }
                        ?: java.awt.Window.getWindows().filterIsInstance<java.awt.Frame>()
                            .filter { it.width > 0 && it.height > 0 && it.isDisplayable }
                            .maxWithOrNull(compareBy({ frameShowing(it) }, { frameArea(it) }))
                window?.bounds
            }.getOrNull()
            // Bounds are read on the caller's thread before launching, and the job only carries
            // the result.
            model.scope.launch {
                commerceCheckoutJob(account, model, url, w)
            }
        }

        private suspend fun commerceCheckoutJob(account: Boolean, model: DesktopModel, url: String, bounds: Rectangle?) {
            model.checkout.start(url, account, bounds)
        }

        // Runs on the caller's thread, with no bounds lookup and no coroutine.
        private fun commerceLambda3(model: DesktopModel, url: String, account: Boolean) {
            model.checkout.requestedWhileDisabled(url, account)
        }
    }
}
