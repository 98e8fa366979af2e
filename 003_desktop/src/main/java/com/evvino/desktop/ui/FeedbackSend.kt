/*
 * Submits the feedback dialog once at least 3.1 s have passed since opened, writing the outcome
 * into the caller's MutableState holders; sending is cleared at the end whether the call succeeded
 * or threw.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.core.FeedbackBody
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.FeedbackShots
import com.evvino.desktop.SignIn
import java.io.File
import kotlinx.coroutines.delay

//  Send: wait out the minimum dwell, then POST, mark sent or failed, and
//  always clear the sending flag afterwards.
internal suspend fun sendFeedback(
    opened: Long,
    m: DesktopModel,
    email: MutableState<String>,
    text: MutableState<String>,
    shots: MutableState<List<File>>,
    sent: MutableState<Boolean>,
    failed: MutableState<Boolean>,
    sending: MutableState<Boolean>,
) {
    // Don't send before 3.1 s have passed since the dialog was opened.
    val remaining = 3100 - (System.currentTimeMillis() - opened)
    // Example: opened 1000 ms ago leaves 2100 ms to wait; past 3.1 s there is no wait.
    if (remaining > 0) delay(remaining)

    try {
        val os = System.getProperty("os.name").orEmpty()
        // Text is cut to 5000 characters and both OS fields to 40; the elapsed-time field includes
        // the wait.
        m.api.feedback(FeedbackBody(
            "lee",
            email.value.trim(),
            text.value.take(5000),
            SignIn.platform(),
            "1.2.0",
            os.take(40),
            (os + " " + System.getProperty("os.version")).take(40),
            (System.currentTimeMillis() - opened).toString(),
            FeedbackShots.encode(shots.value)))
        sent.value = true
        tapped("sent")
        m.change { it.copy(lastEvent = "sent") }
    } catch (e: Exception) {
        // A failure leaves sent and the model's lastEvent unchanged.
        failed.value = true
        tapped("send_failed")
    }
    sending.value = false
}
