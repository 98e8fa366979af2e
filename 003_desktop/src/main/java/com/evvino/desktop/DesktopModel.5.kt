/*
 * Tracks the desktop user's market and ticker picks, favorites order and title, the upgrade
 * prompt, and sign-in state. Pick changes take each market's upper-cased symbols and the saved
 * picks, compute the next pick map with `Picks`, apply it through `change` with a matching update
 * function, and record a `Stats` event. Favorites queries build a fresh `FavoritesState` from the
 * same saved values on every call. Sign-in and sign-out run as jobs in the supplied scope.
 */
package com.evvino.desktop

import com.evvino.core.FavName
import com.evvino.core.FavoritesState
import com.evvino.core.Picks
import com.evvino.core.PlanState
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.keep_one_ticker
import com.evvino.desktop.generated.resources.sign_in_not_finished
import com.evvino.desktop.ui.DesktopReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DesktopModel(
  val store: DesktopStore,
  private val scope: CoroutineScope,
) {

  var buyerFirstName: String? = null

  // Each market's symbols, upper-cased, keyed by market code.
  val symbolLists: Map<String, List<String>>
    get() = markets.associate { it.code to it.symbols.map { s -> s.uppercase() } }

  /**
   * An unknown market code yields an empty symbol list, so `Picks` sees that market as having no
   * symbols.
   */
  fun picked(code: String): List<String> = Picks.picked(code, symbolLists[code].orEmpty(), saved.pickedSymbols)

  fun star(code: String): Picks.Star = Picks.star(code, symbolLists[code].orEmpty(), saved.pickedSymbols)

  // Star every ticker of the US and AT markets.
  fun starAllTickers() {
    for (code in listOf("US", "AT")) {
      val p = symbolLists[code] ?: continue
      // A market is applied only when some of its symbols are still unpicked, and the null symbol
      // makes it count as a market follow.
      if (picked(code).size != p.size) applyPicks(saved.pickedSymbols + (code to p), code, null)
    }
  }

  // Per-symbol toggle. Refuses emptying the last selection unless picks may
  // be empty.
  fun toggleSymbol(symbol: String, code: String) {
    val next = Picks.toggle(symbol, code, symbolLists[code].orEmpty(), saved.pickedSymbols)
    // If the new map would leave zero picks across all markets, a message is shown and the saved
    // picks stay as they were.
    if (!picksMayBeEmpty && Picks.total(symbolLists, next) == 0) {
      setMessage(Message.Local(Res.string.keep_one_ticker))
      return
    }
    applyPicks(next, code, symbol)
  }

  private fun applyPicks(next: Map<String, List<String>>, code: String, symbol: String?) {
    // If `next` has no entry for this code, the market's full symbol list is used, so it counts as
    // on whenever the market has symbols.
    val on = (next[code] ?: symbolLists[code].orEmpty()).isNotEmpty()
    change { applyPicksUpdate(on, code, this, next, it) }
    val feature = when (symbol) {
      null -> if (on) "market_followed" else "market_unfollowed"
      else -> if (picked(code).contains(symbol)) "ticker_followed" else "ticker_unfollowed"
    }
    // The format value is the symbol for a ticker event and the market code for a market event.
    Stats.track("feature_used", "feature" to feature, "format" to (symbol ?: code))
  }

  // Tap on a market's star; falls back to the legacy favorites when no
  // market has symbols.
  fun toggleFavorite(code: String) {
    // `symbolLists` has an entry for every market, even one with no symbols, so this branch is
    // taken only when there are no markets.
    if (symbolLists.isEmpty()) {
      legacyToggle(code)
      return
    }
    val next = Picks.tapStar(code, symbolLists[code].orEmpty(), saved.pickedSymbols)
    if (!picksMayBeEmpty && Picks.total(symbolLists, next) == 0) {
      setMessage(Message.Local(Res.string.keep_one_ticker))
      return
    }
    applyPicks(next, code, null)
  }

  private fun legacyToggle(code: String) {
    // The direction is read before `change` runs, so the event matches the toggle being made.
    val removing = saved.favorites.contains(code)
    Stats.track("feature_used", "feature" to if (removing) "market_unfollowed" else "market_followed", "format" to code)
    change { legacyToggleUpdate(code, it) }
  }

  // Move the favorite at from → to.
  fun moveFavorite(from: Int, to: Int) {
    change { moveFavoriteUpdate(to, from, it) }
  }

  private fun favState(
    picks: Map<String, List<String>> = saved.pickedSymbols,
    order: List<String> = saved.favoriteOrder,
  ) = FavoritesState(symbolLists, picks, order, saved.favoritesTitle, saved.showPencil)

  // The favorite tickers in their current order.
  fun favoriteTickers(): List<String> = favState().order

  fun updateUserName(v: String) {
    change { updateUserNameUpdate(v, it) }
  }

  val cleanName get() = FavName.clean(saved.userName)

  // Lower-case favorites heading, with the user's name if set.
  fun favoritesLower(): String = when {
    cleanName.isEmpty() -> "Your favorites"
    else -> "${cleanName}'s favorites"
  }

  // The trimmed title, or a default built from the user's name.
  fun favoritesTitle(): String {
    val t = saved.favoritesTitle.trim()
    // A stored title equal to the default text counts as unset, which lets the name-based default
    // take over.
    return if (t.isNotEmpty() && t != "Your Favorites") t
    else if (cleanName.isEmpty()) "Your Favorites" else "${cleanName}'s Favorites"
  }

  // The market code an ordered favorites row belongs to.
  fun marketOf(symbol: String): String? = favState().marketOf(symbol)

  // Move a favorite from → to. Pure (`FavoritesState.moveTo`) + persisted.
  fun moveFavoriteTicker(from: Int, to: Int) {
    // An out-of-range `from` returns without changing anything.
    val s = favoriteTickers().getOrNull(from) ?: return
    val o = favState().moveTo(s, to).savedOrder
    change { moveFavoriteTickerUpdate(o, it) }
  }

  // Set the favorites title (blank falls back to the default).
  fun renameFavorites(t: String) {
    change { renameFavoritesUpdate(t, it) }
  }

  // Set whether the pencil is shown.
  fun setShowPencil(v: Boolean) {
    change { setShowPencilUpdate(v, it) }
  }

  /**
   * The market's greyed state depends on whether the user has any pro access and whether this
   * market has it.
   */
  fun greyed(code: String): Boolean = PlanState.isGreyed(hasAnyPro, hasPro(code))

  // --- upgrade ---

  // Open the Account tab with the upgrade prompt shown for `reason`.
  fun openUpgrade(reason: DesktopReason? = null) {
    Stats.upgradeSource = "locked_feature"
    upgradeReason = reason
    // The open item and full view are cleared so that the Account tab and its prompt are what
    // shows.
    open = null
    fullView = false
    tab = Tab.Account
    showUpgrade = true
  }

  // --- auth ---

  fun signIn(): Job = scope.launch {
    busy = true
    try {
      Stats.track("sign_in_started", "provider" to "web")
      val r = SignIn.run()
      Stats.track("sign_in_completed", "provider" to "web")
      Stats.licenceSignedIn()
      store.setToken(r.token)
      signedIn = true
      applyAccount(r.account)
      // A failed terms-link call is ignored so that sign-in still goes on to pull sync.
      runCatching { api.termsLink(installToken()) }
      pullSync()
    } catch (e: Exception) {
      // Any failure in the steps above becomes the message, with the sign-in-not-finished text as
      // the fallback, and `busy` is reset by `finally`.
      message = e.messageFor(Res.string.sign_in_not_finished)
    } finally {
      busy = false
    }
  }

  fun signOut(): Job = scope.launch {
    // Local state is cleared only after the server sign-out call returns.
    api.signOut()
    signOutLocally()
  }

  // Drop the sign-in locally without a server call.
  private fun signOutLocally() {
    store.setToken(null)
    signedIn = false
    applyAccount(null)
  }

}
