/*
 * Holds the desktop app's observable state and the wiring for checkout. Every UI-facing property
 * is Compose `mutableStateOf`, so a write recomposes whatever reads it. Saved settings, schedule,
 * sign-in and licences are seeded once from `DesktopStore` at construction. Stored licences that
 * fail `stillValid()` start as null, and `licence` re-merges the account and install licences on
 * every read. Purchases go through `CommerceRouter`, which receives lambdas that either open a URL
 * in the browser or call `startCheckout`.
 */
package com.evvino.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evvino.core.Account
import com.evvino.core.Api
import com.evvino.core.AppError
import com.evvino.core.AttachOffer
import com.evvino.core.FavName
import com.evvino.core.FavoritesState
import com.evvino.core.InstallLicenseAnswer
import com.evvino.core.LevelLine
import com.evvino.core.Licence
import com.evvino.core.Market
import com.evvino.core.NextResponse
import com.evvino.core.Picks
import com.evvino.core.PlanState
import com.evvino.core.Schedule
import com.evvino.core.SyncAnswer
import com.evvino.core.SyncData
import com.evvino.core.TrialAnswer
import com.evvino.desktop.checkout.CheckoutController
import com.evvino.desktop.checkout.CheckoutFlag
import com.evvino.desktop.checkout.CheckoutPresenters
import com.evvino.desktop.checkout.CommerceRouter
import com.evvino.desktop.checkout.LoadingPolicy
import com.evvino.desktop.checkout.StatsCheckoutSink
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.error_generic
import com.evvino.desktop.generated.resources.keep_one_ticker
import com.evvino.desktop.generated.resources.sign_in_not_finished
import com.evvino.desktop.ui.AutomateStep
import com.evvino.desktop.ui.DesktopReason
import com.evvino.desktop.ui.PostPurchaseEmailHost
import com.evvino.desktop.ui.sendReview
import java.awt.Desktop
import java.awt.Frame
import java.awt.KeyboardFocusManager
import java.awt.Rectangle
import java.awt.Window
import java.net.URI
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch


/** The desktop's app state + actions. */
class DesktopModel(val store: DesktopStore = DesktopStore()) {
    /**
     * `SupervisorJob` keeps one failed child coroutine from cancelling its siblings, and the Main
     * dispatcher runs launched work where Compose state may be written.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Snapshot of the store's saved data, taken when the model is built; the private setter means
     * only the model replaces it.
     */
    var saved by mutableStateOf(store.saved); private set
    /**
     * Starts from the markets cached at the last refresh (empty on a first run) and is filled in
     * later, so the UI must handle an empty list.
     */
    var markets by mutableStateOf(store.saved.cachedMarkets); private set
    /**
     * Built from the saved schedule data read at construction.
     */
    var schedule by mutableStateOf(Schedule(store.saved.schedule)); private set
    /** This account's licence; null when there is none or it is no longer valid. */
    var account by mutableStateOf(store.saved.account?.takeIf { it.stillValid() }); private set
    /** Whether this install holds a stored sign-in token. */
    var signedIn by mutableStateOf(store.token != null)
    /**
     * Uses the same validity filter as `account`: an install licence that is no longer valid at
     * startup is treated as absent.
     */
    var installLicense by mutableStateOf(store.saved.installLicense?.takeIf { it.stillValid() })
        private set

    /** The account licence merged with this install's licence. */
    val licence: Account?
        get() = Licence.merge(account, installLicense)

    /**
     * The app always opens on the Home tab.
     */
    var tab by mutableStateOf(Tab.Home)
    /** Catalog coin whose guide is open full-screen; null = tab root showing. */
    var open by mutableStateOf<String?>(null)
    /** Home tab: picks laid out full-window instead of the card’s dashes. */
    var fullView by mutableStateOf(false)
    /** Automate tab sub-screen. */
    var automate by mutableStateOf<AutomateStep>(AutomateStep.Main)

