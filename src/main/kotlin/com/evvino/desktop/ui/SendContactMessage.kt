package com.evvino.desktop.ui

import com.evvino.desktop.DesktopModel
import com.evvino.desktop.SignIn
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.contact_failed
import org.jetbrains.compose.resources.getString

/**
 * Sends the contact form together with the platform, the app version and the
 * time since the sheet was opened, then records success or the failure
 * message in the sheet's state.
 */
internal suspend fun sendContactMessage(
    m: DesktopModel,
    opened: Long,
    topic: androidx.compose.runtime.MutableState<String>,
    name: androidx.compose.runtime.MutableState<String>,
    email: androidx.compose.runtime.MutableState<String>,
    text: androidx.compose.runtime.MutableState<String>,
    sent: androidx.compose.runtime.MutableState<Boolean>,
    failure: androidx.compose.runtime.MutableState<String>,
    sending: androidx.compose.runtime.MutableState<Boolean>,
) {
    try {
        // jpackage sets this property only in packaged launchers; other runs send an empty
        // version.
        val version = System.getProperty("jpackage.app-version") ?: ""
        // Elapsed time is in milliseconds since the sheet opened. Name and email are trimmed;
        // topic and text are sent as typed.
        m.api.message(
            topic.value, name.value.trim(), email.value.trim(),
            text.value, SignIn.platform(),
            version,
            System.currentTimeMillis() - opened,
        )
        sent.value = true
    } catch (e: Exception) {
        failure.value = e.message ?: getString(Res.string.contact_failed)
    } finally {
        // Cleared on success and on failure alike, so the sending flag never stays set after this
        // call.
        sending.value = false
    }
}
