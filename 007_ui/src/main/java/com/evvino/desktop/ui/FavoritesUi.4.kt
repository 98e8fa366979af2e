/*
 * Builds the home-page pieces from a DesktopModel and a map of LevelsResponse values keyed by
 * market code. ExportBlock reduces its tickers to distinct markets and hands them to PineExport. A
 * callback from exportBlockContent flips a remembered flag that reveals the copy confirmation.
 * HomeTickerCard picks TickerBox or TickerCard from a single response. lockedRows folds the
 * tickers of locked markets into one row per market, using an index map into the output list.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.LevelsResponse
import com.evvino.core.SessionDate
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.export_copied_line
import org.jetbrains.compose.resources.stringResource

/** Pine Script export for the markets of [tickers]; shows nothing when none of them has a market. */
@Composable
fun ExportBlock(
    m: DesktopModel, title: String, tickers: List<String>, levels: Map<String, LevelsResponse>,
) {
    // Tickers without a market drop out, and tickers sharing a market collapse, so [A, B] both on
    // X gives [X].
    val markets = tickers.mapNotNull(m::marketOf).distinct()
    if (markets.isEmpty()) return
    // Copy confirmation flag, reset whenever the ticker list changes.
    var copied by remember(tickers) { mutableStateOf(false) }
    // The scope survives recompositions and goes to exportBlockContent along with the tickers and
    // levels.
    val scope = rememberCoroutineScope()
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = Brand.navy, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // The first market is passed as the selected one, while the full distinct list goes as
        // markets.
        PineExport(m, markets.first(), selected = true, compact = false, markets = markets) {
            exportBlockContent(m, tickers, levels, scope) { copied = true }
        }
        if (copied)
            Text(stringResource(Res.string.export_copied_line), color = Brand.support, fontSize = 13.sp)
    }
}

/** A ticker on the home page: open markets with levels show the report box, everything else the plain ticker card. */
@Composable
fun HomeTickerCard(m: DesktopModel, symbol: String, resp: LevelsResponse?) {
    // A null response or an unknown symbol leaves sym null, which forces the plain card.
    val sym = resp?.symbols?.get(symbol)
    val lines = cardLines(m, resp, symbol)
    // A closed market, a missing symbol entry or empty card lines all fall back to TickerCard.
    val boxedOpen = resp?.isOpen == true && sym != null && lines.isNotEmpty()
    if (!boxedOpen) {
        TickerCard(m, symbol, resp, false)
    } else {
        val report = resp.report
        // The date is shown only when the response carries a report with a date; otherwise the
        // argument is null.
        TickerBox(m, symbol, resp.market, report?.date?.let { SessionDate.formatShort(it) },
            resp.chartFor(symbol), sym!!, lines)
    }
}

/** Collapse per-ticker rows for locked markets: each locked market becomes one row listing its locked
 *  symbols, placed where its first symbol was (order preserved). Other symbols keep one row each.
 *  A market counts as locked for a symbol when it is closed and has no last free recap, levels or chart for it. */
fun lockedRows(m: DesktopModel, symbols: List<String>, levels: Map<String, LevelsResponse>): List<TickerRow> {
    val out = ArrayList<TickerRow>()
    // Maps a market code to the index of its grouped row in out, so later symbols append to that
    // row.
    val at = LinkedHashMap<String, Int>()
    for (sym in symbols) {
        // A symbol with no market gets a null code and null d, so it is never locked and keeps a
        // row with a null code.
        val code = m.marketOf(sym); val d = code?.let(levels::get)
        val lockedMarket = code != null && d != null && !d.isOpen &&
            d.lastFreeRecap?.get(sym) == null && d.lastFreeLevels?.get(sym) == null && d.lastFreeCharts?.get(sym) == null
        if (!lockedMarket) { out.add(TickerRow(code, sym)); continue }
        val i = at[code]
        // code is non-null here because lockedMarket requires it; e.g. A and C on locked X with B
        // between gives [X:[A, C], B].
        if (i == null) { at[code!!] = out.size; out.add(TickerRow(code, null, listOf(sym))) }
        else out[i] = out[i].copy(locked = out[i].locked!! + sym)
    }
    return out
}
