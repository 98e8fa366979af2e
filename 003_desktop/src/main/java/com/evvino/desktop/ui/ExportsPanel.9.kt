/*
 * Wraps the selected export card, held in a Compose MutableState, with small read and write
 * helpers, and hosts the sample view inside a fixed-size rounded surface that passes the close
 * callback, that shared state and the sample rows on to exportSampleViewContent.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Reads the currently selected export card from its state holder.
private fun readExportCard(current: MutableState<ExportCard?>): ExportCard? = current.value

// Stores a new selected export card in its state holder.
private fun writeExportCard(
    current: MutableState<ExportCard?>,
    card: ExportCard,
) {
    // Writing to the state's value makes composables that read it recompose with the new card.
    current.value = card
}

// Fixed-size rounded surface that hosts the export sample view content.
@Composable
private fun exportSampleViewSurface(
    close: () -> Unit,
    current: MutableState<ExportCard?>,
    sampleRows: List<SampleRow>,
) {
    val shape = RoundedCornerShape(24.dp)

    Surface(
        modifier = Modifier.size(600.dp, 560.dp),
        shape = shape,
    ) {
        // The same MutableState instance is passed down, so any selection change made inside the
        // content is seen by the caller.
        exportSampleViewContent(close, current, sampleRows)
    }
}
