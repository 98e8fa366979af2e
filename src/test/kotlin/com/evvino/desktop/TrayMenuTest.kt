/*
 * Tests the tray menu in two halves: which rows trayView builds for a free and a Pro account, and
 * what handleMenuCommand does with each row id. Each model gets a fresh DesktopStore in its own
 * temp directory, with a Pro account only when asked. view composes one headless frame just to
 * capture the TrayView that trayView returns. The command test wires handleMenuCommand to plain
 * mutable states and an ApplicationScope whose exit only sets a flag, so the effect of each tap on
 * the model, visibility, front counter, card and quit can be read back directly.
 */
package com.evvino.desktop

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.window.ApplicationScope
import com.evvino.core.Account
import com.evvino.core.MarketScope
import java.nio.file.Files
import java.time.Instant
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

/** The tray menu: the rows built for free and Pro, and where each tapped row goes. */
class TrayMenuTest {
    private fun model(pro: Boolean = false): DesktopModel {
        val store = DesktopStore(Files.createTempDirectory("lbt-tray").toFile())
        if (pro) store.update { it.copy(account = Account(pro = true, markets = MarketScope.All)) }
        return DesktopModel(store)
    }

    private fun view(m: DesktopModel): TrayView {
        var v: TrayView? = null
        // Rendering once runs the composable so v gets assigned; the scene is closed before
        // returning, and v!! fails the test if trayView never ran.
        val scene = ImageComposeScene(100, 100) { v = trayView(m, Instant.now()) }
        scene.render()
        scene.close()
        return v!!
    }

    @Test
    fun `free gets the upgrade row, Pro its status and the icon choice`() {
        // Rows with a null id drop out, so the checks see only the ids, in menu order.
        val free = view(model()).items.mapNotNull { it.id }
        assertEquals("upgrade", free.first())
        assertFalse("menuicon" in free)
        assertEquals("quit", free.last())
        val pro = view(model(pro = true)).items.mapNotNull { it.id }
        assertEquals("status", pro.first())
        assertTrue("menuicon" in pro)
    }

    @Test
    fun `menu rows open the window where they say and quit ends the app`() {
        val m = model()
        val visible = mutableStateOf(false)
        // Each tap that brings the window forward raises this counter by one, which is why it
        // reads 1 and then 2 below.
        val front = mutableStateOf(0)
        val card = mutableStateOf<String?>(null)
        var quit = false
        val app = object : ApplicationScope { override fun exitApplication() { quit = true } }
        fun tap(id: String) = handleMenuCommand(m, "share", app, visible, front, card, id)

        tap("market:DE")
        assertEquals(Tab.Home, m.tab); assertEquals("DE", m.open); assertTrue(visible.value); assertEquals(1, front.value)
        tap("settings")
        assertEquals(Tab.Account, m.tab); assertEquals(2, front.value)
        // Either alert kind on turns both off; both off turns both on.
        m.change { it.copy(alertFree = true, alertPro = false) }
        tap("alerts")
        assertFalse(m.saved.alertFree || m.saved.alertPro)
        tap("alerts")
        assertTrue(m.saved.alertFree && m.saved.alertPro)
        val countdown = m.saved.menuCountdown
        tap("countdown")
        assertEquals(!countdown, m.saved.menuCountdown)
        tap("icon:black")
        assertEquals("black", m.saved.menuIcon)
        tap("card")
        // The card row sets the card state to the first favorite.
        assertEquals(m.favorites.first(), card.value)
        tap("quit")
        assertTrue(quit)
    }
}
