/*
 * Renders the body of a ticker card. A header row holds the symbol and an optional date. Below it,
 * the chart and levels list sit side by side or stacked depending on `wide`, and an upgrade pill
 * follows when `outside` is true. The chart gets the model and the response, while the levels list
 * only gets precomputed lines. Tapping the pill logs a tag and then asks the model to open the
 * upgrade flow for the response's market.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.LevelsResponse
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.h3_get_now
import org.jetbrains.compose.resources.stringResource

// Content of the ticker card: symbol and date, chart and levels, and the
// "get now" pill when outside.
@Composable
private fun tickerCardBody(
    wide: Boolean, symbol: String, resp: LevelsResponse?,
    date: String?, lines: List<LevelLine>, outside: Boolean, m: DesktopModel,
    chartUrl: String,
) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // `alignByBaseline` on both texts lines the 22sp symbol and the 14sp date up on a shared
        // text baseline rather than by their boxes.
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                symbol,
                modifier = Modifier.alignByBaseline(),
                color = Brand.navy,
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            // With no date, the row holds only the symbol.
            if (date != null) {
                Text(
                    date,
                    modifier = Modifier.alignByBaseline().padding(start = 10.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                )
            }
        }
        if (wide) {
            // Wide: chart + levels side by side.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // Weights of 1.25 and 1 give the chart 1.25/2.25, about 56%, of the width left
                // after the 12dp gap.
                tickerCardChart(chartUrl, m, resp, Modifier.weight(1.25f))
                tickerCardLevels(lines, Modifier.weight(1f))
            }
        } else {
            // Narrow: stack them.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                tickerCardChart(chartUrl, m, resp, Modifier.fillMaxWidth())
                tickerCardLevels(lines, Modifier.fillMaxWidth())
            }
        }
        if (outside) {
            // Opens the upgrade flow for this market.
            GoldPill(stringResource(Res.string.h3_get_now),
                contentDescription = "get-now-$symbol",
                onClick = remember(m, resp) {
                    {
                        tapTag("get_the_reports_now", "home")
                        // `remember` is keyed on `m` and `resp`, so this lambda is rebuilt with
                        // the current response. The pill requires `resp` to be non-null whenever
                        // `outside` is true, because it is dereferenced on tap.
                        m.openUpgrade(DesktopReason.Levels(resp!!.market))
                    }
                })
        }
    }
}
