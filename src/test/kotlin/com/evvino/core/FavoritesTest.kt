/*
 * Exercises the pick rules for favourite markets, the merged ticker order that FavoritesState
 * builds from the picks and a saved order, and the HiddenTickers string that holds hidden entries.
 */
package com.evvino.core

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class FavoritesTest {
    private val lists = mapOf("US" to listOf("SPY", "QQQ"), "AT" to listOf("TSLA", "NVDA"))

    @Test
    fun picksOrderAndHiddenTickers() {
        // A market missing from the map is fully picked; migrated non-favourites start empty.
        val picks = Picks.migrate(listOf("US", "AT"), listOf("US"), emptyMap())
        // US is a favourite absent from the empty map, so all its tickers count as picked.
        assertEquals(Picks.Star.All, Picks.star("US", lists.getValue("US"), picks))
        // AT is not a favourite, so after migration it starts with nothing picked.
        assertEquals(Picks.Star.None, Picks.star("AT", lists.getValue("AT"), picks))
        val next = Picks.toggle("NVDA", "AT", lists.getValue("AT"), picks)
        // Picking NVDA in AT gives 2 US tickers plus 1 AT ticker, 3 in all.
        assertEquals(3, Picks.total(lists, next))
        // Tapping the star of a fully picked market clears it, leaving 0.
        assertEquals(0, Picks.total(lists, Picks.tapStar("US", lists.getValue("US"), picks)))

        val fav = FavoritesState(lists, next, listOf("NVDA", "GONE", "SPY"), "", true)
        // GONE is in no list and is dropped. QQQ is picked but absent from the saved order, so it
        // is appended at the end.
        assertEquals(listOf("NVDA", "SPY", "QQQ"), fav.order)
        assertEquals("AT", fav.marketOf("NVDA"))
        // Moving NVDA to index 2 of the three tickers puts it last.
        assertEquals(listOf("SPY", "QQQ", "NVDA"), fav.moveTo("NVDA", 2).savedOrder)

        val stored = HiddenTickers.toggled("US:SPY", "")
        assertTrue(HiddenTickers.contains("US:SPY", stored))
        // Matching is by whole entry, so a prefix of a stored entry is not found.
        assertFalse(HiddenTickers.contains("US:SP", stored))
        // Toggling an entry that is already stored removes it, giving back an empty store.
        assertEquals("", HiddenTickers.toggled("US:SPY", stored))
    }
}