    /** Whether the shared "Edit favorites" checklist is open. */
    var editFavorites by mutableStateOf(false)
    /**
     * Null means no message is shown.
     */
    var message by mutableStateOf<Message?>(null)
    /** Drives the indeterminate loading bar. */
    var busy by mutableStateOf(false)

    var showUpgrade by mutableStateOf(false)
    var upgradeNoticeShown by mutableStateOf(false)
    /** Sample prices, only with -Dlbt.samplePrices set against a local API; null otherwise. */
    private val debugSamplePrices: Boolean? =
        if (System.getProperty("lbt.samplePrices") != null &&
            Api.defaultBase.startsWith("http://127.0.0.1:")
        ) true else null
    /**
     * Null means no upgrade reason is set.
     */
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
    /**
     * Null until assigned, so callers must check for it. When set, it takes a callback and passes
     * that callback a Boolean.
     */
    var requestOsNotifications:
        (((Boolean) -> Unit) -> Unit)? = null
    var reviewOpen by mutableStateOf(false)
    /** UI-language signal. */
    var languageKey by mutableStateOf(0)
    /** Screenshot scroll state. */
    var shotScroll by mutableStateOf<String?>(null)
    /** Setup guides by catalog coin. */
    val guides = GuideShelf(this)
    /**
     * Receives `this` while the model is still being built. Properties declared below, such as
     * `checkout` and `commerce`, are not yet initialized when this constructor runs.
     */
    val postPurchaseEmail = PostPurchaseEmailHost(this)
    var offerCard by mutableStateOf(false)
    var dayThreeCard by mutableStateOf(false)
    /** Account: unlocked licence (no upgrade tiles). */
    var unlocked by mutableStateOf(false)
    /**
     * Starts at zero.
     */
    var syncDevices by mutableStateOf(0)
    /** Set when a sync push/pull fails. */
    var syncFailed by mutableStateOf(false)
    /** True while a remote sync is being applied, so its change is not pushed back. */
    private var applyingSync: Boolean = false
    /** Pending debounced sync push. */
    private var pendingSync: Job? = null
    /** Set when the picks may have come back empty. */
    var picksMayBeEmpty by mutableStateOf(false); private set

    /** Checkout wiring: the presenter for this OS, where a call came from
     *  ([Stats.screenId]), and what to reload after a purchase. A helper dir
     *  override is only honoured against a local API. */
    val checkout = CheckoutController(
        CheckoutPresenters.select(
            System.getProperty("os.name", ""),
            System.getProperty("lbt.checkoutHelperDir")
                ?.takeIf { Api.defaultBase.startsWith("http://127.0.0.1:") }
                ?: System.getProperty("compose.application.resources.dir"),
            { u -> checkoutBrowse(this, u) },
        ),
        { accountFingerprint() },
        onConfirmed = { guides.load() },
        sink = StatsCheckoutSink,
        loading = LoadingPolicy(browse = { u -> checkoutBrowseInFront(this, u) }),
        screenId = { Stats.screenId },
    )

    /**
     * Each argument is a lambda, so `CheckoutFlag.enabled()` is read when the router invokes it
     * rather than once at construction. The third starts the in-app checkout with the URL and
     * account it is given; the fourth records a request made while that checkout is disabled.
     */
    private val commerce = CommerceRouter(
        { CheckoutFlag.enabled() },
        { commerceBrowse(this, it) },
        { url, account -> startCheckout(this, url, account) },
        { url, account -> recordCheckoutWhileDisabled(this, url, account) },
    )

/*
 * Holds the desktop app's UI state in Compose mutable state, so views recompose when any of it
 * changes, and derives Pro access from the licence and the saved trial. A new Api is built on
 * every read of api from the current store token and the saved trial and install tokens, so
 * credentials are never cached. beginTrial makes sure an install token exists, asks the backend
 * for a trial, and saves its token and end time, which trialActive and trialDaysLeft then read
 * back. The rate flow opens either the in-app review popup or an external link.
 */

