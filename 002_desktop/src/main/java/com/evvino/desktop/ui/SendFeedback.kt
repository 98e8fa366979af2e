/*
 * Builds a feedback request from the form states plus OS details and the time since opening, posts
 * it through the model's API, and reports the outcome through the sent, failure and sending
 * states.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.core.FeedbackBody
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.SignIn
import java.io.File

/** Sends the feedback form with any readable screenshots attached. */
suspend fun sendFeedback(
    m: DesktopModel,
    bug: Boolean,
    opened: Long,
    shots: MutableState<List<File>>,
    email: MutableState<String>,
    text: MutableState<String>,
    sent: MutableState<Boolean>,
    failure: MutableState<String?>,
    sending: MutableState<Boolean>
) {
    try {
        // A screenshot that jpeg() throws on is dropped rather than failing the whole send.
        val images = shots.value.mapNotNull { file -> runCatching { file.jpeg() }.getOrNull() }
        val os = System.getProperty("os.name") ?: ""
        // Model and OS version are cut to 40 characters, and uptime is the current time minus
        // opened, so 90000 means 90 seconds after opening.
        m.api.feedback(FeedbackBody(
            kind = if (bug) "bug" else "idea",
            email = email.value.trim(),
            message = text.value,
            platform = SignIn.platform(),
            appVersion = "1.0.0",
            model = os.take(40),
            osVersion = "$os ${System.getProperty("os.version")}".take(40),
            uptimeMs = (System.currentTimeMillis() - opened).toString(),
            images = images
        ))
        sent.value = true
    } catch (e: Exception) {
        failure.value = e.message ?: "Could not send. Try again in a minute."
    } finally {
        sending.value = false
    }
}
