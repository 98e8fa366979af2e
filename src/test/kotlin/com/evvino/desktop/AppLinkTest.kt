/*
 * Checks the single-instance link hand-off through a shared store directory. With no running
 * instance, AppLink.handOff returns false. Once startHotkeyAndLinks runs for a model, a later
 * hand-off is delivered to that model's card and visible states. A card link sets the market, and
 * a null link shows the window. It also checks how cardMarket reads a market from a link.
 */
package com.evvino.desktop

import androidx.compose.runtime.mutableStateOf
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

/** A second start hands its link to the running one, which opens the card or shows its window. */
class AppLinkTest {
    /**
     * Polls every 20 ms for up to 5 s and does not fail on timeout; the asserts that follow do.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun `a second start hands its link to the running one`() {
        // Each DesktopStore opened on this directory reaches the same running instance.
        val dir = Files.createTempDirectory("lbt-link").toFile()
        // Nobody runs yet: the start keeps its link and opens its own window.
        assertFalse(AppLink.handOff(DesktopStore(dir), "evvino://card/de"))

        val running = DesktopModel(DesktopStore(dir))
        val card = mutableStateOf<String?>(null)
        val visible = mutableStateOf(false)
        val front = mutableStateOf(0)
        // From here on, links handed off through this directory change card, visible and front.
        startHotkeyAndLinks(running, card, visible, front)

        assertTrue(AppLink.handOff(DesktopStore(dir), "evvino://card/de"))
        waitFor { card.value != null }
        // The lowercase de in the link becomes DE. Opening a card leaves the window hidden.
        assertEquals("DE", card.value)
        assertFalse(visible.value)

        // A null link still counts as handed off, and it shows the window.
        assertTrue(AppLink.handOff(DesktopStore(dir), null))
        waitFor { visible.value }
        assertTrue(visible.value)
    }

    @Test
    fun `card links name their market, US by default`() {
        assertEquals("DE", AppLink.cardMarket("evvino://card/de"))
        // A bare card link, and the --card argument, default to US. A link that is not a card link
        // gives null.
        assertEquals("US", AppLink.cardMarket("evvino://card"))
        assertEquals("US", AppLink.cardMarket("--card"))
        assertNull(AppLink.cardMarket("evvino://open"))
    }
}
