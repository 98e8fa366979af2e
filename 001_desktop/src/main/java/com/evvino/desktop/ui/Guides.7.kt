/*
 * Displays a single guide on the desktop, loading its text from the model's shelf and switching
 * between content, an error message and a spinner as the load progresses. The load runs in an
 * effect keyed on the guide, and its result lands in remembered state that starts over whenever
 * the guide changes. Leaving the reader goes through the shelf's reading flag.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvino.core.GuideInfo
import com.evvino.core.GuideText
import com.evvino.desktop.DesktopModel

// Shows one guide: a back bar with its title, then the selectable text,
// the load failure message, or a spinner while the text is still loading.
@Composable
private fun GuideReader(m: DesktopModel, g: GuideInfo) {
    val shelf = m.shelf
    // Keyed on g, so opening another guide clears the old text and failure, and the spinner shows
    // until the new read finishes.
    var text by remember(g) { mutableStateOf<GuideText?>(null) }
    var failure by remember(g) { mutableStateOf<String?>(null) }
    // Restarts the read whenever g changes and cancels any read still running for the previous
    // guide.
    LaunchedEffect(g) {
        try {
            text = shelf.read(g)
        } catch (e: Exception) {
            // Uses toString when the exception has no message, so the failure branch always has a
            // non-null string to show.
            failure = e.message ?: e.toString()
        }
    }
    Surface {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BackBar(g.title) { shelf.reading = false }
            // Reads the delegated state into a local so the smart cast to non-null holds inside
            // the branch.
            val t = text
            // Loaded text takes priority over a failure; when both are null, the spinner shows.
            if (t != null) {
                // A single container around all blocks lets one selection span several blocks.
                SelectionContainer {
                    Column {
                        for (b in t.blocks) {
                            ReaderBlock(b)
                        }
                    }
                }
            } else if (failure != null) {
                Text(
                    failure!!,
                    Modifier.padding(32.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            } else {
                CircularProgressIndicator(Modifier.padding(80.dp))
            }
        }
    }
}
