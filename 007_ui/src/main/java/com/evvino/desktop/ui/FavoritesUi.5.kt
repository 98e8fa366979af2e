/*
 * Builds the home feed from the model's favorite tickers. It looks up each ticker's market code,
 * fetches levels once per distinct code, drops hidden market:symbol pairs and turns the rest into
 * rows with lockedRows. TickerRowView then renders each row, and a tour overlay sits over the page
 * while the saved home-tour flag is pending.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvino.core.LevelsResponse
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_name
import org.jetbrains.compose.resources.stringResource

/** One home feed row: a ticker card when it carries a symbol, otherwise a locked group card. */
@Composable
fun TickerRowView(m: DesktopModel, r: TickerRow, levels: Map<String, LevelsResponse>) {
    if (r.symbol != null) {
        // A row with no code, or a code missing from the map, passes null levels.
        HomeTickerCard(m, r.symbol, r.code?.let { levels[it] })
    } else {
        // A row without a symbol must carry a code, or this assertion throws.
        LockedGroupCard(m, r.code!!, r.locked)
    }
}

@Composable
fun LockedGroupCard(m: DesktopModel, code: String, symbols: List<String>) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
        Column {
            Text(code)
            Text(symbols.joinToString(", "))
        }
    }
}

@Composable
fun FavoritesHome(m: DesktopModel) {
    val favs = m.favoriteTickers()
    // Favorites with no market are dropped here.
    val codes = favs.mapNotNull { sym -> m.marketOf(sym) }

    // Three favorites on two markets yield two codes, so each market is requested once.
    val levels = rememberLevels(m, codes.distinct())

    val wide = rememberWide()
    val hidden = HiddenState(m, true)
    // The hidden key is market, colon, symbol; a symbol without a market gives "null:" plus the
    // symbol.
    val rows = lockedRows(m, favs.filter { sym -> hidden.shown((m.marketOf(sym) + ":" + sym)) }, levels)
    val tour = remember { TourTargets() }
    val listState = rememberLazyListState()
    // Read only once per composition, so later changes to the saved flag do not reopen the tour.
    val showTour = remember { mutableStateOf(m.saved.homeTourPending) }
    Box(Modifier.fillMaxSize()) {
        Page(
            title = stringResource(Res.string.app_name), titleMaxLines = 1, settings = true,
            listState = listState,
            maxWidth = if (wide) 1200.dp else 760.dp,
            content = {
                items(rows) { r -> TickerRowView(m, r, levels) }
            },
        )
        // First-use walkthrough overlay, shown while the home tour is pending.
        if (showTour.value)
            // Dismissing hides the overlay locally and also clears the model's pending flag.
            HomeTourOverlay(tour, listState, onDismiss = {
                showTour.value = false
                m.dismissHomeTour()
            })
    }
}
