/*
 * Checks how ExportText.level formats a level line, with and without Pro detail, and which rows
 * ExportSample.rows picks from a levels response, and in what order.
 */
package com.evvino.core

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class ExportTextTest {
    @Test
    fun levelLinesShowDetailOnlyForPro() {
        // With the flag true the line adds touches and volume: 2,345,678 prints as 2.3M. With
        // false, only the label and the price string remain.
        assertEquals("Resistance: 756.36 | 3 touches | vol 2.3M", ExportText.level("Resistance", Prices.level(756.3621), 3, 2_345_678.0, true))
        assertEquals("Resistance: 756.36", ExportText.level("Resistance", "756.36", 3, 2_345_678.0, false))
        val r = LevelsResponse("US", isOpen = true, symbols = mapOf("SPY" to SymbolLevels(listOf(
            LevelLine(700.0, "Support", "support"), LevelLine(760.0, "Resistance", "resistance"),
            LevelLine(720.0, "Pivot", "pivot"), LevelLine(750.0, "Resistance", "resistance"),
            LevelLine(790.0, "Resistance", "resistance"), LevelLine(710.0, "Support", "support")))))
        // The expected rows run from the highest to the lowest price, whatever the input order,
        // and they leave out the 790 resistance.
        assertEquals(listOf("resistance" to 760.0, "resistance" to 750.0, "pivot" to 720.0, "support" to 710.0, "support" to 700.0),
            ExportSample.rows(r)!!.map { it.kind to it.price })
        // A response built from only a market code gives null rather than an empty list.
        assertNull(ExportSample.rows(LevelsResponse("US")))
    }
}