    fun rate(area: String) {
        Stats.track("button_tapped", "button" to "rate", "area" to area)
        // These install channels get the in-app popup.
        val inAppReviewChannels = setOf("macos_dmg", "windows_exe", "linux_appimage")
        // These channels return early and never try any external link.
        if (Stats.platform in inAppReviewChannels) {
            reviewOpen = true; return
        }
        // Other channels: try each rate link, fall back to the web review page.
        val uris = RateLinks.targets(Stats.platform)
        // none stops at the first link that opens, so the web page opens only when every link
        // fails or the list is empty.
        if (uris.none(::openUriScheme)) browse("https://vendor.example/review?platform=${SignIn.platform()}&v=$APP_VERSION")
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
        if (licence?.pro != true && trialActive(now)) {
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

/*
 * Holds the desktop app's observable settings state and keeps the local store, the UI and a server
 * sync copy in step. Every settings edit passes through change, which writes the store and
 * republishes saved. Unless a server copy is being applied, change also schedules a debounced push
 * when the synced snapshot differs. pullSync compares the server copy with snapshot and then
 * adopts it, just marks it, or pushes local state, with the applyingSync flag stopping an adoption
 * from echoing back as a push. The trial helpers derive a morning reminder time from the trial end
 * and record once-only flags in the saved state.
 */

// Desktop state: the saved settings, the unlock and the sync wiring.
// It holds no UI. The state is `mutableStateOf` under the hood, so any
// edit recomposes the UI.

    // ---- trial ----
    suspend fun startTrial(): Boolean {
        // An exception from the call becomes false instead of reaching the caller, and no trial is
        // applied.
        val a = runCatching { api.trialStart(installToken()) }.getOrNull() ?: return false
        applyTrial(a)
        if (a.active) {
            Stats.track("reverse_trial_started")
        }
        return a.active
    }

    // 9:00 local time on the last day of the trial.
    fun dayThreeMorning(): Instant? = trialEnd()?.let { e ->
        val z = ZoneId.systemDefault()
        // Stepping back one minute before taking the date makes an end at exactly midnight count
        // as the previous day, so an end at 00:00 on the 10th gives 9:00 on the 9th.
        e.minusSeconds(60L).atZone(z).toLocalDate().atTime(9, 0).atZone(z).toInstant()
    }

    /**
     * Due from the morning instant itself onward, until the card is dismissed; false when there is
     * no trial end.
     */
    fun dayThreeDue(now: Instant = Instant.now()): Boolean =
        !saved.trialDayThreeShown && dayThreeMorning()?.let { !now.isBefore(it) } == true

    fun reportTrialEnded(now: Instant = Instant.now()) {
        val e = trialEnd() ?: return
        // Reports only once the end has passed, and the saved flag keeps the event to at most one
        // report.
        if (e.isAfter(now) || saved.trialEndedReported) return
        change { it.copy(trialEndedReported = true) }
        Stats.track("reverse_trial_ended", "converted" to (licence?.pro ?: false))
    }

    fun dismissDayThree() {
        dayThreeCard = false
        change { it.copy(trialDayThreeShown = true) }
    }

    // ---- unlock (in-memory only) ----

    /**
     * unlocked is a plain state field, so a new model always starts locked when the other
     * conditions hold.
     */
    val lockNeeded: Boolean
        get() = saved.lockOn && hasAnyPro && DesktopLock.kind != null && !unlocked

    // ---- markets ----
    fun market(code: String): Market? = markets.firstOrNull { it.code == code }

    fun label(code: String): String = market(code)?.label ?: store.label(code)

    // Every edit of the saved state goes through here so sync sees it.
    fun change(f: (Saved) -> Saved) {
        // The before-and-after comparison means edits to fields outside SyncData, such as the
        // trial flags, never trigger a push.
        val before = snapshot()
        store.update(f)
        saved = store.saved
        if (!applyingSync && snapshot() != before) {
            syncChanged()
        }
    }

    // ---- sync ----

    val syncActive: Boolean
        get() = saved.syncOn && signedIn && hasAnyPro

    fun setSyncOn(v: Boolean) {
        if (v != saved.syncOn) {
            Stats.track("feature_used", "feature" to if (v) "sync_on" else "sync_off")
        }
        change { it.copy(syncOn = v) }
        if (v) {
            // Turning sync on fetches the server copy at once instead of waiting for the next
            // local edit.
            scope.launch { pullSync() }
        }
    }

    // Defaults are sent as null.
    fun snapshot(): SyncData = SyncData(
        saved.favorites,
        SyncData.Layout(
            saved.layoutStyle, saved.layoutChart, saved.layoutSupport,
            saved.layoutResistance, saved.layoutPivots, saved.layoutSignal,
        ),
        SyncData.Alerts(saved.alertPro, saved.alertFree, saved.alertScope),
        saved.pickedSymbols.ifEmpty { null },
        saved.favoriteOrder.ifEmpty { null },
        saved.favoritesTitle.takeIf { it != "Your Favorites" },
        saved.showPencil.takeIf { !it },
    )

    // Takes the server copy when it is newer than the last sync, else pushes ours.
    suspend fun pullSync() {
        if (!syncActive) return
        try {
            val a = api.syncGet()
            syncDevices = a.devices
            val d = a.data
            if (d == null) {
                pushSync()
            } else if (d == snapshot()) {
                markSync(a)
            } else if ((a.updatedAt ?: "") > (saved.syncAt ?: "")) {
                // Set before change so the adopted data is not pushed back; the finally clears it
                // even if change throws.
                applyingSync = true
                try {
                    // The null fallbacks restore the same defaults that snapshot turns into null,
                    // so after adoption snapshot equals d.
                    change {
                        it.copy(
                            favorites = d.favorites,
                            layoutStyle = d.layout.style,
                            layoutChart = d.layout.chart,
                            layoutSupport = d.layout.support,
                            layoutResistance = d.layout.resistance,
                            layoutPivots = d.layout.pivots,
                            layoutSignal = d.layout.signal,
                            alertPro = d.alerts.pro,
                            alertFree = d.alerts.free,
                            alertScope = d.alerts.scope,
                            pickedSymbols = d.pickedSymbols ?: emptyMap(),
                            favoriteOrder = d.favoriteOrder ?: emptyList(),
                            favoritesTitle = d.favoritesTitle ?: "Your Favorites",
                            showPencil = d.showPencil ?: true,
                        )
                    }
                } finally {
                    applyingSync = false
                }
                markSync(a)
            } else {
                pushSync()
            }
            syncFailed = false
        } catch (e: Exception) {
            // Any exception from the fetch, the apply or a push sets this flag, and the next
            // successful pass clears it.
            syncFailed = true
        }
    }

    // Debounced push after a local change.
    private fun syncChanged() {
        if (!syncActive) return
        // Each edit cancels the waiting push and restarts the two-second delay, so a burst of
        // edits ends in a single push two seconds after the last one.
        pendingSync?.cancel()
        pendingSync = scope.launch {
            delay(2000L)
            pushSync()
        }
    }

/*
 * Keeps the desktop app's view state and refreshes it from the api: markets, the next schedule,
 * the install licence, the account and sync. refresh fetches markets and the schedule side by
 * side, then resumes any pending checkout, refreshes the account and pulls sync, in that order.
 * Persisted values go through change and the store, and saved is re-read from store.saved after
 * direct store updates.
 */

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
    private fun markSync(a: SyncAnswer) { a.updatedAt?.let { at -> store.update { it.copy(syncAt = at) }; saved = store.saved } }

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
            change { refreshMarketsState(list, live, it).copy(cachedMarkets = list, enabledMarkets = it.enabledMarkets intersect live) }
        }
        n.await()?.let { next ->
            change { it.copy(schedule = next) }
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
            postPurchaseEmail.purchaseConfirmed(key = "resume-$at")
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

    private fun applyAccount(a: Account?) {
        account = a
        val pro = licence?.pro ?: false
        // The account's guides are added to ownedGuides once each and never replace the earlier ones.
        change { it.copy(pro = pro, ownedGuides = (it.ownedGuides + a?.guides.orEmpty()).distinct()) }
    }

/*
 * Tracks the desktop user's market and ticker picks, favorites order and title, the upgrade
 * prompt, and sign-in state. Pick changes take each market's upper-cased symbols and the saved
 * picks, compute the next pick map with `Picks`, apply it through `change` with a matching update
 * function, and record a `Stats` event. Favorites queries build a fresh `FavoritesState` from the
 * same saved values on every call. Sign-in and sign-out run as jobs in the supplied scope.
 */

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
      message = Message.Local(Res.string.keep_one_ticker)
      return
    }
    applyPicks(next, code, symbol)
  }

