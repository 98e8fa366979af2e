/*
 * Shows one guide's text, starting from the shelf's cached copy while a fresh copy is fetched,
 * with an error view offering retry and a spinner in between. The three state values are reset
 * whenever the guide id changes. The effect writes them, and the body reads them to pick a view.
 * Retry changes the attempt count, which restarts the effect.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evvino.core.GuideInfo
import com.evvino.core.GuideText
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.GuideShelf
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.error_generic
import com.evvino.desktop.generated.resources.loading_generic
import com.evvino.desktop.generated.resources.retry
import org.jetbrains.compose.resources.stringResource
import kotlin.coroutines.cancellation.CancellationException

/** A muted marker followed by its text, laid out in one row. */
@Composable
private fun Bullet(mark: String, text: String, color: Color = Color.Unspecified) {
    // Top alignment keeps the marker level with the first line when the text wraps.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        Text(mark, color = Brand.muted)
        Text(text, color = color)
    }
}

/**
 * Shows one guide's text: starts from the shelf's cached copy and fetches a fresh one
 * whenever the guide id changes.
 */
@Composable
private fun GuideReader(m: DesktopModel, g: GuideInfo) {
    val shelf: GuideShelf = m.guides
    // The cached copy may be null, in which case the spinner shows until the fetch settles.
    var text by remember(g.id) { mutableStateOf<GuideText?>(shelf.cachedText(g)) }
    var failure by remember(g.id) { mutableStateOf<String?>(null) }
    var attempt by remember(g.id) { mutableStateOf(0) }
    // Read here because stringResource is composable and cannot be called inside the effect's
    // coroutine.
    val generic: String = stringResource(Res.string.error_generic)
    // Keyed on g.id and the retry count, so a new guide cancels the running fetch and starts
    // another; recomposition with the same keys does not refetch.
    LaunchedEffect(g.id, attempt) {
        try {
            text = shelf.fetchText(g)
            failure = null
        } catch (e: CancellationException) {
            // Rethrowing lets a guide switch or leaving composition stop the fetch instead of
            // showing it as an error.
            throw e
        } catch (e: Exception) {
            // Replace-not-stack: keep any on-screen body; otherwise park the failure.
            if ((text == null) || shelf.owns(g).not()) {
                text = null
                failure = (e.message ?: generic)
            }
        }
    }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // Local copies allow smart casts, which delegated state properties do not get.
        val f = failure
        val t = text
        // A failure outranks text, and the spinner shows only when both are null.
        when {
            f != null -> Column(
                Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(f)
                // Retry clears the error and restores any cached body before bumping attempt, so
                // the relaunched effect starts from that view.
                TextButton(onClick = {
                    failure = null
                    text = shelf.cachedText(g)
                    attempt++
                }) { Text(stringResource(Res.string.retry)) }
            }
            // Hands off to the two-argument GuideReader overload.
            t != null -> GuideReader(g, t)
            else -> Row(
                Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(Modifier.size(16.dp))
                Text(stringResource(Res.string.loading_generic), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
