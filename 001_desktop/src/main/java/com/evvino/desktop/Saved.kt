/*
 * Gathers many flags, strings and core values (Account, NextResponse, a label map) into one
 * immutable record that kotlinx.serialization can encode and decode.
 */
package com.evvino.desktop

import com.evvino.core.Account
import com.evvino.core.MarketNames
import com.evvino.core.NextResponse
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that lacks a key fills it with the default
 * instead of failing. Saved() with no arguments gives favorites of only "US", labels from
 * MarketNames.fallback, all layout and alert flags true, lockOn and welcomeDone false, and every
 * nullable field null. Since all fields are val, a changed record comes from copy().
 */
@Serializable
data class Saved(
    val favorites: List<String> = listOf("US"),
    val schedule: NextResponse? = null,
    val labels: Map<String, String> = MarketNames.fallback,
    val account: Account? = null,
    val layoutStyle: String = "chartList",
    val layoutChart: Boolean = true,
    val layoutSupport: Boolean = true,
    val layoutResistance: Boolean = true,
    val layoutPivots: Boolean = true,
    val layoutSignal: Boolean = true,
    val alertFree: Boolean = true,
    val alertPro: Boolean = true,
    val alertScope: String = "favorites",
    val notified: List<String> = emptyList(),
    val heardFrom: String? = null,
    val welcomeDone: Boolean = false,
    val syncOn: Boolean = true,
    val syncAt: String? = null,
    val freeCard: String? = null,
    val hadPro: Boolean = false,
    val menuIcon: String = "app",
    val language: String? = null,
    val whatsNewSeen: String? = null,
    val whatsNewNever: Boolean = false,
    val lockOn: Boolean = false,
    val installToken: String? = null,
    val trialEndsAt: String? = null,
    val trialToken: String? = null,
    val trialOfferShown: Boolean = false,
    val trialOfferSeen: Boolean = false,
    val trialDayThreeShown: Boolean = false,
    val ringSymbol: String? = null,
    val ringMode: String = "open",
    val statsOn: Boolean = true,
    val statsInstallId: String? = null,
    val statsInstallDate: String? = null,
    val statsTourDone: Boolean = false,
)
