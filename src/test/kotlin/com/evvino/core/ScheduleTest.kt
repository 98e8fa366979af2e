/*
 * Checks Schedule, which is built from a decoded next-release response, against a fixed now of
 * 12:00. It covers the next free release among given markets, each market's status, and the
 * countdown target for a free user.
 */
package com.evvino.core

import java.time.Instant
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class ScheduleTest {
    private val now = Instant.parse("2026-12-18T12:00:00Z")
    /**
     * At 12:00, US is free at 14:00 with Pro at 13:00, AT is free at 13:30, and GB's free time of
     * 11:00 has already passed.
     */
    private val schedule = Schedule(lbtJson.decodeFromString(NextResponse.serializer(), """{"markets":[
        {"market":"US","freeAt":"2026-12-18T14:00:00Z","proAt":"2026-12-18T13:00:00Z"},
        {"market":"AT","freeAt":"2026-12-18T13:30:00Z"},
        {"market":"GB","freeAt":"2026-12-18T11:00:00Z"}]}"""))

    @Test
    fun nextUpAndStatusFollowTheFreeRelease() {
        // GB is past, so the earliest upcoming free release wins: AT at 13:30, ahead of US at
        // 14:00.
        assertEquals(NextUp("AT", Instant.parse("2026-12-18T13:30:00Z")), schedule.nextUp(setOf("US", "AT", "GB"), now))
        assertEquals("US", schedule.nextUp(listOf("US", "GB"), now)?.market)
        // GB is past and XX is not in the schedule, so nothing is next.
        assertNull(schedule.nextUp(listOf("GB", "XX"), now))
        assertEquals(MarketStatus.FreeAt(Instant.parse("2026-12-18T14:00:00Z")), schedule.status("US", now))
        // A free time before now means FreeNow. An unknown market means Unknown.
        assertEquals(MarketStatus.FreeNow, schedule.status("GB", now))
        assertEquals(MarketStatus.Unknown, schedule.status("XX", now))
        // A free user waits for US's Pro release first, then its free release.
        val t = CountdownTarget.of(listOf(schedule.items.getValue("US")), now, reveal = false) { false }
        // The target pairs US's Pro release at 13:00 with its free release at 14:00.
        assertEquals(CountdownTarget(Instant.parse("2026-12-18T13:00:00Z"), Instant.parse("2026-12-18T14:00:00Z")), t)
        // 14:00 minus 12:00 gives two hours, zero-padded as hh:mm:ss.
        assertEquals("02:00:00", Countdown.padded(Instant.parse("2026-12-18T14:00:00Z"), now))
    }
}
