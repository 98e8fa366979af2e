/*
 * Tests the rules and send of the feedback dialog: email validity, when FeedbackPlan asks and
 * pushes, screenshot intake, and sendFeedback. A per-test HttpServer on a free loopback port
 * records each request body under "METHOD path" and answers with the current status and no body. A
 * test can set status to 500 before sending. Api.defaultBase points at the server during each test
 * and is restored afterwards.
 */
package com.evvino.desktop.ui

import com.evvino.core.Api
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.DesktopStore
import com.evvino.desktop.FeedbackPlan
import com.evvino.desktop.FeedbackShots
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** The Lee feedback dialog's rules and its send, against a local server. */
class FeedbackTest {
    @TempDir lateinit var dir: File
    private lateinit var server: HttpServer
    private val base = Api.defaultBase
    /**
     * Read on every request, so a test can change it before it sends.
     */
    private var status = 200
    private val posted = mutableMapOf<String, String>()

    @BeforeEach fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            synchronized(posted) { posted["${ex.requestMethod} ${ex.requestURI.path}"] = ex.requestBody.readBytes().decodeToString() }
            // A length of -1 tells HttpServer that the response has no body.
            ex.sendResponseHeaders(status, -1); ex.close()
        }
        server.start()
        Api.defaultBase = "http://127.0.0.1:${server.address.port}"
    }

    @AfterEach fun stop() { server.stop(0); Api.defaultBase = base }

    /**
     * Writes a blank ARGB PNG of w by h pixels into the temp dir.
     */
    private fun png(name: String, w: Int = 40, h: Int = 30) =
        File(dir, name).also { ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", it) }

    @Test fun emailIsOptionalButAnInvalidOneIsRefusedOnSubmit() {
        assertFalse(feedbackEmailInvalid(""))
        assertFalse(feedbackEmailInvalid("me@example.com"))
        assertTrue(feedbackEmailInvalid("abc"))
        // The hint waits for a submit attempt.
        assertFalse(feedbackEmailError("abc", attempted = false))
        assertTrue(feedbackEmailError("abc", attempted = true))
    }

    @Test fun askComesAtTheSeventhLaunchAgainSixtyDaysAfterNoThanksNeverAfterSent() {
        val now = System.currentTimeMillis()
        val day = 24L * 60 * 60 * 1000
        // Six launches are not enough; seven are.
        assertFalse(FeedbackPlan.due(6, 0, 0, "", now))
        assertTrue(FeedbackPlan.due(7, 0, 0, "", now))
        // After "declined", 59 days are not enough and 60 are.
        assertFalse(FeedbackPlan.due(30, 1, now - 59 * day, "declined", now))
        assertTrue(FeedbackPlan.due(30, 1, now - 60 * day, "declined", now))
        assertFalse(FeedbackPlan.due(30, 0, 0, "sent", now))
        // The push: 14 days after the first ask, only if the app was opened within 7 days.
        assertTrue(FeedbackPlan.pushDue(now - 14 * day, 0, now - day, "", now))
        assertFalse(FeedbackPlan.pushDue(now - 13 * day, 0, now - day, "", now))
        assertFalse(FeedbackPlan.pushDue(now - 14 * day, 0, now - 8 * day, "", now))
        // Setting the second time stops the push even when the other two times qualify.
        assertFalse(FeedbackPlan.pushDue(now - 14 * day, now - day, now - day, "", now))
    }

    @Test fun screenshotsAreCappedAtThreeAndReEncodedAsJpeg() {
        // The text file is skipped and d.png falls past the cap of three.
        val picked = listOf(png("a.png", 4000, 2000), File(dir, "notes.txt").apply { writeText("x") }, png("b.png"), png("c.png"), png("d.png"))
        val kept = FeedbackShots.accept(emptyList(), picked)
        assertEquals(listOf("a.png", "b.png", "c.png"), kept.map { it.name })
        val first = ImageIO.read(Base64.getDecoder().decode(FeedbackShots.encode(kept).first()).inputStream())
        // The 4000-pixel-wide shot comes back 1600 wide.
        assertEquals(1600, first.width)
    }

    @Test fun sendWaitsOutTheDwellThenPostsAndRecordsSent(): Unit = runBlocking {
        val m = DesktopModel(DesktopStore(dir))
        // Opened 2.6 s ago, yet send must not finish before 3.1 s after opening, so sendFeedback
        // waits out at least the remaining 0.5 s.
        val opened = System.currentTimeMillis() - 2600
        var outcome = ""
        // The email carries spaces, and the body check below shows they are trimmed.
        sendFeedback(m, opened, "hi", " me@example.com ", listOf(png("a.png")),
            onSent = { outcome += "sent" }, onFailed = { outcome += "failed" }, onFinally = { outcome += ";" })
        assertTrue(System.currentTimeMillis() - opened >= 3100)
        // onFinally runs once, after onSent.
        assertEquals("sent;", outcome)
        assertEquals("sent", m.saved.feedbackState)
        val body = Json.parseToJsonElement(posted.getValue("POST /feedback")).jsonObject
        assertEquals("hi", body["message"]!!.jsonPrimitive.content)
        assertEquals("me@example.com", body["email"]!!.jsonPrimitive.content)
        assertEquals(1, body["images"]!!.jsonArray.size)
    }

    @Test fun aRefusedSendShowsNotSentAndKeepsAsking(): Unit = runBlocking {
        status = 500
        val m = DesktopModel(DesktopStore(dir))
        var outcome = ""
        // Opened at time 0, long past, so no dwell wait applies.
        sendFeedback(m, 0, "hi", "", emptyList(), { outcome += "sent" }, { outcome += "failed" }, { outcome += ";" })
        assertEquals("failed;", outcome)
        // feedbackState stays empty after a failure, so the ask remains due.
        assertEquals("", m.saved.feedbackState)
    }
}
