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
import com.evvino.core.Licence
import com.evvino.core.Market
import com.evvino.core.Schedule
import com.evvino.desktop.checkout.CheckoutController
import com.evvino.desktop.checkout.CheckoutFlag
import com.evvino.desktop.checkout.CheckoutPresenters
import com.evvino.desktop.checkout.CommerceRouter
import com.evvino.desktop.checkout.LoadingPolicy
import com.evvino.desktop.checkout.StatsCheckoutSink
import com.evvino.desktop.ui.AutomateStep
import com.evvino.desktop.ui.PostPurchaseEmailHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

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
     * Starts empty and is filled in later, so the UI must handle an empty list.
     */
    var markets by mutableStateOf(emptyList<Market>()); private set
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
    var upgradeReason by mutableStateOf<UpgradeReason?>(null)
    var prices by mutableStateOf<Prices?>(null)
    /**
     * Writable only inside the model.
     */
    var debugUpgrade by mutableStateOf<UpgradeReason?>(null); private set
    var trayDialog by mutableStateOf<TrayDialog?>(null)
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
    var shotScroll by mutableStateOf<androidx.compose.foundation.ScrollState?>(null)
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
    /** Buyer's first name, once known. */
    private var buyerFirstName: String? = null

    /** Checkout wiring: the presenter for this OS, where a call came from
     *  ([Stats.screenId]), and what to reload after a purchase. A helper dir
     *  override is only honoured against a local API. */
    private val checkout = CheckoutController(
        CheckoutPresenters.select(
            System.getProperty("os.name", ""),
            System.getProperty("lbt.checkoutHelperDir")
                ?.takeIf { Api.defaultBase.startsWith("http://127.0.0.1:") }
                ?: System.getProperty("compose.application.resources.dir"),
            { u -> openInBrowser(u) },
        ),
        { accountFingerprint() },
        refreshGuides = { guides.load() },
        sink = StatsCheckoutSink,
        policy = LoadingPolicy(onStalled = { u -> openInBrowser(u) }),
        screenId = { Stats.screenId },
    )

    /**
     * Each argument is a lambda, so `CheckoutFlag.enabled()` is read when the router invokes it
     * rather than once at construction. Both of the last two handlers call `startCheckout` with
     * the URL and account they are given.
     */
    private val commerce = CommerceRouter(
        { CheckoutFlag.enabled() },
        { openInBrowser(it) },
        { url, account -> startCheckout(url, account) },
        { url, account -> startCheckout(url, account) },
    )
}
