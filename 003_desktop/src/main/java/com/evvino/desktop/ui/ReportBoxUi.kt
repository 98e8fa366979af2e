/*
 * Renders one ticker's report card in Compose: a header with the symbol and optional date, an
 * optional chart, the bull and bear paths around a pivot, a lean box, the sorted levels, and a
 * touches-and-volume section. TickerBox is the only public entry point. It asks the model whether
 * the market is paid, sorts the lines once, derives the paths and lean from the levels, and hands
 * these values to private stateless helpers. When the market is not paid, the lean sentence and
 * the stats are drawn as fixed text under a blur, with a gold pill on top that opens the upgrade
 * flow for that market.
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
import com.evvino.desktop.generated.resources.nv_busiest
import com.evvino.desktop.generated.resources.nv_busiest_row
import com.evvino.desktop.generated.resources.nv_bull
import com.evvino.desktop.generated.resources.nv_lean_title
import com.evvino.desktop.generated.resources.nv_levels
import com.evvino.desktop.generated.resources.nv_most
import com.evvino.desktop.generated.resources.nv_paths
import com.evvino.desktop.generated.resources.nv_pivot
import com.evvino.desktop.generated.resources.nv_second
import com.evvino.desktop.generated.resources.nv_shares
import com.evvino.desktop.generated.resources.nv_then
import com.evvino.desktop.generated.resources.nv_third
import com.evvino.desktop.generated.resources.nv_touches_row
import com.evvino.desktop.generated.resources.nv_touches_volume

import org.jetbrains.compose.resources.stringResource

// ── Ticker-box UI ──
// The card, centered ticker + date, the gold lean box, paths, and the
// Levels + Touches & Volume blocks.

/** The placeholder lead shown blurred behind the lean when it's locked. */
private const val LEAN_FILLER =
    "The lean is on the bull path, with the 000.00 close above the 000.00 pivot. " +
        "A move below 000.00 flips the lean to the bear path."

/** Gentle blur + fade veil for locked content. */
private fun Modifier.softBlur(on: Boolean): Modifier =
    if (on) blur(5.dp).alpha(0.70f) else this

/** Small gold pill — the "Show …" unlock button that sits on a locked
 *  block's blurred content. */
@Composable
private fun GoldPill(
    text: String,
    modifier: Modifier = Modifier,
    small: Boolean = false,
    tag: String,
    onClick: () -> Unit,
) {
    // Modifier order matters here: clip comes before background so the gold fill takes the pill
    // shape, and padding comes after clickable so the whole padded area responds to taps.
    // RoundedCornerShape(50) is a percentage, which fully rounds both ends.
    Text(
        text = text,
        modifier = modifier
            .testTag(tag)
            .clip(RoundedCornerShape(50))
            .background(Brand.gold)
            .clickable {
                // Every pill tap records this generic tap first, then runs the caller's action, so
                // the callers' own ButtonIds.tap calls fire in addition to this one.
                tapTag("report_box_pill", "report_box")
                onClick()
            }
            .padding(horizontal = 20.dp, vertical = if (small) 8.dp else 11.dp),
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        maxLines = 2,
    )
}

/** Small ALL-CAPS gold heading above a box block. */
@Composable
private fun BoxHeading(text: String) {
    // String.uppercase() is locale-independent in Kotlin, so headings capitalise the same way in
    // every locale.
    Text(
        text = text.uppercase(),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 14.dp, bottom = 6.dp),
        color = Brand.gold,
        fontSize = 12.sp,
        fontWeight = FontWeight.ExtraBold,
        textAlign = TextAlign.Center,
        letterSpacing = 1.2.sp,
    )
}

/** Gold lean box: the lean sentence, blurred behind a "Show Lean" pill
 *  when locked. */
