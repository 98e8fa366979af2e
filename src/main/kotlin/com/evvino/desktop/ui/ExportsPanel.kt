/*
 * Builds the rows and cards of the Exports section in a desktop Compose list. Sample rows come
 * either from a live levels response, through `realSampleRows` and `row`, or from the fixed
 * fallback prices. Each row's kind key selects its localized label and tint through `rowStyle`, so
 * the two stay matched for every row. `exportsItems` adds the section to a lazy list as a single
 * item. The helpers `SampleRowsCard` and `CardGlyph` draw the rows card and each export card's
 * icon.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Notes
import androidx.compose.material.icons.filled.DataObject
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evvino.core.ExportSample
import com.evvino.core.LevelsResponse
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.exports_copy
import com.evvino.desktop.generated.resources.exports_copy_sub
import com.evvino.desktop.generated.resources.exports_excel
import com.evvino.desktop.generated.resources.exports_excel_sub
import com.evvino.desktop.generated.resources.exports_json
import com.evvino.desktop.generated.resources.exports_json_sub
import com.evvino.desktop.generated.resources.exports_pine
import com.evvino.desktop.generated.resources.exports_pine_sub
import com.evvino.desktop.generated.resources.exports_pivot
import com.evvino.desktop.generated.resources.exports_resistance
import com.evvino.desktop.generated.resources.exports_support
import com.evvino.desktop.generated.resources.pine_tree
import org.jetbrains.compose.resources.painterResource
import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.StringResource
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evvino.core.Api
import com.evvino.desktop.Stats
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.text.font.FontWeight
import com.evvino.desktop.generated.resources.exports_level
import com.evvino.desktop.generated.resources.exports_price
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.ui.text.style.TextAlign
import com.evvino.desktop.generated.resources.exports_sub_v2
import com.evvino.desktop.generated.resources.exports_title_v2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.border
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.draw.clip
import com.evvino.desktop.generated.resources.continue_button
import com.evvino.desktop.generated.resources.exports_finish_setup
import com.evvino.desktop.generated.resources.exports_sample

/**
 * Sample rows shown when no levels response is available.
 */
private val fallbackRows: List<SampleRow> = listOf(
    SampleRow(Res.string.exports_resistance, "resistance", Brand.resistance, "756.36"),
    SampleRow(Res.string.exports_resistance, "resistance", Brand.resistance, "754.89"),
    SampleRow(Res.string.exports_pivot, "pivot", Brand.pivot, "752.62"),
    SampleRow(Res.string.exports_support, "support", Brand.support, "751.77"),
    SampleRow(Res.string.exports_support, "support", Brand.support, "749.26"),
)

// -- Content (the four export cards) ------------------------------------------------------------------------------

private val exportCards: List<ExportCard> = listOf(
    ExportCard("pine", null, Color(0xFF218C59), Res.string.exports_pine, Res.string.exports_pine_sub),
    ExportCard("excel", Icons.Filled.TableChart, Color(0xFF218C59), Res.string.exports_excel, Res.string.exports_excel_sub),
    ExportCard("json", Icons.Filled.DataObject, Color(0xFF2B6BD9), Res.string.exports_json, Res.string.exports_json_sub),
    ExportCard("copy", Icons.AutoMirrored.Filled.Notes, Color(0xFFD97333), Res.string.exports_copy, Res.string.exports_copy_sub),
)

// -- Derivation ---------------------------------------------------------------------------------------------------

/** Display kind → localized label + tint. */
private val rowStyle = mapOf(
    "resistance" to (Res.string.exports_resistance to Brand.resistance),
    "pivot" to (Res.string.exports_pivot to Brand.pivot),
    "support" to (Res.string.exports_support to Brand.support),
)

/**
 * Turns one level into a display row by pairing its kind key with the style for that kind and
 * formatting its price as text.
 */
private fun row(kind: String, v: Double): SampleRow {
    // `getValue` throws `NoSuchElementException` for any kind other than resistance, pivot or
    // support. `ExportSample.rows` must therefore only emit those three keys.
    val (label, tint) = rowStyle.getValue(kind)
    // The raw kind string is kept next to the localized label, so callers can still tell rows
    // apart by key. The price goes through `ExportSample.format`, so live rows are formatted the
    // same way that function formats any other price.
    return SampleRow(label, kind, tint, ExportSample.format(v))
}

/**
 * Builds the listed level rows from the response via [ExportSample.rows]; null when there is no response or
 * [ExportSample.rows] yields none.
 */
