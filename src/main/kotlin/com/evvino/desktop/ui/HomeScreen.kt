/*
 * The Home tab: the card of the market that DesktopModel.open names, else the favorites home page,
 * or the full view when DesktopModel.fullView is set, with
 * the Starter nudge above it and the favorites editor dialog while DesktopModel.editFavorites is
 * set. Also the screen-only DesktopModel helpers the home pieces call.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvino.core.Market
import com.evvino.core.MarketNames
import com.evvino.desktop.DesktopModel

@Composable
fun HomeScreen(model: DesktopModel) {
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) { StarterBar(model) }
        Box(Modifier.weight(1f)) {
            CompositionLocalProvider(LocalHomeModel provides model) {
                val open = model.open
                if (open != null) OpenMarket(model, open)
                else if (model.fullView) FavoritesFull(model) else FavoritesHome(model)
            }
        }
    }
    if (model.editFavorites) FavoritesEditor(model) { model.editFavorites = false }
}

/** One market's ring card; back returns to the favorites, its details open the full view. */
@Composable
private fun OpenMarket(model: DesktopModel, code: String) {
    Page(title = MarketNames.levelsName(code, model.label(code)), onBack = { model.open = null }) {
        item { RingCard(model, code) { model.open = null; model.fullView = true } }
    }
}

/** Follows or unfollows [symbol] in market [code]. */
fun DesktopModel.toggle(code: String, symbol: String) = toggleSymbol(symbol, code)

/** Clears the pending home tour. */
fun DesktopModel.dismissHomeTour() = change { it.copy(homeTourPending = false) }

/** The long name of a market, as used when talking about its levels. */
fun DesktopModel.marketNameFull(mk: Market): String = MarketNames.levelsName(mk.code, label(mk.code))
