/*
 * Draws the bordered buy panel for one guide, and what it shows depends on whether the guide shelf
 * owns that guide. For an owned guide the panel offers reading, a download, the label of the held
 * edition and an updates offer. For any other guide it shows the purchase box and then a sign-in
 * button or a purchase re-check button. Download and re-check run in a coroutine tied to this
 * composable, and remembered flags keep their buttons disabled while the work runs.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.GuideInfo
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.error_generic
import com.evvino.desktop.generated.resources.guide_buy_note_desktop
import com.evvino.desktop.generated.resources.guide_download
import com.evvino.desktop.generated.resources.guide_lifetime
import com.evvino.desktop.generated.resources.guide_owned_note_signed_in
import com.evvino.desktop.generated.resources.guide_you_own
import com.evvino.desktop.generated.resources.sign_in
import com.evvino.desktop.generated.resources.updates_price
import com.evvino.desktop.generated.resources.updates_year
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/** The buy panel of a guide: reading, download and edition options for an owned guide, the purchase box otherwise. */
@Composable
fun BuyBox(m: DesktopModel, g: GuideInfo) {
    val shelf = m.guides
    // Coroutines launched from this scope are cancelled when BuyBox leaves composition.
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    // True while a download runs, which disables the download button so it can't start a second
    // download.
    var getting by androidx.compose.runtime.remember { mutableStateOf(false) }
    var fileFailure by androidx.compose.runtime.remember { mutableStateOf<String?>(null) }
    // Kept as a MutableState object rather than a delegate, so it is read and written through
    // value.
    val checking = androidx.compose.runtime.remember { mutableStateOf(false) }
    // Resolved during composition because stringResource is composable and can't be called inside
    // the coroutine's catch block.
    val fileGone = stringResource(Res.string.error_generic)
    Column(
        Modifier
            .fillMaxWidth()
            .border(
                2.dp,
                Brand.goldLight,
                RoundedCornerShape(12.dp),
            )
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (shelf.owns(g)) {
            Text(stringResource(Res.string.guide_you_own), color = Brand.gold, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 1.4.sp)
            // Reading is started only by setting shelf.reading, and this button does nothing else.
            androidx.compose.material3.Button(onClick = { shelf.reading = true }, modifier = Modifier.fillMaxWidth().height(48.dp), colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = Brand.navy)) { Text("Read") }
            // Downloads the guide's file; a failure shows the generic error below the button.
            androidx.compose.material3.OutlinedButton(
                onClick = {
                    scope.launch {
                        getting = true
                        // Clears the message from an earlier failed attempt so a retry starts
                        // without it.
                        fileFailure = null
                        try {
                            shelf.download(g)
                        } catch (e: Exception) {
                            fileFailure = fileGone
                        } finally {
                            // Runs on success and on failure, so the button is enabled again in
                            // both cases.
                            getting = false
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = !getting,
                border = BorderStroke(1.dp, Brand.navy),
            ) {
                // The spinner takes the label's place for as long as getting is true.
                if (getting) CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp, color = Brand.navy)
                else Text(stringResource(Res.string.guide_download))
            }
            // A null value means no failure message is shown.
            fileFailure?.let {
                Text(it, color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            }
            Text(stringResource(Res.string.guide_owned_note_signed_in), color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            // Label of the edition the user holds, if any.
            val lifeWord = stringResource(Res.string.guide_lifetime)
            // The lambda uppercases only the first character of the text it receives, so "lifetime
            // access" would become "Lifetime access". A null label shows nothing.
            shelf.heldLabel(g, lifeWord) { it.replaceFirstChar { c -> c.uppercase() } }?.let {
                Text(it, color = Brand.navy, fontWeight = FontWeight.SemiBold)
            }
            // The updates offer appears only when the guide has editions data and the held edition
            // is not exactly "lifetime".
            g.editions?.let {
                if (shelf.held(g) != "lifetime") {
                    androidx.compose.material3.Button(
                        onClick = { m.browse(g.url) },
                        modifier = Modifier.fillMaxWidth().height(48.dp),
                        colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = Brand.gold),
                    ) {
                        // Joins the formatted price and year strings with an em dash.
                        Text(stringResource(Res.string.updates_price, it.price_per_guide) + " — " + stringResource(Res.string.updates_year, it.calendar_year))
                    }
                    Text(it.updates, color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                }
            }
        } else {
            GuideBuyBox(m, g)
            Text(stringResource(Res.string.guide_buy_note_desktop), color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            // Signed-in users can re-check their purchases. Everyone else gets a sign-in button
            // instead.
            if (m.signedIn) {
                androidx.compose.material3.TextButton(
                    onClick = {
                        scope.launch {
                            checking.value = true
                            // There is no catch here, so a failure in refreshPurchases reaches the
                            // scope after finally resets the flag.
                            try {
                                m.refreshPurchases()
                            } finally {
                                checking.value = false
                            }
                        }
                    },
                    enabled = !checking.value,
                ) { Text("I bought it — check") }
            } else {
                // Disabled while the model reports busy, which stops repeated sign-in attempts.
                androidx.compose.material3.TextButton(onClick = { m.signIn() }, enabled = !m.busy) { Text(stringResource(Res.string.sign_in)) }
            }
        }
    }
}