fun realSampleRows(r: LevelsResponse?): List<SampleRow>? = r?.let { ExportSample.rows(it) }?.map { row(it.kind, it.price) }

/**
 * Draws the card's icon at [size], or the bundled pine mark when the card has no icon.
 */
@Composable
private fun CardGlyph(c: ExportCard, size: Dp) {
    // The first branch that matches decides the glyph, so the null-icon check has to come before
    // the `else` branch.
    when {
        // Only the pine card has a null icon, so it gets the bundled drawable. That image is drawn
        // without the card's tint. `contentDescription` is null here and in the `else` branch, so
        // the glyph is treated as decorative.
        c.icon == null -> Image(
            painter = painterResource(Res.drawable.pine_tree),
            contentDescription = null,
            modifier = Modifier.size(size),
        )
        else -> Icon(c.icon!!, contentDescription = null, modifier = Modifier.size(size), tint = c.tint)
    }
}

/** The Exports list section. */
fun LazyListScope.exportsItems(m: DesktopModel) {
    // The whole section is one lazy item rather than one item per row. The lambda receives the
    // model and the item scope, which is passed in as `this`.
    item { ExportsPanelContent(m, this) }
}

/** The sample export rows in one card; [stretch] makes the card fill the available height. */
@Composable
private fun SampleRowsCard(sampleRows: List<SampleRow>, stretch: Boolean) {
    // With `stretch` false, the empty `Modifier` leaves the height to wrap the content. The
    // `exportRowsCard` test tag lets UI tests find the card in either layout.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (stretch) Modifier.fillMaxHeight() else Modifier)
            .testTag("exportRowsCard"),
        shape = RoundedCornerShape(12.dp),
    ) {
        // The body gets `stretch` as well as the rows, so the content can follow the card's height
        // mode.
        SampleRowsBody(stretch, sampleRows)
    }
}

/*
 * Holds one export option's id, optional icon with its tint, and title and subtitle string
 * resources.
 */
private data class ExportCard(val id: String, val icon: ImageVector?, val tint: Color, val title: StringResource, val sub: StringResource)

/*
 * Shows a row of export cards, each of which opens a sample-preview dialog when clicked.
 * ExportCards keeps the open card in remembered state. A click logs the tap and sets that state,
 * which composes ExportSampleView, and the close lambda clears it again. ExportSampleView resolves
 * its starting card by id and passes its own mutable selection to the dialog body.
 */
