/*
 * Two Compose dialogs for trial prompts that share one card layout and one upgrade route: close
 * the dialog, switch the model to the Account tab and set showUpgrade. TrialOffer records that it
 * was shown through m.change and a Stats event as soon as it enters composition, lists up to four
 * of the user's markets, and runs trialOfferJob from its main button while a busy flag keeps that
 * button disabled. DayThreeDialog logs a popup notice and sends each way out through its close
 * callback, which by default calls m.dismissDayThree().
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.Tab
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.trial_cta
import com.evvino.desktop.generated.resources.trial_day3_alaska
import com.evvino.desktop.generated.resources.trial_day3_body
import com.evvino.desktop.generated.resources.trial_day3_later
import com.evvino.desktop.generated.resources.trial_day3_title
import com.evvino.desktop.generated.resources.trial_no_card
import com.evvino.desktop.generated.resources.trial_offer_note
import com.evvino.desktop.generated.resources.trial_offer_title
import com.evvino.desktop.generated.resources.trial_skip
import com.evvino.desktop.generated.resources.trial_sub
import com.evvino.desktop.generated.resources.trial_title
import com.evvino.desktop.generated.resources.trial_top_markets
import com.evvino.desktop.generated.resources.trial_use_code
import org.jetbrains.compose.resources.stringResource
import kotlinx.coroutines.launch

/** One-time trial offer dialog; marks the offer as shown when it first appears. */
@Composable
fun TrialOffer(m: DesktopModel, close: () -> Unit) {
    // This scope belongs to the composition, so a coroutine launched from it is cancelled once the
    // dialog leaves composition.
    val scope = rememberCoroutineScope()
    // The MutableState object is kept as well as the delegated var below, so that trialOfferJob
    // receives the same state that drives the button's enabled flag.
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    // The Unit key makes this run once each time the dialog enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { m.change { it.copy(trialOfferShown = true) }; Stats.track("one_time_offer_shown") }
    // For example, favorites [A, B, C, D, E] give [A, B, C, D], two favorites give both, and an
    // empty list falls back to ["US"].
    val markets = m.favorites.take(4).ifEmpty { listOf("US") }
    Dialog(onDismissRequest = close) {
        Surface(
            modifier = Modifier.widthIn(max = 460.dp),
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surface,
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(Res.string.trial_title),
                    color = MaterialTheme.colorScheme.primary, fontSize = 24.sp, fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Text(
                    stringResource(Res.string.trial_sub),
                    color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center,
                )
                // The user's first four watchlist markets, or US when the watchlist is empty.
                Text(
                    stringResource(Res.string.trial_top_markets),
                    color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
                // Each market code is turned into text by m.label and the results are joined with
                // three spaces, so [A, B] shows as "label(A)   label(B)".
                Text(
                    markets.joinToString("   ") { m.label(it) },
                    color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                // busy is set before the coroutine starts, so the button is disabled at once and
                // further clicks are ignored until trialOfferJob returns and busy is cleared.
                Button(
                    onClick = {
                        busy = true
                        scope.launch {
                            trialOfferJob(m, close, busyState)
                            busy = false
                        }
                    },
                    enabled = !busy,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White),
                ) { Text(stringResource(Res.string.trial_cta), fontWeight = FontWeight.Bold) }
                Text(
                    stringResource(Res.string.trial_no_card),
                    color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp,
                )
                Text(
                    stringResource(Res.string.trial_offer_title),
                    color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
                )
                Text(
                    stringResource(Res.string.trial_offer_note),
                    color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, textAlign = TextAlign.Center,
                )
                // The dialog closes first, and then the model moves to the Account tab with the
                // upgrade view open, which is the same route the day-3 main button takes.
                TextButton(onClick = { close(); m.tab = Tab.Account; m.showUpgrade = true }) {
                    Text(stringResource(Res.string.trial_use_code))
                }
                // The skip event is tracked only here; a dismissal from outside the dialog calls
                // close without it.
                TextButton(onClick = { Stats.track("one_time_offer_skipped"); close() }) {
                    Text(stringResource(Res.string.trial_skip))
                }
            }
        }
    }
}

/** Day-3 trial popup; [close] defaults to saving the dismissal. */
@Composable
fun DayThreeDialog(m: DesktopModel, close: () -> Unit = { m.dismissDayThree() }) {
    // The Unit key logs this once each time the popup appears, and the "channel" attribute marks
    // this notice as the popup one.
    LaunchedEffect(Unit) { Stats.track("trial_ending_notice_shown", "channel" to "popup") }
    // Every exit path, including dismissal from outside, goes through close, so the
    // popup is handled the same way whichever way it is closed.
    Dialog(onDismissRequest = { close() }) {
        Surface(
            modifier = Modifier.widthIn(max = 460.dp),
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surface,
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(Res.string.trial_day3_title),
                    color = MaterialTheme.colorScheme.primary, fontSize = 22.sp, fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Text(
                    stringResource(Res.string.trial_day3_body),
                    color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center,
                )
                // close runs before the tab change, so the default close still saves the dismissal
                // when the user goes on to the upgrade view.
                Button(
                    onClick = { close(); m.tab = Tab.Account; m.showUpgrade = true },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White),
                ) { Text(stringResource(Res.string.trial_day3_alaska), fontWeight = FontWeight.Bold) }
                // "Later" only closes the dialog, so with the default close it is recorded as a
                // dismissal in the same way as clicking outside.
                TextButton(onClick = { close() }) { Text(stringResource(Res.string.trial_day3_later)) }
            }
        }
    }
}
