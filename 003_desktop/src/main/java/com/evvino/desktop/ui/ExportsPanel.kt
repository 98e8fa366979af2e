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
    item { exportsItemsLambda0(m, this) }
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
        sampleRowsCardLambda0(stretch, sampleRows)
    }
}
