/*
 * Renders a ticker's report card: symbol and date header, optional chart, the Lean box, the
 * bull/bear paths around the pivot, and the levels list. TickerBox derives the sorted ladder, the
 * paths and the lean from its inputs, then hands them to LeanBox, PathsBlock and UnifiedLevels.
 * One paid flag, from DesktopModel.hasPro for the market, decides every locked part. When unpaid,
 * the lean and the level stats are swapped for fixed sample values, blurred by softBlur, and
 * GoldPill calls to action open the upgrade for that market. Paid rows show real touches, volume
 * and rank chips.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evvino.core.LeanSummary
import com.evvino.core.LevelLine
import com.evvino.core.Paths
import com.evvino.core.Prices
import com.evvino.core.ReportText
import com.evvino.core.SymbolLevels
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.home_show_lean
import com.evvino.desktop.generated.resources.home_show_touches
import com.evvino.desktop.generated.resources.nv_bear
import com.evvino.desktop.generated.resources.nv_bull
import com.evvino.desktop.generated.resources.nv_lean_bear
import com.evvino.desktop.generated.resources.nv_lean_bear_close
import com.evvino.desktop.generated.resources.nv_lean_bull
import com.evvino.desktop.generated.resources.nv_lean_bull_close
import com.evvino.desktop.generated.resources.nv_lean_title
import com.evvino.desktop.generated.resources.nv_levels
import com.evvino.desktop.generated.resources.nv_most
import com.evvino.desktop.generated.resources.nv_paths
import com.evvino.desktop.generated.resources.nv_pivot
import com.evvino.desktop.generated.resources.nv_second
import com.evvino.desktop.generated.resources.nv_then
import com.evvino.desktop.generated.resources.nv_third
import com.evvino.desktop.generated.resources.ring_level
import com.evvino.desktop.generated.resources.ring_touches
import com.evvino.desktop.generated.resources.ring_volume

import org.jetbrains.compose.resources.stringResource

/** Blurs and fades locked content when [on]. */
private fun Modifier.softBlur(on: Boolean): Modifier = if (on) this.blur(5.dp).alpha(0.7f) else this

/** The gold pill shared by the locked calls to action. [small] uses less
 * vertical padding. */
@Composable
fun GoldPill(
    text: String,
    modifier: Modifier = Modifier,
    small: Boolean = false,
    tag: String,
    onClick: () -> Unit,
) {
    // Every gold pill logs its tap under one id before running the action.
    val click = remember(onClick) { { tapTag("report_box_pill", "report_box"); onClick() } }
    // Modifier order matters here. The clip comes before the background, so the gold fill takes
    // the fully rounded 50 percent shape. The clickable comes before the padding, so the whole
    // padded pill is the tap target. A tap logs under the pill id and then runs onClick; the
    // callers in this code log their own id in onClick as well, so one tap records two entries.
    Text(
        text = text,
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        maxLines = 2,
        modifier = modifier
            .testTag(tag)
            .clip(RoundedCornerShape(50))
            .background(Brand.gold)
            .clickable(onClick = click)
            .padding(horizontal = 20.dp, vertical = if (small) 8.dp else 11.dp),
    )
}

/** Centered upper-case gold section heading. */
@Composable
private fun BoxHeading(text: String) {
    // Kotlin's uppercase() is locale-invariant, so the heading's casing does not vary with the
    // user's locale.
    Text(
        text = text.uppercase(),
        color = Brand.gold,
        fontSize = 12.sp,
        fontWeight = FontWeight.ExtraBold,
        letterSpacing = 1.2.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(top = 14.dp, bottom = 6.dp),
    )
}

/** Placeholder text shown blurred while the lean is locked. */
private const val LEAN_FILLER =
    "Bullish lean: price closed at 000.00, above the 000.00 pivot. Below 000.00, the lean turns bearish."

/** The Lean box: a gold-tinted summary of the day's lean, blurred behind a
 * Show Lean pill until Pro. */
