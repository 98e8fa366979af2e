/*
 * Shows a row of export cards, each of which opens a sample-preview dialog when clicked.
 * ExportCards keeps the open card in remembered state. A click logs the tap and sets that state,
 * which composes ExportSampleView, and the close lambda clears it again. ExportSampleView resolves
 * its starting card by id and passes its own mutable selection to the dialog body.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evvino.core.Api
import com.evvino.desktop.Stats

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
                exportCardContent(stretch, k, card)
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
    Dialog(onDismissRequest = close) { exportSampleViewBody(close, current, sampleRows) }
}

/**
 * softWrap false and maxLines 1 keep each value on one line, so long text is clipped rather than
 * wrapped.
 */
@Composable
private fun mono(t: String, color: Color) =
    Text(t, color = color, fontSize = 12.sp, fontFamily = FontFamily.Monospace, lineHeight = 17.sp, softWrap = false, maxLines = 1)
