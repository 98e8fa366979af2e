/*
 * Shows the signed-in account's passkeys in a card, loaded through m.api.passkeys() and held in
 * local Compose state. Removing a passkey or flipping the switch calls the API and then always
 * reloads, even if the call failed, so the card shows what the server returns. Nothing renders
 * until a load succeeds, and the add button hands a URL to m.browse.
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
import com.evvino.desktop.generated.resources.pk_add
import com.evvino.desktop.generated.resources.pk_added
import com.evvino.desktop.generated.resources.pk_always
import com.evvino.desktop.generated.resources.pk_always_sub
import com.evvino.desktop.generated.resources.pk_none
import com.evvino.desktop.generated.resources.pk_remove

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

@Composable
fun PasskeysCard(m: DesktopModel) {
    // Stays null until the first successful load; kept across recompositions but lost when the
    // card leaves composition.
    var answer by remember { mutableStateOf<PasskeysAnswer?>(null) }
    val scope = rememberCoroutineScope()
    // On failure the previously loaded answer is kept.
    suspend fun load() { runCatching { m.api.passkeys() }.getOrNull()?.let { answer = it } }

    // Keyed on m.signedIn, so the list reloads each time that value changes.
    LaunchedEffect(m.signedIn) { load() }
    // This early return hides the whole card, including the add button, until an answer exists.
    val a = answer ?: return

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        if (a.passkeys.isEmpty()) Text(stringResource(Res.string.pk_none), color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Dividers go only between rows: three passkeys get dividers before indices 1 and 2, two
        // in total.
        a.passkeys.forEachIndexed { i, p ->
            if (i > 0) HorizontalDivider()
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(p.name, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                Text(stringResource(Res.string.pk_added, day(p.createdAt)), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                // runCatching swallows a failed removal, but load still runs, so the row stays if
                // the server kept the passkey.
                TextButton(onClick = { scope.launch { runCatching { m.api.removePasskey(p.id) }; load() } }) {
                    Text(stringResource(Res.string.pk_remove), color = Brand.danger)
                }
            }
        }
        // The passkey is added outside the app, so the list does not refresh on its own; it
        // updates only when load next runs.
        OutlinedButton(onClick = { m.browse(a.addUrl) }) { Text(stringResource(Res.string.pk_add)) }

        // The switch shows only when at least one passkey exists.
        if (a.passkeys.isNotEmpty()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(Res.string.pk_always), fontWeight = FontWeight.SemiBold)
                    Text(
                        stringResource(Res.string.pk_always_sub),
                        color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp,
                    )
                }
                // checked follows the loaded answer, not the tap: if setAlwaysPasskey fails, the
                // reload brings back the old value.
                Switch(
                    checked = a.always,
                    onCheckedChange = { v -> scope.launch { runCatching { m.api.setAlwaysPasskey(v) }; load() } },
                    colors = SwitchDefaults.colors(checkedTrackColor = Brand.support),
                )
            }
        }
    }
}

/**
 * Turns ISO-8601 instant text into a month and day in New York time, so an instant at 02:00 UTC
 * shows the previous day; text that cannot be parsed gives an empty string.
 */
private fun day(iso: String): String =
    runCatching {
        DateTimeFormatter.ofPattern("MMM d", Locale.US)
            .withZone(ZoneId.of("America/New_York"))
            .format(Instant.parse(iso))
    }.getOrDefault("")