@Composable
private fun LeanBox(m: DesktopModel, lean: LeanSummary?, paid: Boolean, market: String, symbol: String) {
    // The first two paddings form the outer margin, the tinted rounded background is drawn inside
    // them, and the last 14dp padding insets the content from that tint.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp, bottom = 6.dp)
            .fillMaxWidth()
            .background(Brand.gold.copy(alpha = 0.16f), RoundedCornerShape(12.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(Res.string.nv_lean_title),
            color = Brand.gold,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // The statement blurs with a Show Lean pill centered over it; paid reveals.
        Box(contentAlignment = Alignment.Center) {
            // When unpaid, the fixed filler always shows, whatever the lean is, so the real
            // statement is never composed while locked. When paid with a null lean (the outside
            // case), the text is empty.
            Text(
                text = if (paid) lean?.let { leanText(it) } ?: "" else LEAN_FILLER,
                color = Brand.gold,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
                modifier = Modifier
                    .softBlur(!paid)
                    .then(if (paid) Modifier else Modifier.semantics { contentDescription = "" }),
            )
            // The pill is the second child of the centered Box, so it draws on top of the blurred
            // filler rather than below it.
            if (!paid) {
                // The tap logs show-ticker-lean and then asks the model to open the upgrade with a
                // Levels reason for this market. The symbol in the tag keeps each card's pill
                // distinct for tests.
                GoldPill(
                    text = stringResource(Res.string.home_show_lean, symbol),
                    onClick = {
                        ButtonIds.tap(ButtonIds.SHOW_TICKER_LEAN, "ticker_box")
                        m.openUpgrade(DesktopReason.Levels(market))
                    },
                    small = true,
                    tag = "show-lean-$symbol",
                )
            }
        }
    }
}

/** One path row: a tone-tinted label pill beside the price target. */
@Composable
private fun PathRow(name: String, color: Color, text: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The label pill uses the row's tone at 14 percent alpha as its fill, with full-strength
        // text, so bull and bear rows take their own colors.
        Text(
            text = name,
            color = color,
            fontSize = 12.sp,
            fontWeight = FontWeight.ExtraBold,
            modifier = Modifier
                .background(color.copy(alpha = 0.14f), RoundedCornerShape(50))
                .padding(horizontal = 10.dp, vertical = 4.dp),
        )
        // The target text uses the theme's onSurface color, not the tone, so only the label pill
        // carries the bull or bear color.
        Text(text, fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface)
    }
}

/** The first target of a path, or "first then second" when there are two. */
@Composable
private fun thenText(v: List<Double>): String =
    if (v.size >= 2) stringResource(Res.string.nv_then, Prices.level(v[0]), Prices.level(v[1]))
    else Prices.level(v[0])

/** The bull / pivot / bear path readout: each side's targets around the navy
 * pivot bar. */
@Composable
private fun PathsBlock(p: Paths) {
    // Half-alpha muted color for the small arrows that point from each side toward the pivot bar.
    val tri = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(Res.string.nv_paths).uppercase(),
            color = Brand.gold, fontSize = 12.sp,
            fontWeight = FontWeight.ExtraBold, letterSpacing = 1.2.sp,
        )
        // Bull targets sit above the pivot and bear targets below it. Either row is left out when
        // its list is empty, which also keeps thenText from indexing an empty list. The arrows and
        // the pivot bar always render.
        if (p.bull.isNotEmpty()) PathRow(stringResource(Res.string.nv_bull), Brand.support, thenText(p.bull))
        Text("▲", color = tri, fontSize = 9.sp)
        // The pivot is formatted by Prices.level into the nv_pivot string and shown as white bold
        // text on a rounded navy bar.
        Text(
            stringResource(Res.string.nv_pivot, Prices.level(p.pivot)),
            color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.background(Brand.navy, RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp, vertical = 8.dp),
        )
        Text("▼", color = tri, fontSize = 9.sp)
        if (p.bear.isNotEmpty()) PathRow(stringResource(Res.string.nv_bear), Brand.resistance, thenText(p.bear))
    }
}

/** A compact label/value stat row. */
@Composable
private fun StatRow(left: String, right: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The weighted label takes all the free width, which pushes the bold value to the row's
        // right edge.
        Text(left, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.weight(1f))
        Text(right, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
    }
}

/** The ticker card: symbol and date, the chart, the Lean box, paths and the
 * levels list. */
