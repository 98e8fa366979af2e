/*
 * Composables for a guide screen: a top bar that runs a caller-supplied back callback when its
 * chevron is tapped, and a header that puts a guide's art beside or above a text slot depending on
 * the wide flag.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evvino.core.GuideInfo

// ---------------- Shared shell ----------------

@Composable
fun BackBar(title: String, back: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The bar holds no state, so what back does is left entirely to the caller.
        IconButton(onClick = back) {
            ChevronLeftMark(MaterialTheme.colorScheme.onBackground, Modifier.size(22.dp))
        }
        // maxLines = 1 keeps the bar one row high however long the title is.
        Text(title, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

@Composable
fun GuideHeader(
    g: GuideInfo,
    wide: Boolean,
) {
    val modifier = Modifier.fillMaxWidth()
    val text: @Composable () -> Unit = {}
    if (wide) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With fill = false the art may measure narrower than the space left after the
            // unweighted text slot, rather than being stretched to fill it.
            GuideArt(g, Modifier.weight(0.6f, fill = false))
            text()
        }
    } else {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // In the narrow layout the art spans the column but stops at 560 dp, and
            // CenterHorizontally centers it when the column is wider.
            GuideArt(g, Modifier.fillMaxWidth().widthIn(max = 560.dp))
            text()
        }
    }
}
