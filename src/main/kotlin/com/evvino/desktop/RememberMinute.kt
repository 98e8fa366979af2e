/*
 * Endless loop; the 30-second period keeps a minute display at most half a minute stale.
 */
package com.evvino.desktop

import androidx.compose.runtime.MutableState
import java.time.Instant
import kotlinx.coroutines.delay

/** Refreshes `now` every 30 seconds. */
internal suspend fun tickMinute(now: MutableState<Instant>) {
    while (true) {
        now.value = Instant.now()
        delay(30_000)
    }
}
