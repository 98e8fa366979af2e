/*
 * Holds the desktop app's persisted settings and progress flags as one immutable record that
 * kotlinx.serialization can encode and decode as a unit. Every property has a default, so a record
 * decoded from stored data that lacks some keys still builds, with each missing property taking
 * its default. Changes are made by copying the record with new values, since every property is a
 * val. Absent values use two conventions: nullable strings are null when unset, and Long
 * timestamps such as pendingCheckoutAt or lastOpenAt are 0 when unset. Account and NextResponse
 * appear as property types, so they must be serializable too for this class to compile.
 */
package com.evvino.desktop

import com.evvino.core.Account
import com.evvino.core.Market
import com.evvino.core.MarketNames
import com.evvino.core.NextResponse
import kotlinx.serialization.Serializable

/**
 * Each property's name is its serialized key, because none carries an explicit serial name, so
 * renaming a property stops older stored values from being read into it, and that property falls
 * back to its default. Any new property needs a default so that records stored before it existed
 * still decode. Defaults are evaluated when a record is built: labels starts from
 * MarketNames.fallback, and favorites starts as a two-item list. Counters such as usageDays,
 * launchCount and feedbackAsked start at 0, and textScale starts at 1.0f.
 */
@Serializable
data class Saved(
    val countdownOneLine: Boolean = false,
    val hiddenHome: String = "",
    val hiddenAll: String = "",
    val favorites: List<String> = listOf("US", "AT"),
    /** Per-market picked symbols. */
    val pickedSymbols: Map<String, List<String>> = emptyMap(),
    /** Favorite rows in the user's chosen order. */
    val favoriteOrder: List<String> = emptyList(),
    val favoritesTitle: String = "Your Favorites",
    val userName: String = "",
    val showPencil: Boolean = true,
    val schedule: NextResponse? = null,
    /** Per-market display labels; defaults to the fallback names. */
    val labels: Map<String, String> = MarketNames.fallback,
    val account: Account? = null,
    val layoutStyle: String = "chartList",
    /** The widget's layout sections, each shown or hidden. */
    val layoutChart: Boolean = true,
    val layoutSupport: Boolean = true,
    val layoutResistance: Boolean = true,
    val layoutPivots: Boolean = true,
    val layoutSignal: Boolean = true,
    /** Alerts available without a plan. */
    val alertFree: Boolean = true,
    /** Pro-only alerts. */
    val alertPro: Boolean = true,
    /** Which symbols the Pro alerts watch; "favorites" by default. */
    val alertScope: String = "favorites",
    /** Alerts already sent. */
    val notified: List<String> = emptyList(),
    /** How the user first heard of the widget. */
    val heardFrom: String? = null,
    /** The first-run account sign-in has been answered. */
    val welcomeDone: Boolean = false,
    /** The guided look-around is still pending. */
    val homeTourPending: Boolean = false,
    /** Whether this install syncs to the account. */
    val syncOn: Boolean = true,
    /** When this install last synced. */
    val syncAt: String? = null,
    /** The held free-offer card, if any. */
    val freeCard: String? = null,
    /** A plan has been in force (kept after a lapse). */
    val hadPro: Boolean = false,
    /** The menu-bar icon's companion view. */
    val menuIcon: String = "app",
    /** Whether the countdown shows in the menu bar. */
    val menuCountdown: Boolean = true,
    /** The chosen interface language; null when none is chosen. */
    val language: String? = null,
    /** The version the "what's new" page was last shown for. */
    val whatsNewSeen: String? = null,
    /** Opted out of seeing "what's new" on later updates. */
    val whatsNewNever: Boolean = false,
    /** The lock mode is on. */
    val lockOn: Boolean = false,
    /** This install's token. */
    val installToken: String? = null,
    /** When the trial ends, held locally. */
    val trialEndsAt: String? = null,
    /** The trial's token. */
    val trialToken: String? = null,
    /** The trial offer has been shown. */
    val trialOfferShown: Boolean = false,
    /** The trial offer has been answered. */
    val trialOfferSeen: Boolean = false,
    /** The blocked offer has already been reported. */
    val offerBlockedReported: Boolean = false,
    /** The trial's day-3 demo overlay has been shown once. */
    val trialDayThreeShown: Boolean = false,
    /** The post-purchase follow-up email prompt has been shown once. */
    val postPurchaseEmailShown: Boolean = false,
    /** The trial's end has been reported. */
    val trialEndedReported: Boolean = false,
    /** The license last read for this install. */
    val installLicense: Account? = null,
    /** The confirmed plan tier. */
    val planTier: String? = null,
    /** How the confirmed plan was bought. */
    val planBilling: String? = null,
    /** The confirmed plan is a trial carrying a saved card. */
    val planTrialCard: Boolean = false,
    /** Timestamp of the last checkout started; 0 when none. */
    val pendingCheckoutAt: Long = 0,
    /** The symbol pinned on the menu-bar ring; null when none. */
    val ringSymbol: String? = null,
    /** How the menu-bar ring reads the pinned symbol; "open" by default. */
    val ringMode: String = "open",
    /** The anonymous install stat is on. */
    val statsOn: Boolean = true,
    /** Interface text size; 1.0 by default. */
    val textScale: Float = 1.0f,
    /** This install's stat id. */
    val statsInstallId: String? = null,
    /** When the stat install was first seen. */
    val statsInstallDate: String? = null,
    /** How the install first launched. */
    val statsInstallKind: String? = null,
    /** The guided look-around has finished at least once. */
    val statsTourDone: Boolean = false,
    /** Days the widget has been in use. */
    val usageDays: Int = 0,
    /** The last day counted in usageDays. */
    val usageLastDay: String? = null,
    /** How many periodic check-ins have been filed. */
    val usageCheckIns: Int = 0,
    /** How many times the app has launched. */
    val launchCount: Int = 0,
    /** The default login step has run. */
    val loginDefaultDone: Boolean = false,
    /** How many times feedback has been asked. */
    val feedbackAsked: Int = 0,
    /** Epoch millis of the last feedback prompt. */
    val feedbackAskedAt: Long = 0,
    /** The feedback prompt's state; empty by default. */
    val feedbackState: String = "",
    /** When the feedback state was first seen. */
    val feedbackFirstAt: Long = 0,
    /** When that state was pushed. */
    val feedbackPushedAt: Long = 0,
    /** Epoch millis of the last launch. */
    val lastOpenAt: Long = 0,
    /** This install got its first trial. */
    val trialStarted: Boolean = false,
    /** The last market list fetched, kept across restarts. */
    val cachedMarkets: List<Market> = emptyList(),
    /** The market codes switched on, narrowed to the live ones on each refresh. */
    val enabledMarkets: Set<String> = emptySet(),
    /** The buyer's first name from the last install licence answer. */
    val buyerFirstName: String? = null,
    /** The merged licence was Pro at the last account refresh. */
    val pro: Boolean = false,
    /** Guide ids owned by the account, gathered across refreshes. */
    val ownedGuides: List<String> = emptyList(),
    /** A purchase has been confirmed on this install. */
    val purchased: Boolean = false,
    /** The paid tabs are shown. */
    val paidTabs: Boolean = false,
    /** The Automate tab is shown. */
    val showAutomate: Boolean = false,
) {
    /** Every followed market with no ticker picked. */
    fun unstarSelected(): Saved =
        copy(pickedSymbols = (favorites + pickedSymbols.keys).associateWith { emptyList<String>() })
}
