/*
 * Submits the feedback dialog once at least 3.1 s have passed since opened, reporting the outcome
 * through the caller's onSent/onFailed; onFinally runs at the end whether the call succeeded or
 * threw.
 */
package com.evvino.desktop.ui

import com.evvino.core.FeedbackBody
import com.evvino.desktop.APP_VERSION
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.FeedbackShots
import com.evvino.desktop.SignIn
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

//  Send: wait out the minimum dwell, then POST, mark sent or failed, and
//  always call onFinally afterwards.
internal suspend fun sendFeedback(
    m: DesktopModel,
    opened: Long,
    text: String,
    email: String,
    shots: List<File>,
    onSent: () -> Unit,
    onFailed: () -> Unit,
    onFinally: () -> Unit,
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
            email.trim(),
            text.take(5000),
            SignIn.platform(),
            APP_VERSION,
            os.take(40),
            (os + " " + System.getProperty("os.version")).take(40),
            (System.currentTimeMillis() - opened).toString(),
            FeedbackShots.encode(shots)))
        onSent()
        tapped("sent")
        m.change { it.copy(feedbackState = "sent") }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A failure leaves sent and the model's feedbackState unchanged.
        onFailed()
        tapped("send_failed")
    }
    onFinally()
}
