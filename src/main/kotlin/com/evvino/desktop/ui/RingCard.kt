/*
 * Renders the home card's countdown ring and, below it, either the real levels table or a locked
 * placeholder, depending on whether the market has Pro. RingCard fetches the market's levels and
 * then a chart image through model.api inside produceState. It picks a symbol and ring mode from
 * saved settings, and derives the countdown target and arc progress from the schedule item and the
 * current instant. Pro cards pass the fetched answer to LevelsTable, while free cards get
 * PlaceholderTable and an upgrade button. TableHeader and TableRow share one column layout, a
 * weighted level column plus two 76dp columns, so headers and rows line up in both tables.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.produceState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evvino.core.Countdown
import com.evvino.core.LevelsResponse
import com.evvino.core.Prices
import com.evvino.core.RingClock
import com.evvino.core.ReportText
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.Tab
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.ring_close
import com.evvino.desktop.generated.resources.ring_closed
import com.evvino.desktop.generated.resources.ring_last_session
import com.evvino.desktop.generated.resources.ring_level
import com.evvino.desktop.generated.resources.ring_levels_open_in
import com.evvino.desktop.generated.resources.ring_levels_out
import com.evvino.desktop.generated.resources.ring_loading
import com.evvino.desktop.generated.resources.ring_no_levels
import com.evvino.desktop.generated.resources.ring_no_time
import com.evvino.desktop.generated.resources.ring_open
import com.evvino.desktop.generated.resources.ring_open_now
import com.evvino.desktop.generated.resources.ring_pro_only
import com.evvino.desktop.generated.resources.ring_see_details
import com.evvino.desktop.generated.resources.ring_to_close
import com.evvino.desktop.generated.resources.ring_to_open
import com.evvino.desktop.generated.resources.ring_touches
import com.evvino.desktop.generated.resources.ring_unlock
import com.evvino.desktop.generated.resources.ring_volume

import java.time.Duration

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.skia.Image as SkiaImage

/**
 * Home card with a countdown ring. Pro: navy card with a faded chart image behind
 * the column, a progress ring with the open/close countdown, a symbol picker +
 * open/close toggle, and the 3-column levels table. Free: a countdown to when
 * levels open, the last-session chart, a placeholder table and an upgrade button.
 */