@Composable
private fun LeanBox(m: DesktopModel, lean: LeanSummary, paid: Boolean, market: String, symbol: String) {
    // The first two paddings act as an outer margin (16dp at the sides, 2dp above, 6dp below). The
    // tinted rounded background is drawn inside that margin, and the final 14dp pads the text
    // inside the tint.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 2.dp, bottom = 6.dp)
            .fillMaxWidth()
            .background(Brand.gold.copy(alpha = 0.16f), RoundedCornerShape(12.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(Res.string.nv_lean_title),
            color = Brand.gold,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // The Box stacks its children centred, so the pill is drawn on top of the middle of the
        // blurred sentence.
        Box(contentAlignment = Alignment.Center) {
            // The lean sentence: unlocked → real read; locked → neutral
            // placeholder blurred behind the "Show Lean" pill. Never the
            // actual directional read over a locked surface.
            val s = if (paid) lean.sentence else LEAN_FILLER
            // Blur and fade apply only when not paid. Only the locked text gets the semantics
            // override; the paid sentence keeps its default text semantics.
            Text(
                s,
                modifier = Modifier
                    .softBlur(!paid)
                    .then(
                        if (paid) Modifier else Modifier.semantics { contentDescription = "" },
                    ),
                color = Brand.gold,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
            // Tapping the pill logs a lean-specific id and opens the upgrade flow for this market,
            // using the same Levels reason as the touches pill.
            if (!paid) {
                GoldPill(
                    text = stringResource(Res.string.home_show_lean, symbol),
                    small = true,
                    tag = "show-lean-$symbol",
                    onClick = {
                        ButtonIds.tap("show-ticker-lean", "ticker_box")
                        m.openUpgrade(DesktopReason.Levels(market))
                    },
                )
            }
        }
    }
}

/** One path row: a colored path-name pill + its levels. */
@Composable
private fun PathRow(name: String, color: Color, text: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The pill tint is the path colour at 14% alpha, and the label uses the full colour, so
        // bull and bear stay told apart by Brand.support and Brand.resistance.
        Text(
            name,
            modifier = Modifier
                .background(color.copy(alpha = 0.14f), RoundedCornerShape(50))
                .padding(horizontal = 10.dp, vertical = 4.dp),
            color = color,
            fontSize = 12.sp,
            fontWeight = FontWeight.ExtraBold,
        )
        Text(text, color = MaterialTheme.colorScheme.onSurface, fontSize = 16.sp)
    }
}

/** A path's levels: "first then second" when there are two, else the first. */
@Composable
private fun thenText(v: List<Double>): String = if (v.size >= 2)
    /**
     * With [101.5, 103.0], both values go through Prices.level into the nv_then pattern; a
     * one-element list returns only its formatted first level. v[0] is read in both branches, so
     * callers pass only non-empty lists, as PathsBlock's isNotEmpty checks do.
     */
    stringResource(Res.string.nv_then, Prices.level(v[0]), Prices.level(v[1]))
else Prices.level(v[0])

/** Dynamic Paths — the bull path above the pivot and the bear path below. */
@Composable
private fun PathsBlock(p: Paths) {
    // Both arrow glyphs use half-alpha onSurfaceVariant, so they recede behind the path rows and
    // the pivot.
    val tri = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(Res.string.nv_paths).uppercase(),
            color = Brand.gold,
            fontSize = 12.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 1.2.sp,
        )
        // The column reads from top to bottom as bull row, up arrow, pivot, down arrow, bear row.
        // An empty bull list drops only its row; the arrows and pivot always show.
        if (p.bull.isNotEmpty()) PathRow(stringResource(Res.string.nv_bull), Brand.support, thenText(p.bull))
        Text("▲", color = tri, fontSize = 9.sp)
        // The pivot value is formatted with Prices.level and set on a navy pill, so it stands out
        // as the centre of the block.
        Text(
            stringResource(Res.string.nv_pivot, Prices.level(p.pivot)),
            modifier = Modifier
                .background(Brand.navy, RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
        Text("▼", color = tri, fontSize = 9.sp)
        // The bear row is skipped when its list is empty, which also keeps thenText from being
        // called with no levels.
        if (p.bear.isNotEmpty()) PathRow(stringResource(Res.string.nv_bear), Brand.resistance, thenText(p.bear))
    }
}

/** One left-aligned stats row: the level, and its stats to its right. */
@Composable
private fun StatRow(left: String, right: String) {
    // StatRow serves both the paid stats and the blurred locked rows, so both render with the same
    // layout.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) lets the left text take all remaining width, which pushes the bold stats text
        // against the right edge.
        Text(
            left,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp,
        )
        Text(
            right,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** The lock-aware ticker box: a card with the big ticker and date, an
 *  optional chart, the paths and lean, a "Levels" section, and a "Touches
 *  & Volume" section. */
@Composable
fun TickerBox(
    m: DesktopModel,
    symbol: String,
    market: String,
    date: String?,
    chart: String?,
    levels: SymbolLevels,
    lines: List<LevelLine>,
) {
    // This per-market flag is the single switch that locks both the lean box and the touches
    // section.
    val paid = m.hasPro(market)
    // The lines are sorted once, highest value first. For example, values 98, 105 and 101 become
    // 105, 101, 98. This order drives the Levels list, the stats rows and the busiest input.
    val sorted = lines.sortedByDescending { it.value }
    // Paths are built from levels.lines rather than from the lines parameter, and a null result
    // hides the paths block.
    val paths = Paths.of(levels.lines)
    // A null lean hides the whole lean box, including its lock pill, whatever the paid state.
    val lean = LeanSummary.of(levels)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("ticker-card-$symbol"),
        shape = card,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Big ticker + the date, baseline-aligned in one row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom,
            ) {
                // Both texts use alignByBaseline, so the 28sp symbol and the 15sp date share a
                // text baseline rather than aligning on their bottom edges.
                Text(
                    symbol,
                    modifier = Modifier.alignByBaseline(),
                    color = Brand.navy,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.ExtraBold,
                    maxLines = 1,
                )
                // Without a date, the symbol sits alone, centred in the row.
                if (date != null) {
                    Text(
                        date,
                        modifier = Modifier
                            .alignByBaseline()
                            .padding(start = 8.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                    )
                }
            }
            // This divider always separates the header from whatever follows, whether that is the
            // chart, the paths, or the levels heading.
            HorizontalDivider()
            if (chart != null) {
                Box(
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 6.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Keying on the chart string makes Compose discard ReportChart's remembered
                    // state when a different chart is passed, rather than reusing it.
                    key(chart) {
                        ReportChart(m, chart, compressed = false)
                    }
                }
                HorizontalDivider()
            }
            // Dynamic paths, when the levels yield them.
            if (paths != null) {
                // PathsBlock is drawn before the lean box.
                PathsBlock(paths)
            }
            if (lean != null) {
                LeanBox(m, lean, paid, market, symbol)
            }
            // ── Levels ──
            BoxHeading(stringResource(Res.string.nv_levels))
            // Each level row shows a colour dot from Brand.color, the role, and the formatted
            // value.
            sorted.forEachIndexed { i, l ->
                Row(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(Brand.color(l), CircleShape),
                    )
                    Spacer(Modifier.width(10.dp))
                    // A single unwrapped line with weight(1f) means a long role is cut off rather
                    // than pushing the price out of the row.
                    Text(
                        l.role,
                        modifier = Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        softWrap = false,
                        maxLines = 1,
                    )
                    // Only the price sits in a SelectionContainer, so users can select and copy
                    // the level but not the role.
                    SelectionContainer {
                        Text(
                            Prices.level(l.value),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
                // Dividers go only between rows. With three levels, dividers follow rows 0 and 1
                // only, so there are two.
                if (i < sorted.size - 1) HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
            }
            // ── Touches & Volume. Paid: the per-level stats + busiest
            // analysis. Free: sample rows under the blur, with a Show
            // Touches pill on top.
            HorizontalDivider(modifier = Modifier.padding(top = 8.dp))
            // When paid is true but no level has both touches and volume, neither branch below
            // runs, and this heading stands alone.
            BoxHeading(stringResource(Res.string.nv_touches_volume))
            // Paid stats show only when some level has both touches and volume.
            val hasStats = sorted.any { it.touches != null && it.volume != null }
            // The bottom padding keeps the section clear of the card edge in all three cases,
            // including the empty one.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Paid stats need both the entitlement and at least one complete level. Once
                // shown, every sorted level gets a row, even one missing a field.
                if (paid && hasStats) {
                    sorted.forEachIndexed { i, l ->
                        val s = Prices.level(l.value)
                        val volume = l.volume
                        // A missing volume prints as "-". A missing touch count prints as 0 in the
                        // next call.
                        val volumeText = volume?.let { ReportText.volume(it) } ?: "-"
                        StatRow(
                            s,
                            stringResource(Res.string.nv_touches_row, l.touches ?: 0, volumeText),
                        )
                        // The same between-rows rule as the Levels list: n rows get n − 1
                        // dividers.
                        if (i < sorted.size - 1) HorizontalDivider()
                    }
                    BoxHeading(stringResource(Res.string.nv_busiest))
                    // The ranks list holds exactly three labels and is indexed by position, so
                    // this relies on busiest returning at most three levels.
                    val top = ReportText.busiest(sorted)
                    val ranks = listOf(
                        stringResource(Res.string.nv_most),
                        stringResource(Res.string.nv_second),
                        stringResource(Res.string.nv_third),
                    )
                    top.forEachIndexed { i, l ->
                        val s = Prices.level(l.value)
                        // Unlike the stats rows above, a missing volume here is formatted as 0.0
                        // rather than shown as "-".
                        val volumeText = ReportText.volume(l.volume ?: 0.0)
                        // A level's own unit wins; only when it is null does the localised shares
                        // label fill in.
                        val unit = l.unit ?: stringResource(Res.string.nv_shares)
                        StatRow(s, stringResource(Res.string.nv_busiest_row, ranks[i], volumeText, unit))
                        // Busiest rows are divided only between entries, as with the other lists.
                        if (i < top.size - 1) HorizontalDivider()
                    }
                } else if (!paid) {
                    // The blurred column and the pill share this centred Box, so the pill sits
                    // over the middle of the rows.
                    Box(contentAlignment = Alignment.Center) {
                        Column(
                            modifier = Modifier
                                .softBlur(true)
                                .semantics { contentDescription = "" },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Each locked row shows the real formatted level on the left, with the
                            // same fixed touches and volume figures on the right for every level,
                            // so no per-level stats reach the screen while locked.
                            sorted.forEachIndexed { i, l ->
                                StatRow(
                                    Prices.level(l.value),
                                    stringResource(Res.string.nv_touches_row, 10, "2.0M"),
                                )
                                if (i < sorted.size - 1) HorizontalDivider()
                            }
                        }
                        // Tapping logs a touches-specific id and opens the same Levels upgrade
                        // reason for this market as the lean pill.
                        GoldPill(
                            text = stringResource(Res.string.home_show_touches, symbol),
                            tag = "show-touches-$symbol",
                            onClick = {
                                ButtonIds.tap("show-ticker-touches", "ticker_box")
                                m.openUpgrade(DesktopReason.Levels(market))
                            },
                        )
                    }
                }
            }
        }
    }
}