  private fun applyPicks(next: Map<String, List<String>>, code: String, symbol: String?) {
    // If `next` has no entry for this code, the market's full symbol list is used, so it counts as
    // on whenever the market has symbols.
    val on = (next[code] ?: symbolLists[code].orEmpty()).isNotEmpty()
    change { applyPicksState(on, code, this, next, it) }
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
      message = Message.Local(Res.string.keep_one_ticker)
      return
    }
    applyPicks(next, code, null)
  }

  private fun legacyToggle(code: String) {
    // The direction is read before `change` runs, so the event matches the toggle being made.
    val removing = saved.favorites.contains(code)
    Stats.track("feature_used", "feature" to if (removing) "market_unfollowed" else "market_followed", "format" to code)
    change { legacyToggleState(code, it) }
  }

  // Move the favorite at from → to.
  fun moveFavorite(from: Int, to: Int) {
    change { moveFavoriteState(to, from, it) }
  }

  private fun favState(
    picks: Map<String, List<String>> = saved.pickedSymbols,
    order: List<String> = saved.favoriteOrder,
  ) = FavoritesState(symbolLists, picks, order, saved.favoritesTitle, saved.showPencil)

  // The favorite tickers in their current order.
  fun favoriteTickers(): List<String> = favState().order

  fun updateUserName(v: String) {
    change { updateUserNameState(v, it) }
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
    change { moveFavoriteTickerState(o, it) }
  }

  // Set the favorites title (blank falls back to the default).
  fun renameFavorites(t: String) {
    change { renameFavoritesState(t, it) }
  }

  // Set whether the pencil is shown.
  fun setShowPencil(v: Boolean) {
    change { setShowPencilState(v, it) }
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
      store.token = r.token
      signedIn = true
      applyAccount(r.account)
      // A failed terms-link call is ignored so that sign-in still goes on to pull sync.
      runCatching { api.termsLink(installToken()) }
      pullSync()
    } catch (e: Exception) {
      // Any failure in the steps above becomes the message, with the sign-in-not-finished text as
      // the fallback, and `busy` is reset by `finally`.
      message = messageFor(e, Res.string.sign_in_not_finished)
    } finally {
      busy = false
    }
  }

  fun signOut(): Job = scope.launch {
    // Local state is cleared after the server sign-out call, even when that call fails.
    runCatching { api.signOut() }
    signOutLocally()
  }

  // Drop the sign-in locally without a server call.
  private fun signOutLocally() {
    store.token = null
    signedIn = false
    applyAccount(null)
  }


