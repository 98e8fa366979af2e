/*
 * Renders a preview of how sample support and resistance levels would look in the export format
 * picked by id. The excel id draws a two-column table with a bold header and one row per sample,
 * led by a dot in the row's colour. The pine and json ids write the same rows as lines of code
 * text through mono. Any other id shows a bold title and one plain "Label price" line per row.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.exports_level
import com.evvino.desktop.generated.resources.exports_price
import org.jetbrains.compose.resources.stringResource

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