@Composable
private fun ExportCards(sampleRows: List<SampleRow>, stretch: Boolean, k: Float) {
    // Preview hook: opens the card named by "lbt.exportPreview" when the API runs locally.
    var open by remember {
        mutableStateOf(
            exportCards.firstOrNull {
                // Both conditions must hold. When the property is unset, no card matches, so open
                // starts as null.
                it.id == System.getProperty("lbt.exportPreview") && Api.defaultBase.startsWith("http://127.0.0.1:")
            },
        )
    }
    // With stretch set, the row and every card fill the available height, so the cards line up.
    // Otherwise each card sizes to its content.
    Row(
        modifier = Modifier.fillMaxWidth().let { if (stretch) it.fillMaxHeight() else it }.testTag("exportCardRow"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        exportCards.forEach { card ->
            val shape = RoundedCornerShape(14.dp)
            Surface(
                modifier = Modifier.weight(1f).let { if (stretch) it.fillMaxHeight() else it }.clickable(
                    onClick = remember(card) { {
                        Stats.track("button_tapped",
                            "button" to "export_card_${card.id}",
                            "area" to "exports_panel")
                        open = card
                    } },
                ),
                shape = shape,
            ) {
                ExportCardContent(stretch, k, card)
            }
        }
    }
    // The dialog stays composed only while a card is open. Once close sets open to null, it leaves
    // composition.
    open?.let { card ->
        val close = remember { { open = null } }
        ExportSampleView(card.id, sampleRows, close)
    }
}

@Composable
fun ExportSampleView(start: String, sampleRows: List<SampleRow>? = fallbackRows, close: () -> Unit) {
    // An unknown start id falls back to the first card. Because remember captures the initial
    // card, a later change to start does not reset the selection while the dialog is composed.
    val current = remember { mutableStateOf(exportCards.firstOrNull { it.id == start } ?: exportCards.first()) }
    Dialog(onDismissRequest = close) { exportSampleViewSurface(close, current, sampleRows ?: fallbackRows) }
}

/**
 * softWrap false and maxLines 1 keep each value on one line, so long text is clipped rather than
 * wrapped.
 */
@Composable
private fun mono(t: String, color: Color) =
    Text(t, color = color, fontSize = 12.sp, fontFamily = FontFamily.Monospace, lineHeight = 17.sp, softWrap = false, maxLines = 1)

/*
 * Renders a preview of how sample support and resistance levels would look in the export format
 * picked by id. The excel id draws a two-column table with a bold header and one row per sample,
 * led by a dot in the row's colour. The pine and json ids write the same rows as lines of code
 * text through mono. Any other id shows a bold title and one plain "Label price" line per row.
 */
// Preview body of the exports panel: lays out sample support and resistance
// levels in the shape of each export format.
@Composable
private fun PreviewBody(
    id: String,
    sampleRows: List<SampleRow>,
) {
    // Maps each row's kind to the label printed by the pine branch and the fallback branch. The
    // excel branch uses the row's own string resource instead.
    val names = mapOf("resistance" to "Resistance", "pivot" to "Pivot", "support" to "Support")
    when (id) {
        "excel" -> {
            // an actual little spreadsheet
            Row(
                Modifier.fillMaxWidth()
                    .background(Color(0x26218C54), RoundedCornerShape(6.dp))
                    .padding(8.dp),
            ) {
                Text(stringResource(Res.string.exports_level), Modifier.weight(1f), color = Brand.navy, fontWeight = FontWeight.Bold)
                Text(stringResource(Res.string.exports_price), color = Brand.navy, fontWeight = FontWeight.Bold)
            }
            for (r in sampleRows) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(9.dp).background(r.color, CircleShape))
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(r.label), Modifier.weight(1f), color = Brand.navy)
                    Text(r.price, color = Brand.navy)
                }
                // A divider follows every row, including the last.
                HorizontalDivider()
            }
        }

        "pine" -> {
            // These Pine colour names are picked by kind alone. r.color only tints the preview
            // line itself.
            val colors = mapOf("resistance" to "red", "pivot" to "purple", "support" to "green")
            mono("//@version=5", MaterialTheme.colorScheme.onSurfaceVariant)
            mono("indicator(\"SPY levels\", overlay=true)", Brand.navy)
            // A resistance row priced 512.40 prints hline(512.40, "Resistance", color.red). The
            // price goes in unquoted, exactly as its string reads.
            for (r in sampleRows) mono("hline(${r.price}, \"${names[r.kind]}\", color.${colors[r.kind]})", r.color)
        }

        "json" -> {
            mono("{", Brand.navy); mono("  \"symbol\": \"SPY\",", Brand.navy); mono("  \"levels\": [", Brand.navy)
            // Every entry but the last gets a trailing comma. With three rows, indices 0 and 1 get
            // one and index 2 (lastIndex) does not.
            sampleRows.forEachIndexed { i, r ->
                mono("    {\"type\": \"${r.kind}\", \"price\": ${r.price}}" + if (i < sampleRows.lastIndex) "," else "", Brand.navy)
            }
            mono("  ]", Brand.navy); mono("}", Brand.navy)
        }

        else -> {
            // This is the fallback for any id not matched above.
            Text("SPY levels", color = Brand.navy, fontWeight = FontWeight.Bold)
            for (r in sampleRows) Text("${names[r.kind]} ${r.price}", color = Brand.navy)
        }
    }
}

/*
 * Adds one lazy-list item for the exports panel and picks a wide or narrow arrangement from the
 * width that BoxWithConstraints measures. The rows state lives inside the item and starts as
 * fallbackRows. The chart callback replaces it, and both cards read that same state, so they
 * always show the same rows. Only the wide path passes the width factor k to ExportCards.
 */
