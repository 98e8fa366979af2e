package com.evvino.desktop

import com.evvino.core.Account
import com.evvino.core.MarketNames
import com.evvino.core.NextResponse
import kotlinx.serialization.Serializable

/**
 * Everything the app remembers between runs.
 *
 * Every field has a default, so a missing key falls back to it when the state is decoded.
 */
@Serializable
data class Saved(
    /** the picked favourites, e.g. ["US","AT"] */
    val favorites: List<String> = listOf("US", "AT"),
    /** symbols picked per favourite, keyed by its code, e.g. {"US":["AAPL"]} */
    val pickedSymbols: Map<String, List<String>> = emptyMap(),
    /** the saved custom order of the favorites tabs */
    val favoriteOrder: List<String> = emptyList(),
    /** the user's own name for the favourites cluster */
    val favoritesTitle: String = "Your Favorites",
    /** the display name */
    val userName: String = "",
    /** whether to show the edit pencil */
    val showPencil: Boolean = true,
    /** the cached schedule */
    val schedule: NextResponse? = null,
    /** the cached labels, defaulting to [MarketNames.fallback] */
    val labels: Map<String, String> = MarketNames.fallback,
    /** the backend account; null when there is none */
    val account: Account? = null,
    /** card layout style */
    val layoutStyle: String = "chartList",
    val layoutChart: Boolean = true,
    val layoutSupport: Boolean = true,
    val layoutResistance: Boolean = true,
    val layoutPivots: Boolean = true,
    val layoutSignal: Boolean = true,
    /** whether the free alerts are on */
    val alertFree: Boolean = true,
    /** whether the Pro alerts are on */
    val alertPro: Boolean = true,
    /** what the alerts cover */
    val alertScope: String = "favorites",
    /** ids of alerts that have already fired */
    val notified: List<String> = emptyList(),
    /** How the user found the app; null until set. */
    val heardFrom: String? = null,
    /** Whether the onboarding has been completed; false until the user finishes it. */
    val welcomeDone: Boolean = false,
    /** whether this install syncs its favourites to the account, at all */
    val syncOn: Boolean = true,
    /** when this install last synced its favourites; null = nothing saved yet */
    val syncAt: String? = null,
    /** the extra offer card, if any */
    val freeCard: String? = null,
    /** Whether this install has ever had Pro. */
    val hadPro: Boolean = false,
    /** The menu-bar extra's icon; "app" by default. */
    val menuIcon: String = "app",
    /** whether the menu-bar extra shows a countdown next to the icon */
    val menuCountdown: Boolean = true,
    /** The UI language — `null` follows the system. */
    val language: String? = null,
    /** The "What's new" version last dealt with */
    val whatsNewSeen: String? = null,
    /** "What's new" pref: never show it again */
    val whatsNewNever: Boolean = false,
    /** whether opening the app shows a lock screen */
    val lockOn: Boolean = false,
    /** A one-time token for this install; null until it is set. */
    val installToken: String? = null,
    /** When an active trial ends; null when there is none. */
    val trialEndsAt: String? = null,
    val trialToken: String? = null,
    val trialOfferShown: Boolean = false,
    val trialOfferSeen: Boolean = false,
    val trialDayThreeShown: Boolean = false,
    val postPurchaseEmailShown: Boolean = false,
    val trialEndedReported: Boolean = false,
    /** the license tied to this install; null when there is none */
    val installLicense: Account? = null,
    /** the plan tier this account is on */
    val planTier: String? = null,
    /** the billing period of the plan */
    val planBilling: String? = null,
    /** Whether the current plan was started as a trial with a card. */
    val planTrialCard: Boolean = false,
    /** When this install last sent someone to pay, in milliseconds — 0 until it has. */
    val pendingCheckoutAt: Long = 0L,
    /** The symbol whose countdown rides in the tray. */
    val ringSymbol: String? = null,
    /** What the tray counts down to. */
    val ringMode: String = "open",
    /** Whether this install sends usage stats. */
    val statsOn: Boolean = true,
    /** The UI text size; 1.0 = the default sizes. */
    val textScale: Float = 1.0f,
    /** The anonymous per-install id usage stats are sent under. */
    val statsInstallId: String? = null,
    /** Local day the install id was minted. */
    val statsInstallDate: String? = null,
    /** Which kind of install this is. */
    val statsInstallKind: String? = null,
    /** Whether the first-run tour has been done on this install. */
    val statsTourDone: Boolean = false,
    val usageDays: Int = 0,
    val usageLastDay: String? = null,
    val usageCheckIns: Int = 0,
    /** Times this install has been opened. */
    val launchCount: Int = 0,
    /** How many times the feedback prompt has been shown. */
    val feedbackAsked: Int = 0,
    /** ms of the last prompt */
    val feedbackAskedAt: Long = 0L,
    /** state of the feedback prompt; empty by default */
    val feedbackState: String = "",
    val feedbackFirstAt: Long = 0L,
    val feedbackPushedAt: Long = 0L,
    /** ms of the last app start */
    val lastOpenAt: Long = 0L,
)
