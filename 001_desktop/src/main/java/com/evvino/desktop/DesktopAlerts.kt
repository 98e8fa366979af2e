package com.evvino.desktop

import com.evvino.core.Account
import com.evvino.core.NextResponse
import java.time.Duration
import java.time.Instant

/**
 * Decides which reminders are due from the `/next` board. The display name
 * of a market comes from the `label` callback.
 */
object DesktopAlerts {
    /** A reminder: [key] identifies it for dedup, [title]/[body] are its text. */
    data class Alert(val key: String, val market: String, val title: String, val body: String)

    /** Localised reminder wording. */
    data class Words(val free: (String) -> String, val pro: (String) -> String, val body: String)

    /** The alerts due at [now] that were not shown before. */
    @JvmStatic
    fun due(
        next: NextResponse?,
        saved: Saved,
        account: Account?,
        now: Instant,
        words: Words,
        label: (String) -> String,
    ): List<Alert> {
        if (next == null) return emptyList()
        val alerts = mutableListOf<Alert>()
        for (entry in next.markets) {
            val code = entry.market

            // Free release within the next five minutes, for a followed
            // market the account does not cover.
            val free = entry.freeAt
            // A null account covers nothing, so free-release reminders still fire without one.
            if (saved.alertFree && free != null && code in saved.favorites && account?.covers(code) != true) {
                val toFree = Duration.between(now, free).seconds
                // Only strictly future releases count: at 300 seconds away it fires, at 0 or past
                // it does not.
                if (toFree in 1L..300L) {
                    alerts += Alert(
                        key = "$code@$free",
                        market = code,
                        title = words.free(label(code)),
                        body = words.body,
                    )
                }
            }

            // Pro release within the last hour, for a covered market that is
            // followed or when the scope is "pro".
            val proAt = entry.proAt
            // With scope "pro" every covered market qualifies, followed or not.
            val keep = saved.alertScope == "pro" || code in saved.favorites
            if (saved.alertPro && proAt != null && account?.covers(code) == true && keep) {
                // Elapsed time since the pro release; a release still in the future gives a
                // negative value and is skipped.
                val toPro = Duration.between(proAt, now).seconds
                if (toPro in 0L..3600L) {
                    alerts += Alert(
                        key = "$code@pro@$proAt",
                        market = code,
                        title = words.pro(label(code)),
                        body = words.body,
                    )
                }
            }
        }
        // Drop the alerts already shown.
        return alerts.filter { it.key !in saved.notified }
    }
}