/*
 * Builds and opens the browser links the desktop client uses for pricing, upgrades and checkout,
 * and also holds account deletion and the layout filter check. pricingLink and upgradeLink each
 * pick a base URL, preferring the server's web offer only when it starts with the site's https
 * prefix, then append query tags for the OS platform and install reference. browse and
 * browseInFront open only https URLs, trying an OS launcher process first and falling back to the
 * AWT Desktop. checkoutOpen instead tags the URL through withInstallRef and passes it to the
 * commerce router.
 */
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

/*
 * Links this desktop install to a signed-in account and reports on its licence. Account work reads
 * the saved token from the store and calls the api with the install token. Without a token, those
 * methods return null or false. Most api failures are caught by runCatching instead of thrown. The
 * private helpers at the end build updated Saved records by copying.
 */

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
    private fun Saved.reportTrialEndedUpdate() = copy(trialEndedReported = true)
    private fun Saved.dismissDayThreeUpdate() = copy(trialDayThreeShown = true)
    private fun Saved.setSyncOnUpdate(v: Boolean) = copy(syncOn = v)

    /** Set by the first-run walkthrough's callback when it ends. */
    var walkthroughStayedOnFree by mutableStateOf(false)

    /** Sends the in-app review form (ReviewPage). */
    val reviewService = ReviewService(this)