@Composable
fun TickerBox(
    m: DesktopModel,
    symbol: String,
    market: String,
    date: String?,
    chart: String?,
    levels: SymbolLevels,
    lines: List<LevelLine>,
    /** Shows the Lean box even when there is no lean to report. */
    outside: Boolean = false,
) {
    // Pro is checked per market, so one user can see some cards unlocked and others locked.
    val paid = m.hasPro(market)
    // The ladder is ordered highest price first, so resistance-like levels above sit over lower
    // ones in the list. Only the lines parameter is sorted here.
    val ladder = lines.sortedByDescending { it.value }
    // Paths and the lean are built from levels.lines and levels, not from the lines parameter. The
    // paths block and the list below can therefore draw on different data.
    val paths = Paths.of(levels.lines)
    // A null lean hides the Lean box, unless outside forces it to show.
    val lean = LeanSummary.of(levels)
    Surface(modifier = Modifier.fillMaxWidth().testTag("ticker-card-$symbol"), shape = card) {
        Column {
            // The symbol (28sp) and the date (15sp) both use alignByBaseline, so they share a text
            // baseline instead of aligning their boxes.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    symbol,
                    color = Brand.navy,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.ExtraBold,
                    maxLines = 1,
                    modifier = Modifier.alignByBaseline(),
                )
                date?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        modifier = Modifier.alignByBaseline().padding(start = 8.dp),
                    )
                }
            }
            HorizontalDivider()
            // The chart and its trailing divider appear only when a chart is given. A null chart
            // leaves just the header divider.
            if (chart != null) {
                Box(Modifier.padding(horizontal = 6.dp, vertical = 6.dp), Alignment.TopStart) {
                    // Keying on the chart value gives ReportChart a fresh composition when the
                    // chart string changes, so remembered state from the previous chart is not
                    // reused.
                    key(chart) {
                        ReportChart(m, chart, tapLevel = false)
                    }
                }
                HorizontalDivider()
            }
            // Lean shows when the caller asks for it or the lean exists.
            if (outside || lean != null) LeanBox(m, lean, paid, market, symbol)
            // Bull/bear paths around the pivot, when the levels yield them.
            paths?.let { PathsBlock(it) }
            // The list receives the descending ladder, so rank chips, sample ranks and dividers
            // all follow that order.
            UnifiedLevels(m, symbol, market, ladder, paid)
        }
    }
}

/** The levels list: a heading, then each level with its role swatch, rank chip,
 * touches and volume, and price. Unpaid shows blurred sample stats and a Show
 * Touches pill. */
