package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvino.core.LevelLine
import com.evvino.core.LevelsResponse
import com.evvino.desktop.DesktopModel

// Chart area of a ticker card: the report chart once a URL is known, a spinner while levels are loading.
@Composable
private fun TickerCardChart(chartUrl: String?, m: DesktopModel, resp: LevelsResponse?, mod: Modifier) {
    Box(modifier = mod) {
        if (chartUrl != null) {
            // Keying on the URL discards ReportChart's remembered state whenever the URL changes,
            // so a new chart never reuses state from the previous one.
            key(chartUrl) {
                ReportChart(m, chartUrl)
            }
        } else if (resp == null) {
            // The spinner appears only while both the URL and the response are null; a loaded
            // response without a chart URL leaves the box empty.
            CircularProgressIndicator(modifier = Modifier.padding(16.dp))
        }
    }
}

// Levels area of a ticker card; stays empty when there are no lines.
@Composable
private fun TickerCardLevels(lines: List<LevelLine>, mod: Modifier) {
    // The Box is emitted even with no lines, so the modifier still applies its size and placement.
    Box(modifier = mod) {
        if (lines.isNotEmpty()) LevelList(lines)
    }
}
