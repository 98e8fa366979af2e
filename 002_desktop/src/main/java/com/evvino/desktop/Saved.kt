package com.evvino.desktop

import com.evvino.core.Account
import com.evvino.core.MarketNames
import com.evvino.core.NextResponse
import kotlinx.serialization.Serializable

/** The few things the desktop remembers between launches: the favorites, a copy of the
 *  schedule, the signed-in account, and the layout choice. */
@Serializable
data class Saved(
    val favorites: List<String> = listOf("US"),
    val schedule: NextResponse? = null,
    val labels: Map<String, String> = MarketNames.fallback,
    val account: Account? = null,
    /** The layout style; "chartList" by default. */
    val layoutStyle: String = "chartList",
    /* Which cards are shown on the watchlist; all on by default. */
    val layoutChart: Boolean = true,
    val layoutSupport: Boolean = true,
    val layoutResistance: Boolean = true,
    val layoutPivots: Boolean = true,
    val layoutSignal: Boolean = true,
    /** Which notices get a desktop notification: the free ones and the ones that need Pro. */
    val alertFree: Boolean = true,
    val alertPro: Boolean = true,
    /** Which markets alert; the favorites by default. */
    val alertScope: String = "favorites",
    /** What has already been notified. */
    val notified: List<String> = emptyList(),
    /** The answer to "How did you hear about us?", once given. */
    val heardFrom: String? = null,
    /** The welcome has been seen. */
    val welcomeDone: Boolean = false,
    /** Keep this signed-in account's favorites/alerts/layout in step across your devices;
     *  on by default. */
    val syncOn: Boolean = true,
    /** When they were last synced. */
    val syncAt: String? = null,
    /** The free slot's card, if one was issued. */
    val freeCard: String? = null,
    /** Ever held a Pro seat. */
    val hadPro: Boolean = false,
    /** The What's New version they've seen. */
    val whatsNewSeen: String? = null,
    /** Asked not to see What's New again. */
    val whatsNewNever: Boolean = false,
    /** Keeps the alerts behind a password. Off until you turn it on. */
    val lockOn: Boolean = false,
)
