/*
 * Sends the Automate-tab contact note and records the outcome in shared Compose state. The body,
 * trimmed name and email, platform, packaged app version (empty when absent) and milliseconds
 * since opened go to m.api.message. Only if that call returns does it log the tap and move
 * m.automate to Sent. Any exception fills failure instead, and sending is cleared either way.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.evvino.desktop.DesktopModel
import com.evvino.desktop.SignIn
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.contact_failed

import org.jetbrains.compose.resources.getString

// Send the Automate-tab contact note through api.message as a "consulting" message.
// With nothing ticked it still sends the user's details and text; when some items are
// ticked, their titles are listed up top, above what the user typed.
internal suspend fun sendAutomate(
    picked: SnapshotStateList<Int>,
    m: DesktopModel,
    opened: Long,
    titles: List<String>,
    looking: MutableState<String>,
    nameState: MutableState<String>,
    emailState: MutableState<String>,
    failure: MutableState<String>,
    sending: MutableState<Boolean>
) {
    try {
        // Sorting puts titles in index order, not tick order: picked [2, 0] with titles A, B, C
        // gives "A, C".
        val wanted = picked.sorted().joinToString(", ") { titles[it] }
        val body = (if (wanted.isNotEmpty()) "$wanted\n\n" else "") + looking.value
        m.api.message(
            "consulting",
            nameState.value.trim(),
            emailState.value.trim(),
            body,
            SignIn.platform(),
            System.getProperty("jpackage.app-version") ?: "",
            System.currentTimeMillis() - opened
        )
        Stats.track(
            "button_tapped",
            "button" to "contact_sam_sent",
            "area" to "automate"
        )
        m.automate = AutomateStep.Sent(nameState.value.trim())
    } catch (e: Exception) {
        // Falls back to the localized contact_failed string when the exception carries no message.
        failure.value = e.message ?: getString(Res.string.contact_failed)
    } finally {
        sending.value = false
    }
}
