/*
 * Drives a review send from Compose state: it reads the form fields and then sets either thanks or
 * failed.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import kotlinx.coroutines.delay

// Waits until at least 3.1 s have passed since the page opened, then sends the review
// and shows the thank-you, or marks the send as failed.
private suspend fun submitReview(
  opened: Long, m: DesktopModel,
  rating: MutableState<Int>, name: MutableState<String>, review: MutableState<String>, email: MutableState<String>,
  thanks: MutableState<String>, failed: MutableState<Boolean>, sending: MutableState<Boolean>
) {
  // Remaining wait: opened 1000 ms ago leaves 2100 ms; past 3.1 s it is not positive and no delay
  // runs.
  val fill = opened + 3100 - System.currentTimeMillis()
  if (fill > 0) delay(fill)
  try {
    m.api.review(rating.value, name.value.trim(), review.value.trim(), email.value.trim(), Stats.platform, "1.2.0", System.currentTimeMillis() - opened)
    thanks.value = name.value.trim(); rv("sent")
  } catch (e: Exception) { failed.value = true; rv("send_failed") }
  // Reached after success or a caught Exception, so sending clears in both cases.
  sending.value = false
}
