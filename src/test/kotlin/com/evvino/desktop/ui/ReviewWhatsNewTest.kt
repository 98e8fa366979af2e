/*
 * Runs a local HTTP server on a free loopback port and points Api.defaultBase at it, so the review
 * request body can be read back and the reply status chosen by the test. The second test only
 * drives the model's saved state and checks whatsNewDue after each change.
 */
package com.evvino.desktop.ui

import com.evvino.core.Api
import com.evvino.desktop.APP_VERSION
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.DesktopStore
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** The review page's send (m.reviewService) and the what's-new due rule. */
class ReviewWhatsNewTest {
    @TempDir lateinit var dir: File
    private lateinit var server: HttpServer
    /**
     * Captured when the test instance is built, so stop can put it back; otherwise later tests
     * would keep calling this stopped server.
     */
    private val base = Api.defaultBase
    /**
     * Status the handler replies with; a test sets it to 500 to make the next submit fail.
     */
    private var status = 200
    /**
     * Body of the last request, replaced on every request.
     */
    private var posted = ""

    @BeforeEach fun start() {
        // Port 0 lets the system choose a free port, read back for Api.defaultBase below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A length of -1 sends the status with no response body.
        server.createContext("/review") { ex -> posted = ex.requestBody.readBytes().decodeToString(); ex.sendResponseHeaders(status, -1); ex.close() }
        server.start()
        Api.defaultBase = "http://127.0.0.1:${server.address.port}"
    }

    @AfterEach fun stop() { server.stop(0); Api.defaultBase = base }

    @Test fun reviewIsSentTrimmedAndAFailureIsReported(): Unit = runBlocking {
        val m = DesktopModel(DesktopStore(dir))
        // Name and review carry stray spaces, and the assertions below expect them trimmed in the
        // posted JSON.
        assertTrue(m.reviewService.submit(" Ann ", "Great levels ", "", 4, opened = 0))
        val body = Json.parseToJsonElement(posted).jsonObject
        assertEquals(4, body["rating"]!!.jsonPrimitive.int)
        assertEquals("Ann", body["name"]!!.jsonPrimitive.content)
        assertEquals("Great levels", body["review"]!!.jsonPrimitive.content)
        // From here the server answers 500, and submit must return false instead of throwing.
        status = 500
        assertFalse(m.reviewService.submit("Ann", "Great", "", 5, opened = 0))
    }

    @Test fun whatsNewIsDueOncePerVersionUnlessTurnedOff() {
        val m = DesktopModel(DesktopStore(dir))
        // The sequence below shows the rule: due on a fresh store, not due once whatsNewSeen
        // equals APP_VERSION, due again for any other seen version, and never due once
        // whatsNewNever is set.
        assertTrue(whatsNewDue(m))
        m.change { it.copy(whatsNewSeen = APP_VERSION) }
        assertFalse(whatsNewDue(m))
        m.change { it.copy(whatsNewSeen = "1.1.0") }
        assertTrue(whatsNewDue(m))
        m.change { it.copy(whatsNewNever = true) }
        assertFalse(whatsNewDue(m))
    }
}
