/*
 * Tests parts of Home headlessly: editing favorites and hiding them per view, the copy text, a
 * levels load that fails or is cancelled, the request-ticker dialog, and the market ring card. One
 * HttpServer for the whole class records every path and body, answers /levels/ paths with 500 and
 * all other paths with 200 "{}". model seeds each store with cached markets US and AT, and adds a
 * Pro install license when asked. The scene helpers find semantics nodes by text and call their
 * actions, then re-render until a condition holds.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.evvino.core.Account
import com.evvino.core.Api
import com.evvino.core.LevelLine
import com.evvino.core.LevelsResponse
import com.evvino.core.Market
import com.evvino.core.MarketScope
import com.evvino.core.SymbolLevels
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.DesktopStore
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.home_request_ticker
import com.evvino.desktop.generated.resources.request_ticker_send
import com.evvino.desktop.generated.resources.ring_unlock
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.jetbrains.compose.resources.getString
import org.junit.jupiter.api.Test
import java.net.InetSocketAddress
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Home jobs, headless, with two cached markets and a local stand-in that refuses levels. */
class HomeTest {
    companion object {
        private lateinit var server: HttpServer
        /**
         * Shared by all tests; writes happen on server threads, so reads synchronize on it too.
         */
        val posted = mutableListOf<Pair<String, String>>()

        @JvmStatic
        @BeforeAll
        fun start() {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/") { ex ->
                val path = ex.requestURI.path
                val body = ex.requestBody.readBytes().decodeToString()
                synchronized(posted) { posted += path to body }
                // Every levels request fails with 500, so level data never arrives from the
                // server.
                val (code, text) = if (path.startsWith("/levels/")) 500 to """{"error":"down"}""" else 200 to "{}"
                val bytes = text.toByteArray()
                ex.sendResponseHeaders(code, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            server.start()
            Api.defaultBase = "http://127.0.0.1:${server.address.port}"
        }

        @JvmStatic
        @AfterAll
        fun stop() = server.stop(0)
    }

    private fun model(pro: Boolean = false): DesktopModel {
        val store = DesktopStore(Files.createTempDirectory("home-test").toFile())
        store.update { it.copy(cachedMarkets = listOf(Market("US", symbols = listOf("SPY", "QQQ")), Market("AT", symbols = listOf("TSLA")))) }
        if (pro) store.update { it.copy(installLicense = Account(pro = true, markets = MarketScope.All)) }
        return DesktopModel(store)
    }

    @Test
    fun `favorites edits follow, reorder and hide per view`() {
        val m = model()
        // AT starts with nothing picked.
        m.change { it.copy(pickedSymbols = mapOf("US" to listOf("SPY"), "AT" to emptyList())) }
        assertEquals(listOf("SPY"), m.favoriteTickers())
        // Toggling adds TSLA after SPY; moving index 1 to 0 then gives TSLA, SPY.
        m.toggle("AT", "TSLA")
        m.moveFavoriteTicker(1, 0)
        assertEquals(listOf("TSLA", "SPY"), m.favoriteTickers())
        // The second argument picks the view; hiding a symbol in one view leaves it shown in the
        // other.
        val home = HiddenState(m, true)
        home.toggle("US:SPY")
        assertFalse(home.shown("US:SPY"))
        assertTrue(HiddenState(m, false).shown("US:SPY"))
    }

    /**
     * A fixed US response. Only the first SPY line has a volume, and the QQQ line has a single
     * touch.
     */
    private val spy = LevelsResponse("US", isOpen = true, symbols = mapOf("SPY" to SymbolLevels(listOf(
        LevelLine(512.5, "Resistance", "resistance", "day", touches = 4, volume = 2_300_000.0),
        LevelLine(498.25, "Support", "support", "day", touches = 2),
    )), "QQQ" to SymbolLevels(listOf(LevelLine(430.0, "Pivot", "pivot", "day", touches = 1)))))

    /** The text ExportCopyButton puts on the clipboard. */
    private fun copied(m: DesktopModel) = copyTextFor(m, m.favoriteTickers().mapNotNull { s ->
        m.marketOf(s)?.let { Triple(s, it, cardLines(m, mapOf("US" to spy)[it], s)) }
    })

    @Test
    fun `copy text holds every favorite's levels, with touches and volume only for Pro`() {
        val picks = mapOf("US" to listOf("SPY", "QQQ"), "AT" to emptyList<String>())
        val free = model().apply { change { it.copy(pickedSymbols = picks) } }
        // Free shows each price to two decimals and puts a blank line between symbols.
        assertEquals("SPY\nResistance: 512.50\nSupport: 498.25\n\nQQQ\nPivot: 430.00", copied(free))
        val pro = model(pro = true).apply { change { it.copy(pickedSymbols = picks) } }
        // Pro adds the touch count, singular for 1, and the volume, where one exists: 2,300,000
        // reads as "vol 2.3M".
        assertEquals("SPY\nResistance: 512.50 | 4 touches | vol 2.3M\nSupport: 498.25 | 2 touches\n\nQQQ\nPivot: 430.00 | 1 touch", copied(pro))
    }

    @Test
    fun `levels loading failure sets failed and keeps no data`() {
        val m = model()
        val failed = mutableStateOf(false)
        val data = mutableStateOf<LevelsResponse?>(null)
        // levelsLoadA requests /levels/US, which answers 500.
        runBlocking { levelsLoadA(m, "US", failed, data) }
        assertTrue(failed.value)
        assertNull(data.value)
    }

    @Test
    fun `a risk levels load cancelled mid-call, as when its retry dialog closes, is no failure`() {
        val enrich = FavEnrichHost(model(), listOf("SPY"))
        // UNDISPATCHED runs load up to its first suspension before cancelAndJoin, so the cancel
        // arrives mid-call.
        runBlocking { launch(start = CoroutineStart.UNDISPATCHED) { enrich.load(true) }.cancelAndJoin() }
        assertFalse(enrich.failed)
    }

    private fun ImageComposeScene.nodes(): List<SemanticsNode> =
        semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }

