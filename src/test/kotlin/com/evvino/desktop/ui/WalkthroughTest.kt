/*
 * Drives the Walkthrough composable in an offscreen ImageComposeScene, rendering in a loop and
 * clicking semantics nodes found by test tag or text, until its callback reports an outcome or 20
 * seconds pass. A local server records the path and body of every request, so the test can check
 * what was posted along the way. It then reads the store again from the same folder to check what
 * the walkthrough saved.
 */
package com.evvino.desktop.ui

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.evvino.core.Api
import com.evvino.desktop.APP_VERSION
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.DesktopStore
import com.evvino.desktop.VideoStore
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.wd_maybe_later
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The first-run walkthrough on a fresh store, against a local server. */
class WalkthroughTest {
    @TempDir lateinit var dir: File
    private lateinit var server: HttpServer
    private val base = Api.defaultBase
    /**
     * Appended from the server's handler threads and read from the test thread, so every access
     * synchronizes on the list.
     */
    private val posted = mutableListOf<String>()

    @BeforeEach fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            synchronized(posted) { posted += ex.requestURI.path + " " + ex.requestBody.readBytes().decodeToString() }
            // 204 with length -1: an empty reply to any path.
            ex.sendResponseHeaders(204, -1)
            ex.close()
        }
        server.start()
        Api.defaultBase = "http://127.0.0.1:${server.address.port}"
    }

    @AfterEach fun stop() { server.stop(0); Api.defaultBase = base }

    @Test fun firstStartWalksEveryStepThenSecondStartSkipsIt() {
        // Here (Linux) the first-run video has no platform, so the step is left out.
        assumeTrue(VideoStore.platformKey() == null)
        val m = DesktopModel(DesktopStore(dir))
        // The "maybe later" button is found by its displayed text, so the localized string is
        // resolved first.
        val later = runBlocking { getString(Res.string.wd_maybe_later) }
        // Stays null until the walkthrough's callback fires; the loop ends as soon as it is set.
        var stayed: Boolean? = null
        var alertsWaited = false
        val seen = mutableListOf<String>()
        val scene = ImageComposeScene(1280, 800) { Walkthrough(m) { stayed = it } }
        try {
            val end = System.currentTimeMillis() + 20_000
            while (stayed == null && System.currentTimeMillis() < end) {
                scene.render()
                // With merging on, a button's text and its click action are on the same node, so
                // one lookup finds both.
                val nodes = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }
                fun click(n: SemanticsNode?) = n?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
                fun tagged(t: String) = nodes.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == t }
                // The current step is the first tag starting with "walkthrough-" other than the
                // continue button, minus the prefix: "walkthrough-alerts" gives "alerts".
                val step = nodes.mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }
                    .firstOrNull { it.startsWith("walkthrough-") && it != "walkthrough-continue" }?.removePrefix("walkthrough-")
                val next = tagged("walkthrough-continue")
                // Acting only when the step differs from the last one recorded keeps a page from
                // being clicked twice while the next one composes. On alerts the step is not
                // recorded while Continue is disabled, so a later frame sees alerts again, finds
                // Continue enabled and then records it and continues.
                if (step != null && step != seen.lastOrNull()) {
                    // next!! relies on the continue button being present whenever a step tag is.
                    if (step == "alerts" && next!!.config.contains(SemanticsProperties.Disabled)) {
                        // Continue waits for an answer.
                        alertsWaited = true
                        click(nodes.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == later } == true })
                    } else {
                        // On the heard page the reddit answer is picked before continuing, which
                        // the store and the /heard request are checked for later.
                        if (step == "heard") click(tagged("heard-reddit"))
                        seen += step
                        click(next)
                    }
                }
                // A short pause between frames lets the walkthrough's work and the server's
                // replies move on.
                Thread.sleep(30)
            }
        } finally {
            scene.close()
        }
        // No video step appears, given the assumption above.
        assertEquals(listOf("welcome", "alerts", "guides", "where", "exports", "devices", "heard"), seen)
        assertTrue(alertsWaited)
        assertEquals(false, stayed)
        val end = System.currentTimeMillis() + 5000
        // The /heard request can arrive after the callback has fired, so this polls for up to 5
        // seconds before checking.
        while (synchronized(posted) { posted.none { it.startsWith("/heard ") } } && System.currentTimeMillis() < end) Thread.sleep(20)
        synchronized(posted) {
            // The quotes make this match "continue" as a JSON string in the terms record.
            assertTrue(posted.any { it.startsWith("/terms/accept ") && "\"continue\"" in it })
            assertTrue(posted.any { it.startsWith("/heard ") && "reddit" in it })
        }
        // The next start reads the store again: the walkthrough is done, so App goes straight on to
        // Home with its tour, without the upgrade page or What's New.
        val again = DesktopStore(dir).saved
        assertTrue(again.welcomeDone && again.homeTourPending)
        assertNull(again.freeCard)
        assertEquals(APP_VERSION, again.whatsNewSeen)
        assertEquals("reddit", again.heardFrom)
    }
}
