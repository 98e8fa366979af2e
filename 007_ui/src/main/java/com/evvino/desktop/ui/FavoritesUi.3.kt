/*
 * Fetches levels for each symbol into a shared state map and turns each entry into a ticker card.
 * rememberLevels fills the cache that callers pass on as resp. cardLines picks the lines to draw
 * from that response. TickerCard chooses among a trial box, a compact tile and a wide row.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvino.core.LevelLine
import com.evvino.core.LevelsResponse
import com.evvino.core.SessionDate
import com.evvino.core.SymbolLevels
import com.evvino.desktop.DesktopModel

/**
 * Levels feed each card. Each symbol is fetched on its own and re-fetched when the symbol,
 * the account or the trial token changes; failed fetches leave the previous entry in place.
 */
@Composable
fun rememberLevels(m: DesktopModel, codes: List<String>): Map<String, LevelsResponse> {
    // The map survives recomposition, and because it is snapshot state, writes from the effects
    // recompose any card that reads it.
    val cache = remember { mutableStateMapOf<String, LevelsResponse>() }
    for (c in codes) {
        // The effect restarts only when one of its keys changes; a code dropped from codes stops
        // fetching, but its cache entry remains.
        LaunchedEffect(c, m.account, m.saved.trialToken) {
            // An exception or null result writes nothing, so the card keeps showing the old data.
            runCatching { m.api.levels(c) }.getOrNull()?.let { cache[c] = it }
        }
    }
    return cache
}

fun cardLines(m: DesktopModel, resp: LevelsResponse?, symbol: String): List<LevelLine> {
    if (resp == null) return emptyList()
    // An open response without this symbol falls back to the last free recap.
    if (resp.isOpen)
        // Visible lines are ordered highest value first, so values 5, 12 and 8 come out as 12, 8,
        // 5.
        resp.symbols?.get(symbol)?.let { l -> return l.lines.filter { m.visible(it) }.sortedByDescending { it.value } }
    // Recap levels carry only price and touches, so the label "Level", kind "pivot" and "day" are
    // fixed.
    return resp.lastFreeRecap?.get(symbol)?.levels
        ?.map { sp -> LevelLine(sp.level, "Level", "pivot", "day", touches = sp.touches) }.orEmpty()
}

@Composable
fun TickerCard(m: DesktopModel, symbol: String, resp: LevelsResponse?, wide: Boolean) {
    val lines = cardLines(m, resp, symbol)
    // When the response is open but this symbol has no lines, markup becomes null so no chart is
    // drawn.
    val openEmpty = resp != null && resp.isOpen && resp.symbols?.get(symbol)?.lines.isNullOrEmpty()
    val markup = if (openEmpty) null else resp?.chartFor(symbol) ?: resp?.lastFreeCharts?.get(symbol)
    // outside is true only for a non-null, closed response whose market the user lacks pro access
    // to, so resp!! below cannot be null.
    val outside = resp != null && !resp.isOpen && !m.hasPro(resp.market)
    val date = (if (resp != null && resp.isOpen) resp.report?.date else resp?.lastFreeDate)?.let { SessionDate.formatShort(it) }
    val trialLevels = (if (outside) resp?.lastFreeLevels?.get(symbol) ?: emptyList() else emptyList())
    if (trialLevels.isNotEmpty()) {
        // Each kind is capitalised for the label, turning "support" into "Support".
        val physical = trialLevels.map { l ->
            LevelLine(l.price, l.kind.replaceFirstChar { ch -> ch.uppercase() }, l.kind, "")
        }
        TickerBox(m, symbol, resp!!.market, date, markup, SymbolLevels(lines = physical), physical, true)
        return
    }

    Surface(Modifier.fillMaxWidth(), shape = card) {
        if (!wide) compactTile(m, symbol, date, lines, markup, null, outside, resp)
        else Row(Modifier.fillMaxWidth().heightIn(min = 110.dp)) {
            Column(Modifier.weight(0.42f).padding(10.dp), Arrangement.Top) {
                compactTile(m, symbol, date, lines, markup, grow = 1f, outside, resp)
            }
        }
    }
}
