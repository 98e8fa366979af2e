/*
 * Fills a lazy list with the favorites page and gives markets display titles. The model, hidden
 * state and level data pass down to cards, the export block and ticker rows.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.key
import androidx.compose.ui.unit.dp
import com.evvino.core.Market
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.h3_export_all
import org.jetbrains.compose.resources.stringResource

// Display title of a market; the US market is shown as its indices.
private fun marketTitle(m: DesktopModel, it: Market): CharSequence =
    if (it.code == "US") "US Indices" else m.label(it.code)

// Page content of the full favorites screen: header cards, the export block and the ticker rows.
private fun LazyListScope.favoritesFullPage(
    m: DesktopModel,
    hidden: HiddenState,
    all: List<String>,
    levels: Map<String, LevelsResponse>,
    shown: List<String>,
) {
    // A single item holds the whole page, so every row is composed at once rather than lazily.
    item {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            CountdownCard(m)
            ListChips(m, hidden)
            ReportAlertsCard(m)
            // Export receives every ticker in all, while the rows below use only shown.
            ExportBlock(m, stringResource(Res.string.h3_export_all), all, levels)
            lockedRows(m, shown, levels).forEach { r ->
                // Keyed by code and symbol so each row keeps its state when the list changes.
                key(r.code, r.symbol) {
                    // Each row gets the same levels map that the export block receives.
                    TickerRowView(m, r, levels)
                }
            }
        }
    }
}
