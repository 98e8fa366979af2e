/*
 * Shows a preview of the selected export's sample rows in a padded, scrolling column, reading the
 * card from shared state so a new selection redraws it.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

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
