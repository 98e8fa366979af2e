/*
 * Adds one lazy-list item for the exports panel and picks a wide or narrow arrangement from the
 * width that BoxWithConstraints measures. The rows state lives inside the item and starts as
 * fallbackRows. The chart callback replaces it, and both cards read that same state, so they
 * always show the same rows. Only the wide path passes the width factor k to ExportCards.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.exports_sub_v2
import com.evvino.desktop.generated.resources.exports_title_v2
import org.jetbrains.compose.resources.stringResource

// The responsive content of the exports panel: a title and subtitle, the SPY
// chart, and the sample rows and export cards laid out in a row on wide
// screens or a column on narrow ones.
fun LazyListScope.exportsItems(m: DesktopModel, fill: Modifier) {
    item {
        // Rows shown by the cards; replaced once the chart reports levels.
        var rows by remember { mutableStateOf(fallbackRows) }
        // Layout from the live available width, scaled by a constraint-derived
        // factor.
        BoxWithConstraints {
            // The breakpoint is inclusive: 760dp and above is wide, and 759dp stacks the cards.
            val wide = maxWidth >= 760.dp
            // Worked values: 1280dp gives 1.0, 1600dp gives 1.25 clamped to 1.15, and 900dp gives
            // about 0.70 raised to 0.8. Since k is only used on wide layouts, its lower clamp is
            // always in effect below 1024dp.
            val k = (maxWidth.value / 1280f).coerceIn(0.8f, 1.15f)
            // On wide screens the content takes the given fill modifier; side
            // padding only once the width clears 1000dp.
            val capped = (if (wide) fill else Modifier)
                .fillMaxWidth()
                .padding(horizontal = if (maxWidth >= 1000.dp) 24.dp else 0.dp)
            // The capped modifier decides both the column's width source and its side padding, so
            // every child below inherits those bounds.
            Column(
                capped,
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Centered head.
                Text(
                    stringResource(Res.string.exports_title_v2),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    color = Brand.navy,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                // The subtitle matches the title's full width and centering but uses the theme's
                // secondary text color.
                Text(
                    stringResource(Res.string.exports_sub_v2),
                    fontSize = 15.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                // Wide: the chart takes the remaining height.
                Box(
                    (if (wide) Modifier.weight(1f).fillMaxWidth() else Modifier.fillMaxWidth()),
                    contentAlignment = Alignment.Center,
                ) {
                    // When realSampleRows returns null, rows falls back to fallbackRows and is
                    // never left null. Every assignment recomposes both cards below.
                    FirstScreenChart(m, "SPY", wide) { rows = realSampleRows(it) ?: fallbackRows }
                }
                // Both branches render the same rows and differ only in arrangement and stretch.
                if (wide) {
                    // Cards side by side, sharing the row's height.
                    Row(
                        Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Because the Row uses IntrinsicSize.Min, fillMaxHeight stretches this box
                        // to the taller card's height.
                        Box(Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.TopStart) {
                            SampleRowsCard(rows, stretch = true)
                        }
                        // Without fillMaxHeight, the export cards keep their own height and sit at
                        // the top of the row.
                        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                            ExportCards(rows, stretch = true, k = k)
                        }
                    }
                } else {
                    // No weights apply here, so each card takes its natural height in sequence.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        SampleRowsCard(rows, stretch = false)
                        // A fixed 1f keeps the export cards unscaled on narrow screens, whatever
                        // the width.
                        ExportCards(rows, stretch = false, k = 1f)
                    }
                }
            }
        }
    }
}
