package com.evvino.desktop

import com.evvino.core.Account
import com.evvino.core.NextResponse
import java.time.Duration
import java.time.Instant

/**
 * The desktop's free-slot / pro notifications, shaped as alerts to show.
 *
 * Once a favorite market the account doesn't cover sits within five minutes of
 * a free slot, or a covered market's pro edge is within the last hour, the app
 * wants to tell you — then never nags twice. `due` is pure, so the thresholds
 * stay unit-testable without a clock or a window.
 */
internal object DesktopAlerts {

    data class Alert(
        /** Stable "market@when" id; what gets remembered so it fires once. */
        val key: String,
        val market: String,
        val title: String,
        val body: String,
    )

    /**
     * The localized copy, built at the call site; [due] owns only the
     * thresholds and formats.
     */
    data class Words(
        val free: (market: String) -> String,
        val pro: (market: String) -> String,
        val body: String,
    )

    /**
     * The alerts that should fire now, among those not already notified. A free
     * alert wants the slot coming inside five minutes; an opening alert wants
     * the edge that left the last hour.
     * [label] maps a symbol to its display name.
     */
    fun due(
        next: NextResponse?,
        saved: Saved,
        account: Account?,
        now: Instant,
        words: Words,
        label: (String) -> String,
    ): List<Alert> {
        if (next == null) return emptyList()
        val due = mutableListOf<Alert>()
        for (market in next.markets) {
            val symbol = market.market

            val freeAt = market.freeAt
            if (saved.alertFree && freeAt != null && symbol in saved.favorites) {
                // A null account counts as not covering anything, so every favorite stays eligible
                // for a free alert.
                val ours = account?.covers(symbol) ?: false
                if (!ours) {
                    val until = Duration.between(now, freeAt).seconds
                    // Whole seconds, so the free window runs from 1 to 300 seconds ahead: a slot
                    // 300 s away fires, one 301 s away does not, and one already here (0 s) or
                    // past never does.
                    if (until >= 1 && until < 301) {
                        due.add(Alert("$symbol@$freeAt", symbol, words.free(label(symbol)), words.body))
                    }
                }
            }

            // A lapsed edge only earns one more nudge if you actually tracked
            // it — or if you asked to hear about every edge.
            val proAt = market.proAt
            // Scope "pro" widens pro alerts to every covered market; any other scope limits them
            // to favorites.
            val wanted = saved.alertScope == "pro" || symbol in saved.favorites
            if (saved.alertPro && proAt != null && account?.covers(symbol) == true && wanted) {
                val ago = Duration.between(proAt, now).seconds
                // The pro window runs from 0 to 3600 seconds after the edge, so an edge exactly
                // one hour old still fires, at 3601 s it drops out, and a future edge (negative)
                // never does.
                if (ago >= 0 && ago < 3601) {
                    due.add(Alert("$symbol@pro@$proAt", symbol, words.pro(label(symbol)), words.body))
                }
            }
        }
        return due.filter { it.key !in saved.notified }
    }
}
