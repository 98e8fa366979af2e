/*
 * Tests AutomateForm.send against an HttpServer on a free loopback port. The server records each
 * body posted to /message and answers with an empty JSON object. Before each test the server
 * starts and Api.defaultBase points at it; after each test it stops and the saved base is
 * restored.
 */
package com.evvino.desktop.ui

import com.evvino.core.Api
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.DesktopStore
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The Automate request form against a local stand-in that takes messages. */
class AutomateTest {
    @TempDir lateinit var dir: File
    private lateinit var server: HttpServer
    /**
     * Captured when the test instance is built, before start changes the base.
     */
    private val base = Api.defaultBase
    private val posted = mutableListOf<String>()

    @BeforeEach fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/message") { ex ->
            posted += ex.requestBody.readBytes().decodeToString()
            // The length 2 matches the "{}" body written next.
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        Api.defaultBase = "http://127.0.0.1:${server.address.port}"
    }

    @AfterEach fun stop() { server.stop(0); Api.defaultBase = base }

    @Test fun aBadEmailIsRefusedAndAValidFormIsSentAsConsulting() = runBlocking {
        val m = DesktopModel(DesktopStore(dir))
        // picked += 1 selects the second entry of the list passed to send, "Orders". The name
        // carries spaces, and Sent("Alex") below shows they are trimmed.
        val form = AutomateForm().apply { name.value = " Alex "; email.value = "alex@"; looking.value = "Fills"; picked += 1 }
        // The last argument is the text that send stores as the failure.
        form.send(m, listOf("Alerts", "Orders"), "bad email")
        assertEquals("bad email", form.failure.value)
        assertTrue(posted.isEmpty())
        assertEquals(AutomateStep.Main, m.automate)
        form.email.value = "alex@example.com"
        form.send(m, listOf("Alerts", "Orders"), "bad email")
        assertEquals(AutomateStep.Sent("Alex"), m.automate)
        val sent = posted.single()
        // The body must carry topic consulting, plus the picked item and the looking text joined
        // by a blank line, which shows up as escaped \n in the JSON.
        assertTrue("\"topic\":\"consulting\"" in sent && "Orders\\n\\nFills" in sent && "alex@example.com" in sent, sent)
    }
}
