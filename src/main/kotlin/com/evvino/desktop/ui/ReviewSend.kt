/*
 * Waits until at least 3.1 s have passed since opened, then posts the trimmed fields through the
 * model's API and updates the caller's Compose states for success or failure.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/** Submits the review no earlier than 3.1s after [opened], then shows the thanks or the failure. */
suspend fun sendReview(
    opened: Long,
    m: DesktopModel,
    rating: MutableState<Int>,
    name: MutableState<String>,
    review: MutableState<String>,
    email: MutableState<String>,
    thanksName: MutableState<String>,
    failed: MutableState<Boolean>,
    sending: MutableState<Boolean>,
) {
    val minMs = 3100L
    val elapsed = System.currentTimeMillis() - opened
    // For example, if the screen opened 1,000 ms ago, this waits the remaining 2,100 ms; after 3.1
    // s there is no wait.
    if (elapsed < minMs) delay(minMs - elapsed)
    try {
        m.api.review(
            rating = rating.value, name = name.value.trim(), review = review.value.trim(), email = email.value.trim(),
            platform = Stats.platform, appVersion = "1.2.1", sendMs = System.currentTimeMillis() - opened,
        )
        thanksName.value = name.value.trim()
        rv("sent")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        failed.value = true
        rv("send_failed")
    }
    // Runs after either outcome, so sending is cleared whether the call succeeded or threw.
    sending.value = false
}
