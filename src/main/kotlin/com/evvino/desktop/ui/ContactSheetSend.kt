package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.SignIn
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.contact_failed
import org.jetbrains.compose.resources.getString

private suspend fun contactSheetSend(model: DesktopModel, opened: Long, topic: MutableState<String>, name: MutableState<String>, email: MutableState<String>, text: MutableState<String>, sent: MutableState<Boolean>, failure: MutableState<String?>, sending: MutableState<Boolean>) {
    try {
        // The property is absent when not run from a packaged build, so an empty version is sent
        // then.
        val version: String = System.getProperty("jpackage.app-version") ?: ""
        // The last argument is how long the sheet was open, in milliseconds.
        model.api.message(topic.value, name.value.trim(), email.value.trim(), text.value, SignIn.platform(), version, System.currentTimeMillis() - opened)
        sent.value = true
    } catch (e: Exception) {
        // A server message is shown as is; only a null message falls back to the localized text.
        failure.value = e.message ?: getString(Res.string.contact_failed)
    } finally {
        // Cleared on success and failure alike, so the send control never stays stuck in the
        // sending state.
        sending.value = false
    }
}

/**
 * The contact sheet's send under the name the contact sheet (ContactSheet in WorkWithMe.kt) calls: the same send,
 * with the sheet's values passed in and the outcome reported through the three callbacks.
 */
internal suspend fun sendContact(m: DesktopModel, opened: Long, topic: String, name: String, email: String, text: String, onSent: () -> Unit, onFailure: (String?) -> Unit, setSending: (Boolean) -> Unit) {
    val sent = mutableStateOf(false)
    val failure = mutableStateOf<String?>(null)
    val sending = mutableStateOf(true)
    contactSheetSend(m, opened, mutableStateOf(topic), mutableStateOf(name), mutableStateOf(email), mutableStateOf(text), sent, failure, sending)
    if (sent.value) onSent() else onFailure(failure.value)
    setSending(sending.value)
}