@Composable
fun UnifiedLevels(m: DesktopModel, symbol: String, market: String, lines: List<LevelLine>, paid: Boolean) {
    // The stat columns show when any level carries touches and volume; the teaser
    // always shows them.
    val allRanked = !paid || lines.any { it.touches != null && it.volume != null }
    val secondary = MaterialTheme.colorScheme.onSurfaceVariant
    // The touches column is 58dp and the volume column 60dp, in both the header and the rows.
    // levelW below allows 10dp per character of the widest formatted price plus 4, with a 72dp
    // floor. For example, a 7-character price gives 74dp. With no lines, the fallback length of 5
    // gives 54, so 72 applies.
    val touchesColumnWidth = 58.dp
    // Fixed level column sized to the widest price.
    val levelW = maxOf(72, (lines.maxOfOrNull { Prices.level(it.value).length } ?: 5) * 10 + 4).dp
    // Rank labels with their first letter capitalized.
    val rankLabels = listOf(stringResource(Res.string.nv_most), stringResource(Res.string.nv_second), stringResource(Res.string.nv_third))
        .map { tf -> if (tf.isEmpty()) tf else tf[0].uppercase() + tf.substring(1) }
    // When paid, a level's chip comes from its position in ReportText.busiest. The position picks
    // Most, Second or Third.
    val topThree = if (paid) ReportText.busiest(lines) else emptyList()
    // When unpaid, sample chips go on fixed row positions. With 8 lines the indices 0, 4, 3 become
    // [0, 3, 4] after sorting. With 1 line they collapse to [0]. With no lines, -1 and 0 remain,
    // but there are no rows to match.
    val demoRank = if (paid) emptyList()
        else listOf(0, lines.size / 2, minOf(3, lines.size - 1)).distinct().sorted()

    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BoxHeading(stringResource(Res.string.nv_levels))
        // Column headers above the stat and level columns, shown only with the stats.
        if (allRanked) {
            // The start and end padding of 20dp match the rows' horizontal padding. The header
            // widths also match the row cells, so the titles sit directly over their values.
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The weighted spacer stands in for the swatch and role column of each row,
                // pushing the three titles to the right.
                Spacer(Modifier.weight(1f))
                Text(
                    text = stringResource(Res.string.ring_touches),
                    color = secondary, fontSize = 12.sp, maxLines = 1,
                    modifier = Modifier.width(touchesColumnWidth), textAlign = TextAlign.End,
                )
                Text(
                    text = stringResource(Res.string.ring_volume),
                    color = secondary, fontSize = 12.sp, maxLines = 1,
                    modifier = Modifier.width(60.dp), textAlign = TextAlign.End,
                )
                Text(
                    text = stringResource(Res.string.ring_level),
                    color = secondary, fontSize = 12.sp, maxLines = 1,
                    modifier = Modifier.width(levelW), textAlign = TextAlign.End,
                )
            }
        }
        // The divider under the headers is inset 16dp, like the dividers between rows.
        HorizontalDivider(Modifier.padding(horizontal = 16.dp))
        // The index i is needed both for sample chips, which are matched by row position, and for
        // leaving out the final divider.
        lines.forEachIndexed { i, l ->
            Row(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 9.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Brand.color picks the swatch color from the level itself.
                Box(Modifier.size(8.dp).background(Brand.color(l), CircleShape))
                Spacer(Modifier.width(10.dp))
                // The role column takes the remaining width, so the stat and price columns keep
                // their fixed widths at the row's end.
                Column(Modifier.weight(1f)) {
                    Text(l.role, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                    // The busiest levels get a gold rank chip under the role; the
                    // teaser shows sample ranks.
                    if (allRanked) {
                        // Paid chips match by price value, not by identity, so levels with equal
                        // prices would share a chip. Sample chips reorder the labels: demoRank
                        // positions 0, 1, 2 show Second, Most, Third. With 8 lines, row 0 reads
                        // Second, row 3 Most and row 4 Third.
                        val chip = if (paid) topThree.indexOfFirst { it.value == l.value }
                            .takeIf { it >= 0 }?.let { rankLabels[it] }
                            else demoRank.indexOf(i).takeIf { it >= 0 }?.let { listOf(rankLabels[1], rankLabels[0], rankLabels[2])[it] }
                        // Rows without a match get no chip, so only up to three rows in either
                        // mode show one.
                        chip?.let {
                            Text(
                                text = it,
                                color = Brand.gold,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.ExtraBold,
                                maxLines = 1,
                                modifier = Modifier
                                    .padding(top = 3.dp)
                                    .background(Brand.gold.copy(alpha = 0.18f), RoundedCornerShape(50))
                                    .padding(horizontal = 7.dp, vertical = 2.dp)
                                    .softBlur(!paid)
                                    .then(if (paid) Modifier else Modifier.semantics { contentDescription = "" }),
                            )
                        }
                    }
                }
                // Touches and volume columns, blurred sample values in the teaser.
                if (allRanked) {
                    // A paid level with no touch count shows a dash. Unpaid rows all show the same
                    // blurred sample value.
                    val touches = if (paid) l.touches?.toString() ?: "-" else "10"
                    Text(
                        text = touches,
                        color = secondary, fontSize = 14.sp, textAlign = TextAlign.End,
                        modifier = Modifier.width(touchesColumnWidth)
                            .softBlur(!paid).then(if (paid) Modifier else Modifier.semantics { contentDescription = "" }),
                    )
                    // Volume is formatted by ReportText.volume when present, otherwise a dash.
                    // Unpaid rows show one shared blurred sample.
                    val volText = if (paid) l.volume?.let { ReportText.volume(it) } ?: "-" else "2.0M"
                    Text(
                        text = volText,
                        color = secondary, fontSize = 14.sp, textAlign = TextAlign.End,
                        modifier = Modifier.width(60.dp)
                            .softBlur(!paid).then(if (paid) Modifier else Modifier.semantics { contentDescription = "" }),
                    )
                }
                // The price column, fixed-width when the stat columns show.
                SelectionContainer {
                    // SelectionContainer lets the user select and copy the price. Without the stat
                    // columns, the price takes its natural width instead of levelW.
                    Text(
                        Prices.level(l.value),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.End,
                        modifier = if (allRanked) Modifier.width(levelW) else Modifier,
                    )
                }
            }
            // Dividers go between rows only, never after the last one.
            if (i < lines.size - 1) HorizontalDivider(Modifier.padding(horizontal = 16.dp))
        }
        // Locked: a Show Touches pill that opens the upgrade.
        if (!paid) {
            // When locked, the pill sits centered below the list with 12dp above it. Its tap logs
            // show-ticker-touches and opens the same Levels upgrade as the lean pill.
            GoldPill(
                text = stringResource(Res.string.home_show_touches, symbol),
                onClick = { ButtonIds.tap(ButtonIds.SHOW_TICKER_TOUCHES, "ticker_box"); m.openUpgrade(DesktopReason.Levels(market)) },
                tag = "show-touches-$symbol",
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 12.dp),
            )
        }
    }
}

/** The lean sentence, quoting the close when there is one. */
@Composable
private fun leanText(l: LeanSummary): String {
    val close = l.close
    // With a close, the sentence quotes both the close and the pivot. Without one, it gives the
    // pivot alone. The bull flag picks the bullish or bearish wording in either case.
    return (if (close != null) {
        stringResource(if (l.bull) Res.string.nv_lean_bull_close else Res.string.nv_lean_bear_close, close, l.pivot)
    } else {
        stringResource(if (l.bull) Res.string.nv_lean_bull else Res.string.nv_lean_bear, l.pivot)
    })
}