// The responsive content of the exports panel: a title and subtitle, the SPY
// chart, and the sample rows and export cards laid out in a row on wide
// screens or a column on narrow ones.
@Composable
private fun ExportsPanelContent(m: DesktopModel, scope: LazyItemScope) {
    // At least 400.dp tall, otherwise as tall as the list viewport.
    val fill = with(scope) { Modifier.heightIn(min = 400.dp).fillParentMaxHeight() }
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

// The rows inside the sample card; with stretch set, the rows share the available height evenly.
@Composable
private fun SampleRowsBody(stretch: Boolean, sampleRows: List<SampleRow>) {
    // The full-height column gives the weighted rows a bounded height to share: the dividers
    // keep their own thickness and the rest is split evenly among the rows.
    Column(modifier = if (stretch) Modifier.fillMaxHeight() else Modifier) {
        sampleRows.forEachIndexed { index, row ->
            Row(
                modifier = Modifier
                    .padding(horizontal = 14.dp, vertical = 3.dp)
                    .then(if (stretch) Modifier.weight(1f) else Modifier),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(modifier = Modifier.size(9.dp).background(row.color, CircleShape))
                Spacer(Modifier.width(10.dp))
                // Weighting the label lets it take the leftover width, which pushes the price
                // to the right edge.
                Text(
                    stringResource(row.label),
                    color = Brand.navy,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                )
                Text(
                    row.price,
                    color = Brand.navy,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // Dividers go only between rows, so eight rows get seven, one row gets none, and
            // an empty list draws nothing.
            if (index < sampleRows.lastIndex) {
                HorizontalDivider(modifier = Modifier.padding(start = 14.dp))
            }
        }
    }
}

/*
 * Renders the inner layout of one export card as a vertical stack: a tinted tile holding the
 * card's glyph, a bold title, then a subtitle. One flag picks between two layouts: a stretched one
 * whose sizes all scale with k, and a compact one with fixed sizes.
 */
/**
 * Body of a single export card: a tinted glyph tile, the title and the subtitle.
 * With [stretch] the card fills its height and sizes scale by [k]; otherwise it has a fixed height.
 */
@Composable
private fun ExportCardContent(stretch: Boolean, k: Float, c: ExportCard) {
    // Padding comes before the height, so the fixed 100dp applies inside the padding. Only
    // stretched cards centre their children vertically; compact cards stack them from the top.
    Column(
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 12.dp)
            .then(if (stretch) Modifier.fillMaxHeight() else Modifier.height(100.dp))
            .fillMaxWidth(),
        verticalArrangement = if (stretch) Arrangement.spacedBy(6.dp, Alignment.CenterVertically)
            else Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The tile uses the card tint at 14% alpha. At k = 1.5, the stretched tile is 105dp and
        // its glyph 57dp; compact cards use 44dp and 24dp.
        Box(
            Modifier.size((if (stretch) 70 * k else 44f).dp).background(c.tint.copy(alpha = 0.14f), RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.Center,
        ) { CardGlyph(c, (if (stretch) 38 * k else 24f).dp) }
        Text(stringResource(c.title), color = Brand.navy, fontSize = (if (stretch) 16 * k else 13f).sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // The line height scales by the same k as the font size, so wrapped subtitles keep their
        // spacing.
        Text(stringResource(c.sub), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = (if (stretch) 12.5f * k else 11f).sp, textAlign = TextAlign.Center, lineHeight = (if (stretch) 16 * k else 14f).sp)
    }
}

/*
 * Shows a preview of the selected export's sample rows in a padded, scrolling column, reading the
 * card from shared state so a new selection redraws it.
 */
// A scrolling column that lays out the preview body, with tighter spacing for the
// "json" and "pine" exports.
@Composable
private fun ExportSampleBody(currentState: MutableState<ExportCard>, sampleRows: List<SampleRow>) {
    // The check is case-sensitive, so an id of "JSON" gets 6.dp.
    val spacing = if (currentState.value.id != "json" && currentState.value.id != "pine") 6.dp else 2.dp
    // Padding comes before verticalScroll, so the 16.dp inset sits outside the scrolling content.
    Column(
        modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // PreviewBody gets only the card's id, not the card itself.
        PreviewBody(currentState.value.id, sampleRows)
    }
}

/*
 * Renders a sample preview of exports: a strip of selectable cards built from exportCards, a
 * heading and badge for the current card, that card's sample rows, and a closing button. The
 * selection lives in a MutableState<ExportCard> that the caller owns. The cards, the heading and
 * exportSampleRows all read it through currentCard, and a card tap writes it through selectCard,
 * so they recompose together. Taps on a card and on the final button are first reported with
 * Stats.track under area "exports_sample", and only then does the state change or close() run.
 */
/**
 * A sample view: a row of compact export cards (icon + title). Tapping a card
 * switches the sample content underneath.
 */
@Composable
private fun sampleViewContent(close: () -> Unit, current: MutableState<ExportCard>, sampleRows: List<SampleRow>) {
  // Outer column with a 12 dp gap between the card strip, heading, sample surface, note and
  // button.
  Column(
    modifier = Modifier.padding(20.dp),
    verticalArrangement = Arrangement.spacedBy(12.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    // One small card per export; tapping one selects it.
    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top,
    ) {
      // Every card gets weight(1f), so the cards split the row width evenly and adding an entry
      // narrows them all.
      exportCards.forEach { c ->
        val on = c.id == readExportCard(current).id
        // Tapping the card that is already selected does nothing: neither the tracking call nor
        // selectCard runs, so repeated taps log no duplicate events.
        Column(
          modifier = Modifier
            .weight(1f)
            .height(68.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (on) Color(0xFFE3ECF8) else Color.White)
            .border(
              if (on) 1.5.dp else 1.dp,
              if (on) Brand.navy else Color.Black.copy(alpha = 0.08f),
              RoundedCornerShape(14.dp),
            )
            .clickable { if (!on) { Stats.track("button_tapped", "button" to "export_tab_${c.id}", "area" to "exports_sample"); writeExportCard(current, c) } },
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          // Icon tile: the card's tint at 14% alpha sits behind an 18 dp glyph.
          Box(
            modifier = Modifier.size(30.dp).background(c.tint.copy(alpha = 0.14f), RoundedCornerShape(9.dp)),
            contentAlignment = Alignment.Center,
          ) {
            CardGlyph(c, 18.dp)
          }
          Text(
            stringResource(c.title),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            color = Brand.navy,
            modifier = Modifier.padding(top = 4.dp),
          )
        }
      }
    }
    // Heading row. The text column takes weight(1f), which pushes the fixed-size sample badge to
    // the right edge.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
      Column(modifier = Modifier.weight(1f)) {
        // Title and subtitle both read readExportCard(current), so they change in step with the
        // highlighted card above.
        Text(
          stringResource(readExportCard(current).title),
          fontSize = 22.sp,
          fontWeight = FontWeight.Bold,
          color = Brand.navy,
        )
        Text(stringResource(readExportCard(current).sub), fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
      }
    // Pill badge showing exports_sample. CircleShape rounds the ends of its padded background.
    Text(
      stringResource(Res.string.exports_sample),
      modifier = Modifier
        .background(Color(0xFFFFF0C7), CircleShape)
        .padding(horizontal = 12.dp, vertical = 5.dp),
      fontSize = 13.sp,
      fontWeight = FontWeight.Bold,
      color = Color(0xFF996600),
    )
  }
    // The sample data for the selected export.
    Surface(
      modifier = Modifier.fillMaxWidth().weight(1f),
      shape = RoundedCornerShape(14.dp),
      color = MaterialTheme.colorScheme.surfaceVariant,
    ) { ExportSampleBody(currentState = current, sampleRows = sampleRows) }
    // The weight(1f) on the sample surface above takes all leftover height, which keeps this note
    // and the button at the bottom of the column.
    Text(
      stringResource(Res.string.exports_finish_setup),
      fontSize = 13.sp,
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      textAlign = TextAlign.Center,
      modifier = Modifier.fillMaxWidth(),
    )
    // A full-width, 50 dp button. On click it logs "export_keep_going" and then calls close(),
    // leaving it to the caller to decide what closing does.
    Button(
      colors = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White),
      onClick = { Stats.track("button_tapped", "button" to "export_keep_going", "area" to "exports_sample"); close() },
      modifier = Modifier
        .fillMaxWidth()
        .height(50.dp),
    ) { Text(stringResource(Res.string.continue_button), fontWeight = FontWeight.SemiBold) }
  }
}

/*
 * Wraps the selected export card, held in a Compose MutableState, with small read and write
 * helpers, and hosts the sample view inside a fixed-size rounded surface that passes the close
 * callback, that shared state and the sample rows on to exportSampleViewContent.
 */
// Reads the currently selected export card from its state holder.
private fun readExportCard(current: MutableState<ExportCard>): ExportCard = current.value

// Stores a new selected export card in its state holder.
private fun writeExportCard(
    current: MutableState<ExportCard>,
    card: ExportCard,
) {
    // Writing to the state's value makes composables that read it recompose with the new card.
    current.value = card
}

// Fixed-size rounded surface that hosts the export sample view content.
@Composable
private fun exportSampleViewSurface(
    close: () -> Unit,
    current: MutableState<ExportCard>,
    sampleRows: List<SampleRow>,
) {
    val shape = RoundedCornerShape(24.dp)

    Surface(
        modifier = Modifier.size(600.dp, 560.dp),
        shape = shape,
    ) {
        // The same MutableState instance is passed down, so any selection change made inside the
        // content is seen by the caller.
        sampleViewContent(close, current, sampleRows)
    }
}