    private fun ImageComposeScene.settle(until: () -> Boolean) {
        // Tries for up to 5 s and returns quietly on timeout, leaving the next assertion to fail.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            render()
            if (until()) return
            Thread.sleep(20)
        }
    }

    /**
     * first throws if no node's text matches exactly.
     */
    private fun ImageComposeScene.node(text: String) = nodes().first { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } == text
    }

    /**
     * Calls the node's click action directly; !! fails if the action has no lambda.
     */
    private fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!()

    @Test
    fun `request a ticker refuses an empty symbol and sends symbol and note`() {
        val m = model()
        val (link, sendLabel) = runBlocking { getString(Res.string.home_request_ticker) to getString(Res.string.request_ticker_send) }
        val scene = ImageComposeScene(800, 600) { RequestTickerBlueLink(m, "home") }
        try {
            scene.render()
            scene.node(link).click()
            // Waits until both text fields, symbol and note, exist.
            scene.settle { scene.nodes().count { SemanticsActions.SetText in it.config } == 2 }
            // An empty symbol: Send is disabled.
            assertTrue(SemanticsProperties.Disabled in scene.node(sendLabel).config)
            // Relies on the symbol field coming before the note in semantics order.
            val (symbol, note) = scene.nodes().filter { SemanticsActions.SetText in it.config }
            // The symbol is typed in lower case, and the body check below expects "AAPL", so it is
            // upper-cased before sending.
            symbol.config[SemanticsActions.SetText].action!!(AnnotatedString("aapl"))
            note.config[SemanticsActions.SetText].action!!(AnnotatedString("please"))
            scene.settle { SemanticsProperties.Disabled !in scene.node(sendLabel).config }
            scene.node(sendLabel).click()
            // Sent, then the thanks view replaces the fields.
            scene.settle { scene.nodes().none { SemanticsActions.SetText in it.config } }
            assertTrue(scene.nodes().none { SemanticsActions.SetText in it.config })
            // Takes the first request recorded for /ticker-request.
            val body = synchronized(posted) { posted.first { it.first == "/ticker-request" }.second }
            assertTrue("\"AAPL\"" in body && "\"please\"" in body, body)
        } finally {
            scene.close()
        }
    }

    @Test
    fun `an open market shows its ring card, and back returns to the favorites`() {
        // Setting open to US starts the screen on that market's ring card.
        val m = model().apply { open = "US" }
        val unlock = runBlocking { getString(Res.string.ring_unlock) }
        val scene = ImageComposeScene(800, 1000) { HomeScreen(m) }
        try {
            // Waits until the ring card's unlock text is on screen.
            scene.settle { scene.nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } == unlock } }
            scene.node(unlock)
            // The page's back arrow is its one control without a text.
            scene.nodes().first { SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config }.click()
            // The back arrow clears open, which returns Home to the favorites.
            assertNull(m.open)
        } finally {
            scene.close()
        }
    }
}
