/*
 * Shows the account's passkeys in a settings card, driven by one remembered answer fetched from
 * m.api. The answer loads when the card first appears and whenever the signed-in value changes.
 * Remove and the always-ask switch each call the api on a remembered coroutine scope, and they
 * reload only when that call returns a non-null result. Nothing is drawn until the first answer
 * arrives, and creation times are shown as short New York dates.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evvino.core.PasskeysAnswer
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.pk_added
import com.evvino.desktop.generated.resources.pk_always
import com.evvino.desktop.generated.resources.pk_always_sub
import com.evvino.desktop.generated.resources.pk_none

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

/**
 * Passkeys settings card — lists your saved passkeys (name + "Added &lt;date&gt;"),
 * lets you remove one, "Add a passkey" opens the answer's add URL, and the
 * "Always ask for a passkey" toggle only appears once you have ≥ 1 passkey.
 * Shows an empty-state line when there are none.
 */
@Composable
fun PasskeysCard(m: DesktopModel) {
    // Stays null until a fetch succeeds, so every view below reads this one value and a refresh
    // redraws the whole card.
    var a by remember { mutableStateOf<PasskeysAnswer?>(null) }
    // Refreshes the answer, keeping the previous one if the request fails.
    suspend fun load() { a = runCatching { m.api.passkeys() }.getOrNull() ?: a }
    val scope = rememberCoroutineScope()
    // Keyed on m.signedIn, so load runs on first composition and again each time that value
    // changes.
    LaunchedEffect(m.signedIn) { load() }
    // This early return leaves the card blank while there is no answer; if the first request
    // fails, the card stays blank until a later load succeeds.
    val s = a ?: return
    val mute = MaterialTheme.colorScheme.onSurfaceVariant

    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (s.passkeys.isEmpty()) {
            Text(stringResource(Res.string.pk_none), color = mute)
        }
        s.passkeys.forEachIndexed { i, pk ->
            if (i > 0) HorizontalDivider()
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(pk.name, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                Text(stringResource(Res.string.pk_added, day(pk.createdAt)), color = mute, fontSize = 13.sp)
                TextButton(onClick = { tapTag("passkey_remove", "settings_passkeys"); scope.launch {
                    // A failed call or a null result leaves the list unchanged, because there is
                    // no reload in either case.
                    if (runCatching { m.api.removePasskey(pk.id) }.getOrNull() != null) load()
                } }) { PasskeysRemoveButtonLabel() }
            }
        }
        // Adding does not change this card's state, so a new passkey appears only after the next
        // load.
        OutlinedButton(onClick = { tapTag("passkey_add", "settings_passkeys"); m.accountOpen(s.addUrl) }) { PasskeysAddButtonLabel() }
        // The toggle is hidden with no passkeys, even if s.always is true.
        if (s.passkeys.isNotEmpty()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(Res.string.pk_always), fontWeight = FontWeight.SemiBold)
                    Text(stringResource(Res.string.pk_always_sub), color = mute, fontSize = 12.sp)
                }
                // The switch only mirrors s.always, so a tap does not move it until load brings
                // back a changed answer.
                Switch(checked = s.always,
                    onCheckedChange = { v -> tapTag("passkey_always", "settings_passkeys"); scope.launch {
                        if (runCatching { m.api.setPasskeyAlways(v) }.getOrNull() != null) load()
                    } },
                    colors = SwitchDefaults.colors(checkedTrackColor = Brand.support))
            }
        }
    }
}

/** "Dec 5" style date (`MMM d`) in New York time; empty if the timestamp can't be parsed. */
private fun day(iso: String): String = runCatching {
    // Converting to New York time can shift the day: an instant at 03:00 UTC formats as the
    // previous calendar day.
    DateTimeFormatter.ofPattern("MMM d", Locale.US)
        .withZone(ZoneId.of("America/New_York"))
        .format(Instant.parse(iso))
}.getOrDefault("")