/*
 * Holds a desktop model that owns a coroutine scope and a CheckoutController whose two callbacks
 * send URLs back to the model's browse and browseInFront. The companion's state functions are
 * pure: each takes a Saved and returns a copy with only its own fields replaced, leaving the
 * caller to store the result. The commerce helpers find the bounds of the frame the user is
 * looking at and start checkout in the model's scope, or report a request made while checkout is
 * disabled.
 */
    companion object {

        private fun markSyncState(at: String, saved: Saved): Saved =
            saved.copy(syncAt = at)

        // Favorites are kept only if their code is in live, not merely in list. Picks.migrate
        // still receives the unfiltered favorites. For example, favorites [A, B] with live {A}
        // become [A]. If codes repeat, associate keeps the last label.
        private fun refreshMarketsState(list: List<Market>, live: Set<String>, saved: Saved): Saved {
            val map = list.associate { it.code to it.label }
            val favs = saved.favorites.filter { it in live }
            val migrated = Picks.migrate(list.map { it.code }, saved.favorites, saved.pickedSymbols)
            return saved.copy(favorites = favs, labels = map, pickedSymbols = migrated)
        }

        private fun refreshNextState(next: NextResponse, saved: Saved): Saved =
            saved.copy(schedule = next)

        // Trial is true if the answer says so or billing is "trial". hadPro only ever turns on
        // here, never off.
        private fun refreshInstallLicenseState(answer: InstallLicenseAnswer, lic: Account?, saved: Saved): Saved =
            saved.copy(
                installLicense = lic,
                planTier = answer.tier,
                planBilling = answer.billing,
                planTrialCard = answer.trial || (answer.billing == "trial"),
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

        private fun startCheckout(model: DesktopModel, url: String, account: Boolean) {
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
            model.runCommerceCheckout(account, url, bounds)
        }

        // Runs on the caller's thread, with no bounds lookup and no coroutine.
        private fun recordCheckoutWhileDisabled(model: DesktopModel, url: String, account: Boolean) {
            model.checkout.requestedWhileDisabled(url, account)
        }
    }
}

/** The review form's sender: hands the fields to `ui.sendReview`, which waits out the form's
 *  minimum dwell counted from [opened] and posts the review. True when it was sent. */
class ReviewService(private val m: DesktopModel) {
    suspend fun submit(name: String, review: String, email: String, rating: Int, opened: Long = System.currentTimeMillis()): Boolean {
        val failed = mutableStateOf(false)
        sendReview(opened, m, mutableStateOf(rating), mutableStateOf(name), mutableStateOf(review), mutableStateOf(email),
            mutableStateOf(""), failed, mutableStateOf(true))
        return !failed.value
    }
}