@Composable
fun RingCard(model: DesktopModel, market: String, openLevels: (String) -> Unit) {
    // This single instant feeds the ring state, the target, the announced text and the arc, so all
    // of them agree within one composition.
    val now = rememberNow()
    val pro = model.hasPro(market)

    // schedule entry for the market
    val item = model.schedule.items[market]

    // levels for the market; refetched when the market or Pro status changes,
    // null while loading or on failure
    val answer by produceState<LevelsResponse?>(null, market, pro) {
        // runCatching turns any thrown failure into null, so a failed fetch looks the same as one
        // still loading, and LevelsTable shows the loading text in both cases.
        value = runCatching { model.api.levels(market) }.getOrNull()
    }
    // preferred display order; unknown symbols sort last, then alphabetically
    val order = listOf("SPY", "ES", "QQQ", "NQ")
    // Keys {DIA, QQQ, AAPL, SPY} sort as SPY (index 0), QQQ (index 2), then AAPL and DIA, which
    // both rank Int.MAX_VALUE and so fall back to name order; with no answer yet the list is
    // empty.
    val symbols = answer?.symbols?.keys.orEmpty()
        .sortedWith(compareBy({ order.indexOf(it).takeIf { i -> i >= 0 } ?: Int.MAX_VALUE }, { it }))
    // remember has no keys here, so these values survive a change of market; a symbol the new
    // market lacks is caught by the takeIf check below.
    var savedSymbol by remember { mutableStateOf(model.saved.ringSymbol) }
    var modeKey by remember { mutableStateOf(model.saved.ringMode) }
    // a saved symbol can vanish from the API — fall back to the first
    val symbol = savedSymbol?.takeIf { it in symbols } ?: symbols.firstOrNull()
    // Records each symbol shown while this market is the open one.
    LaunchedEffect(market, symbol) { levelsViewed(model.open == market, symbol) }
    // Any key other than "close", including null, selects Open mode.
    val mode = if (modeKey == "close") RingClock.Mode.Close else RingClock.Mode.Open

    // background chart: Pro uses the picked symbol's chart, free uses the
    // last-session chart
    val chartUrl = if (pro) symbol?.let { answer?.charts?.get(it) } else answer?.lastFreeChart
    // Keyed on the URL only, so the image is fetched again when the symbol, tier or answer changes
    // the URL; undecodable bytes become null and no image is drawn.
    val chart by produceState<ImageBitmap?>(null, chartUrl) {
        value = chartUrl?.let { model.api.chartImage(it) }?.let {
            runCatching { SkiaImage.makeFromEncoded(it).toComposeImageBitmap() }.getOrNull()
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Box(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(Brand.navy),
            contentAlignment = Alignment.TopStart,
        ) {
            // faded chart image behind the whole column
            chart?.let {
                // matchParentSize takes the Box's size without taking part in measuring it, so the
                // inner Column alone sets the card height; free cards use a fainter alpha.
                Image(
                    it, null,
                    Modifier.matchParentSize().then(if (pro) Modifier.alpha(0.28f) else Modifier.alpha(0.16f)),
                    contentScale = ContentScale.Crop,
                )
            }
            Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                // countdown target: Pro follows open/close; free counts down to freeAt
                val state = item?.let { RingClock.state(it, if (pro) mode else RingClock.Mode.Open, now) }
                // A free target exists only while freeAt is still ahead; once it passes, target is
                // null and the ring shows the levels-out text.
                val target = if (pro) state?.target else item?.freeAt?.takeIf { it.isAfter(now) }
                val caption = stringResource(
                    if (!pro) Res.string.ring_levels_open_in
                    else if (mode == RingClock.Mode.Open) Res.string.ring_to_open else Res.string.ring_to_close
                )
                // Read here, not inside the semantics lambda, because stringResource is composable
                // and that lambda is not.
                val noCountdown = stringResource(Res.string.ring_no_time)
                Box(
                    Modifier.size(190.dp).semantics(mergeDescendants = true) {
                        // The Box announces caption plus clock as one description, and the inner
                        // Column clears its own semantics so the text is not read twice.
                        contentDescription = if (target != null) "$caption ${Countdown.clock(target, now)}" else noCountdown
                    },
                    contentAlignment = Alignment.Center,
                ) {
                    Canvas(Modifier.fillMaxSize()) {
                        // A stroke is centred on its path, so the arc is inset by half the stroke
                        // and shrunk by the full stroke to stay inside the canvas; in a 190dp box
                        // with w = 10dp, the arc is 180dp square at a 5dp offset.
                        val w = 10.dp.toPx()
                        val off = Offset(w / 2, w / 2)
                        val arc = Size(size.width - w, size.height - w)
                        // track
                        drawArc(Color.White.copy(alpha = 0.2f), 0f, 360f, false, off, arc, style = Stroke(w))
                        // progress arc clockwise from 12 o'clock; free shows the
                        // progress from proAt to freeAt
                        val p = if (pro) state?.progress ?: 0.0 else {
                            // With proAt 9:00, freeAt 11:00 and now 10:30, p = 90 / 120 = 0.75, a
                            // 270° sweep; before proAt the ratio is negative and clamps to 0,
                            // after freeAt it clamps to 1, and a zero or negative span gives 0
                            // without dividing.
                            val from = item?.proAt; val to = item?.freeAt
                            if (from == null || to == null || !to.isAfter(from)) 0.0
                            else (Duration.between(from, now).toMillis().toDouble() /
                                Duration.between(from, to).toMillis()).coerceIn(0.0, 1.0)
                        }
                        // -90° starts the sweep at 12 o'clock, and drawArc's positive angles run
                        // clockwise.
                        drawArc(if (pro) Brand.goldLight else Color.White.copy(alpha = 0.4f),
                            -90f, (p * 360).toFloat(), false, off, arc,
                            style = Stroke(w, cap = StrokeCap.Round))
                    }
                    Column(Modifier.clearAndSetSemantics {}.padding(horizontal = 14.dp),
                        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        if (target != null) {
                            Text(Countdown.clock(target, now), color = Color.White, fontSize = 30.sp,
                                fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                            Text(caption, color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp, textAlign = TextAlign.Center)
                        } else {
                            // With no target, free cards show levels-out, Pro cards without
                            // schedule state show no-time, and Pro cards with state show open-now
                            // or closed for the chosen mode.
                            Text(
                                stringResource(
                                    if (!pro) Res.string.ring_levels_out
                                    else if (state == null) Res.string.ring_no_time
                                    else if (mode == RingClock.Mode.Open) Res.string.ring_open_now else Res.string.ring_closed
                                ),
                                color = Color.White, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
                if (pro) {
                    // symbol picker
                    var menu by remember { mutableStateOf(false) }
                    Box(contentAlignment = Alignment.TopStart) {
                        // The picker opens only with two or more symbols; before levels arrive,
                        // the market label stands in for the symbol.
                        TextButton(onClick = { menu = true }, enabled = symbols.size > 1) {
                            Text(symbol ?: model.label(market), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                            Icon(Icons.Filled.KeyboardArrowDown, null, tint = Color.White)
                        }
                        // Each choice updates the local savedSymbol so the card redraws at once,
                        // and passes a settings copy with ringSymbol set to model.change.
                        DropdownMenu(menu, { menu = false }) {
                            symbols.forEach { s ->
                                DropdownMenuItem(text = { Text(s) }, onClick = {
                                    savedSymbol = s; model.change { c -> c.copy(ringSymbol = s) }; menu = false
                                })
                            }
                        }
                    }
                    // open/close toggle
                    SingleChoiceSegmentedButtonRow(Modifier.width(220.dp)) {
                        // itemShape(i, 2) rounds only the outer corners of the two buttons;
                        // onClick stores m.key, which the mode check above compares with "close".
                        listOf(RingClock.Mode.Open to Res.string.ring_open, RingClock.Mode.Close to Res.string.ring_close)
                            .forEachIndexed { i, (m, labelRes) ->
                                SegmentedButton(
                                    selected = mode == m,
                                    onClick = { modeKey = m.key; model.change { c -> c.copy(ringMode = m.key) } },
                                    shape = SegmentedButtonDefaults.itemShape(i, 2),
                                    colors = SegmentedButtonDefaults.colors(
                                        activeContainerColor = Color.White, activeContentColor = Brand.navy,
                                        inactiveContainerColor = Color.Transparent, inactiveContentColor = Color.White,
                                    ),
                                ) { Text(stringResource(labelRes)) }
                            }
                    }
                } else {
                    // free tier: label the image as the last session's chart
                    Text(symbol ?: model.label(market), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    // Free cards name the chart as the last session's, since chartUrl came from
                    // lastFreeChart.
                    Text(stringResource(Res.string.ring_last_session), color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
                }
            }
        }
        if (pro) {
            LevelsTable(answer, symbol, market, openLevels)
        } else {
            // placeholder table with Pro's headers, then the upgrade button
            PlaceholderTable()
            // Records the upgrade source, then switches to the Account tab and raises the upgrade
            // flag on the model.
            Button(
                { Stats.setUpgradeSource("locked_feature"); model.tab = Tab.Account; model.showUpgrade = true },
                Modifier.fillMaxWidth().height(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Brand.gold, contentColor = Color.White),
            ) {
                Text(stringResource(Res.string.ring_unlock))
            }
        }
    }
}

/** Column headers for the levels table — header + rows share these weights. */
@Composable
internal fun TableHeader() {
    Row(Modifier.fillMaxWidth().padding(bottom = 6.dp), verticalAlignment = Alignment.Top) {
        Text(stringResource(Res.string.ring_level), Modifier.weight(1f), fontSize = 12.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The two 76dp widths must match TableRow's, or values drift away from their headers.
        Text(stringResource(Res.string.ring_touches), Modifier.width(76.dp), textAlign = TextAlign.End,
            fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(stringResource(Res.string.ring_volume), Modifier.width(76.dp), textAlign = TextAlign.End,
            fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * One table line in TableHeader's column layout, with monospace digits so numbers align; color
 * applies only to the level text.
 */
@Composable
internal fun TableRow(level: String, touches: String, volume: String, color: Color) {
    Row(Modifier.fillMaxWidth().padding(vertical = 9.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(level, Modifier.weight(1f), fontFamily = FontFamily.Monospace, color = color, fontWeight = FontWeight.SemiBold)
        Text(touches, Modifier.width(76.dp), textAlign = TextAlign.End, fontFamily = FontFamily.Monospace, fontSize = 14.sp)
        Text(volume, Modifier.width(76.dp), textAlign = TextAlign.End, fontFamily = FontFamily.Monospace, fontSize = 14.sp)
    }
}

@Composable
private fun LevelsTable(answer: LevelsResponse?, symbol: String?, market: String, openLevels: (String) -> Unit) {
    // With no symbol, or a symbol the answer lacks, lines is an empty list, not null.
    val lines = symbol?.let { answer?.symbols?.get(it)?.lines }.orEmpty()
    // Highest price first, so the table reads from top to bottom like a price axis.
    val sorted = lines.sortedByDescending { it.value }
    Surface(Modifier.fillMaxWidth(), shape = card) {
        Column(Modifier.padding(14.dp)) {
            TableHeader()
            // With no rows, a null answer (loading or failed) shows the loading text, and
            // otherwise no-levels; the details button below still appears.
            if (sorted.isEmpty()) {
                Text(
                    stringResource(if (answer == null) Res.string.ring_loading else Res.string.ring_no_levels),
                    Modifier.padding(vertical = 12.dp), color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            sorted.forEach { line ->
                HorizontalDivider()
                // Volume 1,240,000 renders "1.2M", 45,600 renders "46K", 999 renders "999", and a
                // null volume or touch count renders "-".
                TableRow(
                    Prices.level(line.value),
                    line.touches?.toString() ?: "-",
                    line.volume?.let { v ->
                        when { v >= 1e6 -> "%.1fM".format(v / 1e6); v >= 1e3 -> "%.0fK".format(v / 1e3); else -> "%.0f".format(v) }
                    } ?: "-",
                    Brand.color(line),
                )
            }
            // Always shown, even with no rows, and it hands the market id to openLevels.
            Button(
                { openLevels(market) }, Modifier.fillMaxWidth().padding(top = 12.dp).height(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Brand.gold, contentColor = Color.White),
            ) {
                Text(stringResource(Res.string.ring_see_details))
            }
        }
    }
}

/** Free tier: the levels table's columns with placeholder rows. */
@Composable
private fun PlaceholderTable() {
    // Read here because the semantics block cannot call the composable stringResource.
    val proOnlyLabel = stringResource(Res.string.ring_pro_only)
    Surface(Modifier.fillMaxWidth().semantics { contentDescription = proOnlyLabel }, shape = card) {
        Column(Modifier.padding(14.dp)) {
            TableHeader()
            // placeholder rows in the shape of real ones
            listOf("\$---.--", "\$---.--", "\$---.--").forEach { level ->
                HorizontalDivider()
                // Three fixed rows in outline colour keep the locked table's shape without showing
                // any prices.
                TableRow(level, "-", "-", MaterialTheme.colorScheme.outline)
            }
        }
    }
}

// Volume text as formatted by ReportText.
private fun volumeText(v: Double): String = ReportText.volume(v)
