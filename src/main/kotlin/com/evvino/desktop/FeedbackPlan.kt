/*
 * Decides from stored counters and timestamps whether the feedback prompt or its one-time push is
 * due. Both functions are pure and take now from the caller. The only states compared are the
 * literal strings "sent", "declined" and the empty string.
 */
package com.evvino.desktop

// ---------------------------------------------------------------------------
// Feedback flow — the deterministic rules
// ---------------------------------------------------------------------------

/**
 * The client-side schedule for the feedback prompt and its push.
 */
internal object FeedbackPlan {
  /** The first ask is due after this many launches. */
  const val ASK_AT_LAUNCH = 7

  /** A declined prompt stays away at least this long (60 days). */
  const val WAIT_AFTER_NO_THANKS_MS = 60L * 24 * 60 * 60 * 1000

  /** Minimum time after the first moment before a push is due (14 days). */
  const val PUSH_AFTER_MS = 14L * 24 * 60 * 60 * 1000

  /** A push is due only if the app was opened this recently (7 days). */
  const val OPENED_WITHIN_MS = 7L * 24 * 60 * 60 * 1000

  /** True when the feedback ask is due now. */
  fun due(
    launchCount: Int,
    asked: Int,
    askedAt: Long,
    state: String,
    now: Long,
  ): Boolean =
    when {
      // A sent answer stops the ask permanently and is checked before the launch count.
      state == "sent" -> false
      // Never asked: due once launchCount reaches 7, so 6 gives false and 7 gives true.
      asked == 0 -> launchCount >= ASK_AT_LAUNCH
      // Declined after an ask: due again when now minus askedAt is at least 60 days, and any other
      // state after the first ask stays false.
      state == "declined" -> now - askedAt >= WAIT_AFTER_NO_THANKS_MS
      else -> false
    }

  /**
   * True when the one-time push is due: a first moment is recorded, nothing was
   * pushed yet, no answer is stored, enough time has passed since the first
   * moment, and the app was opened recently.
   */
  fun pushDue(
    firstAt: Long,
    pushedAt: Long,
    openedAt: Long,
    state: String,
    now: Long,
  ): Boolean =
    firstAt > 0 &&
      pushedAt == 0L &&
      state == "" &&
      now - firstAt >= PUSH_AFTER_MS &&
      openedAt > 0 &&
      now - openedAt <= OPENED_WITHIN_MS
}
