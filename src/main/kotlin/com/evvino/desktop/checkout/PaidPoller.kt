/*
 * Repeatedly compares a freshly fetched payment fingerprint with one taken earlier and reports
 * whether it moved, following one of three fixed wait schedules. The close schedule makes five
 * polls over 20 seconds, and the browser schedule makes 36 polls over 180 seconds with no
 * immediate first poll.
 */
package com.evvino.desktop.checkout

import java.util.concurrent.CancellationException

/**
 * Polls a payment fingerprint against a baseline on a fixed schedule and
 * reports whether it changed.
 */
object PaidPoller {
    /**
     * CANNOT_ASK means no comparison was possible, unlike UNCHANGED, which means every answered
     * poll matched.
     */
    enum class Result { CHANGED, UNCHANGED, CANNOT_ASK }

    /** Close-path schedule (finite; ends UNCHANGED). */
    val AFTER_CLOSE: List<Long> = listOf(
        0L,
        2_000L,
        3_000L,
        5_000L,
        10_000L,
    )

    /** A fixed 5-second cadence for up to 3 minutes — 36 polls at 5 s. */
    val AFTER_BROWSER: List<Long> = List(36) { 5_000L }

    /**
     * Fourteen polls, the first one immediate, spread over 116 seconds in total, starting fast and
     * slowing down.
     */
    val AFTER_HINT: List<Long> = listOf(
        0L,
        1_000L,
        2_000L,
        3_000L,
        5_000L,
        5_000L,
        5_000L,
        10_000L,
        10_000L,
        10_000L,
        15_000L,
        15_000L,
        15_000L,
        20_000L,
    )

    /**
     * Poll [fingerprint] after each [schedule] wait and stop at the first change
     * from [baseline]. [CANNOT_ASK] when we started with no baseline or a poll
     * returned no fingerprint. A poll that throws is skipped and the schedule
     * continues; cancellation is rethrown.
     */
    suspend fun await(
        baseline: String?,
        schedule: List<Long>,
        sleep: suspend (Long) -> Unit = ::checkoutDelay,
        fingerprint: suspend () -> String?,
    ): Result {
        // A null baseline ends the poll at once, before any sleep.
        val base = baseline ?: return Result.CANNOT_ASK
        for (wait in schedule) {
            // A zero wait polls immediately without calling sleep.
            if (wait > 0L) sleep(wait)
            val now = try {
                fingerprint()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // One transient poll failure must not end the flow early — try
                // the rest of the schedule. A null fingerprint, by contrast,
                // means the site cannot be asked at all, which is final.
                continue
            } ?: return Result.CANNOT_ASK
            if (now != base) return Result.CHANGED
        }
        // Reached when the schedule runs out, including when it is empty or when every poll threw.
        return Result.UNCHANGED
    }
}
