/*
 * Calls DesktopAlerts.due with one fixed schedule and checks which alert titles come out.
 * Favourites the account doesn't cover get free alerts, and covered markets get Pro alerts. The
 * saved alert scope and free flag widen or narrow that. Keys already in Saved.notified are
 * skipped.
 */
package com.evvino.desktop

import com.evvino.core.Account
import com.evvino.core.MarketScope
import com.evvino.core.NextResponse
import com.evvino.core.ScheduleItem
import java.time.Instant
import org.junit.jupiter.api.Test
import kotlin.test.assertEquals

/** DesktopAlerts.due as the alert loop calls it: the free and Pro windows, and the dedup. */
class AlertRulesTest {
    private val now = Instant.parse("2026-12-18T12:00:00Z")
    /**
     * The title lambdas prefix the market code, so each title shows which kind of alert fired and
     * for which market.
     */
    private val words = DesktopAlerts.Words({ "free $it" }, { "pro $it" }, "body")
    private val pro = Account(pro = true, markets = MarketScope.Some(setOf("DE")))
    /**
     * Relative to now: US is free in 300 s and AT in 301 s. DE is free in 60 s, and its Pro
     * release was an hour ago. JP's Pro release was 60 s ago.
     */
    private val next = NextResponse(listOf(
        ScheduleItem("US", freeAt = now.plusSeconds(300)),
        ScheduleItem("AT", freeAt = now.plusSeconds(301)),
        ScheduleItem("DE", freeAt = now.plusSeconds(60), proAt = now.minusSeconds(3600)),
        ScheduleItem("JP", proAt = now.minusSeconds(60)),
    ))
    /**
     * JP is not a favourite, and only DE is covered by the pro account.
     */
    private val saved = Saved(favorites = listOf("US", "AT", "DE"))

    @Test fun freeAlertsForUncoveredFavoritesProAlertsForCoveredOnes() {
        val due = DesktopAlerts.due(next, saved, pro, now, words) { it }
        // US at 300 s alerts but AT at 301 s does not, so the free window's edge lies between
        // them. DE gets a Pro alert, and no free one, because it is covered.
        assertEquals(listOf("free US", "pro DE"), due.map { it.title })
        // Scope "pro" widens Pro alerts to every covered market, favorite or not.
        val all = Account(pro = true, markets = MarketScope.All)
        // alertFree = false drops US. JP now alerts as well, though it is no favourite, because
        // the All scope covers it.
        assertEquals(listOf("pro DE", "pro JP"), DesktopAlerts.due(next, saved.copy(alertScope = "pro", alertFree = false), all, now, words) { it }.map { it.title })
    }

    @Test fun anAlertAlreadyNotifiedIsNotRepeated() {
        val first = DesktopAlerts.due(next, saved, pro, now, words) { it }
        // Feeding the first call's keys back as notified suppresses every alert on the second
        // call.
        val again = DesktopAlerts.due(next, saved.copy(notified = first.map { it.key }), pro, now, words) { it }
        assertEquals(emptyList(), again)
    }
}
