/*
 * Two clickable text entry points each keep their own open flag and, while it is set, show the
 * private dialog below, whose close callback clears the flag again. The dialog collects a ticker
 * symbol and an optional note. It sends them through m.api.tickerRequest on a coroutine, along
 * with the milliseconds since the dialog opened and Stats.platform. On success it switches to a
 * thanks view with a single Done button; on failure it shows the error under the fields. Taps and
 * successful sends are reported through Stats.track.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.home_request_ticker
import com.evvino.desktop.generated.resources.request_ticker_cancel
import com.evvino.desktop.generated.resources.request_ticker_done
import com.evvino.desktop.generated.resources.request_ticker_link
import com.evvino.desktop.generated.resources.request_ticker_note
import com.evvino.desktop.generated.resources.request_ticker_send
import com.evvino.desktop.generated.resources.request_ticker_symbol
import com.evvino.desktop.generated.resources.request_ticker_thanks
import com.evvino.desktop.generated.resources.request_ticker_title
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * Compact "Request a ticker" link in the secondary text color. Tapping it
 * records the tap and opens the dialog that collects the ticker and an
 * optional note.
 */
@Composable
fun RequestTickerLink(m: DesktopModel, area: String, modifier: Modifier = Modifier) {
    // The flag is remembered per call site, so each link owns its own dialog. Clearing it removes
    // the dialog from composition and drops its remembered fields, so reopening always starts
    // empty.
    var open by remember { mutableStateOf(false) }
    Text(
        buildAnnotatedString {
            // The whole string sits inside this span, so the span's primary color, bold and
            // underline override the onSurfaceVariant color passed to Text below.
            withStyle(
                SpanStyle(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline,
                ),
            ) { append(stringResource(Res.string.request_ticker_link)) }
        },
        modifier = modifier.fillMaxWidth().clickable {
            // This link reports the button as "request_ticker_link", while the blue link reports
            // "request_ticker". Both use the caller's area, so the two entry points can be told
            // apart.
            open = true
            Stats.track("button_tapped", "button" to "request_ticker_link", "area" to area)
        },
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
    if (open) RequestTickerDialog(m) { open = false }
}

/**
 * Prominent blue, bold, centered "Request a ticker" entry point that opens the
 * same dialog as [RequestTickerLink].
 */
@Composable
fun RequestTickerBlueLink(m: DesktopModel, area: String, modifier: Modifier = Modifier, topPadding: Dp = 16.dp) {
    var open by remember { mutableStateOf(false) }
    Text(
        stringResource(Res.string.home_request_ticker),
        modifier = modifier.fillMaxWidth().clickable {
            open = true
            // The padding is applied after clickable, so the top and bottom padding lie inside the
            // tappable region.
            Stats.track("button_tapped", "button" to "request_ticker", "area" to area)
        }.padding(top = topPadding, bottom = 14.dp),
        color = Color(0xFF2A6FDB),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
    // A separate flag means this link and a RequestTickerLink on the same screen each open their
    // own dialog instance.
    if (open) RequestTickerDialog(m) { open = false }
}

/**
 * All state is remembered inside the dialog, so it lives only while the caller keeps the dialog in
 * composition.
 */
@Composable
private fun RequestTickerDialog(m: DesktopModel, close: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Captured once on first composition. For example, opening at 1000 and sending at 6500 reports
    // 5500 ms.
    val opened = remember { System.currentTimeMillis() }
    var symbol by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    var done by remember { mutableStateOf(false) }
    var problem by remember { mutableStateOf<String?>(null) }

    // Dismissing closes the dialog even mid-send. Leaving composition cancels the
    // rememberCoroutineScope scope, and with it the pending launch.
    AlertDialog(
        onDismissRequest = close,
        confirmButton = {
            if (done) {
                TextButton(onClick = close) { Text(stringResource(Res.string.request_ticker_done)) }
            } else {
                // Disabled while sending or while the symbol is blank, which prevents duplicate
                // requests. problem is cleared first, so a retry hides the previous error.
                TextButton(enabled = !sending && symbol.isNotBlank(), onClick = {
                    sending = true; problem = null
                    scope.launch {
                        // The field already uppercases input, so this mainly trims it: " AAPL " is
                        // sent as "AAPL". The note is sent exactly as typed.
                        val sym = symbol.trim().uppercase()
                        runCatching {
                            m.api.tickerRequest(sym, note, System.currentTimeMillis() - opened, Stats.platform)
                        }
                            .onSuccess {
                                // The symbol is logged under the key "format".
                                Stats.track("feature_used", "feature" to "ticker_requested", "format" to sym)
                                done = true
                            }
                            .onFailure { problem = it.message ?: "Could not send." }
                        // Runs after either outcome, so a failed send re-enables the button for a
                        // retry. On success, done has already replaced the button with Done.
                        sending = false
                    }
                }) {
                    // The spinner replaces the Send label while the request is in flight.
                    if (sending) CircularProgressIndicator(Modifier.padding(2.dp), strokeWidth = 2.dp)
                    else Text(stringResource(Res.string.request_ticker_send))
                }
            }
        },
        dismissButton = {
            if (!done) {
                // Cancel is tracked before closing. It is hidden once done, leaving only Done.
                TextButton(onClick = { tapTag("request_ticker_cancel", "request_ticker"); close() }) {
                    Text(stringResource(Res.string.request_ticker_cancel))
                }
            }
        },
        title = { Text(stringResource(Res.string.request_ticker_title)) },
        text = {
            if (done) {
                Text(stringResource(Res.string.request_ticker_thanks))
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each edit is uppercased and capped at 12 characters, so pasting 15
                    // characters keeps only the first 12.
                    OutlinedTextField(
                        value = symbol,
                        onValueChange = { symbol = it.uppercase().take(12) },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(stringResource(Res.string.request_ticker_symbol)) },
                        singleLine = true,
                    )
                    // The note is capped at 200 characters and shows at most 3 lines.
                    OutlinedTextField(
                        value = note,
                        onValueChange = { note = it.take(200) },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(stringResource(Res.string.request_ticker_note)) },
                        singleLine = false, maxLines = 3,
                    )
                    // Falls back to "Could not send." when the exception has no message.
                    problem?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
                }
            }
        },
    )
}
