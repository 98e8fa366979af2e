/*
 * Runs DesktopModel on a temporary directory against an in-process HTTP server that serves canned
 * JSON per request. Api.defaultBase points at the server for each test and is restored afterwards.
 * The server records the body of each request that is not a GET, so tests can check what was
 * pushed. The tests cover trial days and Pro access, sync pull and push, the lock gate, refusing
 * to empty the last pick, saved state across restarts, and the stats queue.
 */
package com.evvino.desktop

import com.evvino.core.Api
import com.evvino.core.Market
import com.evvino.core.SyncAnswer
import com.evvino.core.SyncData
import com.evvino.core.lbtJson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The model as the program builds it: `DesktopModel(DesktopStore(dir))`, against a local server. */
class ModelTest {
    @TempDir lateinit var dir: File
    private lateinit var server: HttpServer
    private var base = Api.defaultBase
    /** Path → JSON answer; a missing path answers 404. */
    private val answers = mutableMapOf<String, String>()
    /** "METHOD path" → body of each request that carried one. */
    private val sent = mutableListOf<Pair<String, String>>()
    /**
     * 43 characters, a shape the store keeps; a malformed token is dropped, as a later test shows.
     */
    private val token = "a".repeat(43)

    @BeforeEach fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val key = "${ex.requestMethod} ${ex.requestURI.path}"
            // The handler can run on server threads, so every access to sent is synchronised.
            if (ex.requestMethod != "GET") synchronized(sent) { sent += key to ex.requestBody.readBytes().decodeToString() }
            val body = answers[key]?.toByteArray()
            // A missing answer is sent as 404 with no body. A length of -1 tells HttpServer there
            // is none.
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        server.start()
        Api.defaultBase = "http://127.0.0.1:${server.address.port}"
    }

    @AfterEach fun stop() { server.stop(0); Api.defaultBase = base }

    private fun model() = DesktopModel(DesktopStore(dir))

    /**
     * Setting a trial token and an end instant is enough to give Pro until that instant.
     */
    private fun DesktopModel.trialUntil(end: Instant) = change { it.copy(trialToken = "trial", trialEndsAt = end.toString()) }

    @Test fun trialDaysLeftAndProAccess() {
        val m = model()
        val now = Instant.now()
        assertFalse(m.hasAnyPro)
        assertNull(m.trialDaysLeft(now))
        m.trialUntil(now + Duration.ofHours(25))
        // 25 hours left counts as 2 days, so part days round up.
        assertEquals(2, m.trialDaysLeft(now))
        // With 30 minutes left, the count is 1.
        assertEquals(1, m.trialDaysLeft(now + Duration.ofHours(24) + Duration.ofMinutes(30)))
        assertTrue(m.hasAnyPro && m.hasPro("US"))
        // A trial that ended a minute ago gives no Pro and no days left.
        m.trialUntil(now - Duration.ofMinutes(1))
        assertFalse(m.hasAnyPro || m.hasPro("US"))
        assertNull(m.trialDaysLeft(now))
    }

    @Test fun syncAdoptsNewerServerCopyElsePushes() = runBlocking {
        // The token file is written before the model is built, so the model starts signed in.
        File(dir, "app-token").writeText(token)
        val m = model()
        m.trialUntil(Instant.now() + Duration.ofDays(3))
        val remote = m.snapshot().copy(favorites = listOf("AT"), favoritesTitle = "Mine")
        // The server copy carries its own syncAt, which the model stores after adopting the copy.
        answers["GET /sync"] = lbtJson.encodeToString(SyncAnswer.serializer(), SyncAnswer(2, remote, "2030-01-01T00:00:00Z"))
        m.pullSync()
        assertEquals(listOf("AT"), m.saved.favorites)
        assertEquals("Mine", m.saved.favoritesTitle)
        assertEquals("2030-01-01T00:00:00Z", m.saved.syncAt)
        // Adopting the server copy sends nothing back.
        assertTrue(sent.isEmpty())
        // No server copy: ours is pushed.
        answers["GET /sync"] = lbtJson.encodeToString(SyncAnswer.serializer(), SyncAnswer(2, null, null))
        // With no server copy, the local snapshot is pushed, and the syncAt in the PUT answer is
        // stored.
        answers["PUT /sync"] = lbtJson.encodeToString(SyncAnswer.serializer(), SyncAnswer(2, null, "2030-01-02T00:00:00Z"))
        m.pullSync()
        assertEquals(m.snapshot(), lbtJson.decodeFromString(SyncData.serializer(), sent.single { it.first == "PUT /sync" }.second))
        assertEquals("2030-01-02T00:00:00Z", m.saved.syncAt)
        assertFalse(m.syncFailed)
    }

    @Test fun lockNeededOnlyWithLockOnProAndLocked() {
        val m = model()
        m.change { it.copy(lockOn = true) }
        // The lock is on but there is no Pro yet, so no lock is needed.
        assertFalse(m.lockNeeded)
        m.trialUntil(Instant.now() + Duration.ofDays(1))
        // Only a platform with an OS factor (Touch ID / Windows Hello) can lock.
        assertEquals(SignIn.platform() in setOf("macos", "windows"), m.lockNeeded)
        // Once unlocked, the lock is no longer needed.
        m.unlocked = true
        assertFalse(m.lockNeeded)
    }

    @Test fun pickEditsRefuseEmptyingTheLastTicker() = runBlocking {
        // Tickers are served in lowercase and read back in uppercase.
        answers["GET /markets"] = lbtJson.encodeToString(ListSerializer(Market.serializer()),
            listOf(Market("US", "US", listOf("spy", "qqq"))))
        val m = model()
        m.refresh()
        m.toggleFavorite("US")
        assertEquals(listOf("SPY", "QQQ"), m.picked("US"))
        // Making US a favourite sets a message, which is cleared before the next check.
        assertNotNull(m.message)
        m.message = null
        m.toggleSymbol("SPY", "US")
        assertEquals(listOf("QQQ"), m.picked("US"))
        assertNull(m.message)
        m.toggleSymbol("QQQ", "US")
        // Removing the last picked ticker is refused: QQQ stays and a message is set.
        assertEquals(listOf("QQQ"), m.picked("US"))
        assertNotNull(m.message)
        // The market list and the picks are there after a restart, before any refresh.
        assertEquals(listOf("QQQ"), model().picked("US"))
    }

    @Test fun settingsAndTokenSurviveARestartAndAMalformedTokenIsDropped() {
        val m = model()
        m.store.token = token
        m.change { it.copy(language = "de", favoritesTitle = "Desk") }
        val again = model()
        assertTrue(again.signedIn)
        assertEquals("de", Languages.current(again.saved.language))
        assertEquals("Desk", again.saved.favoritesTitle)
        // A malformed token file makes the model start signed out, and the store reports no token.
        File(dir, "app-token").writeText("not a token")
        assertFalse(model().signedIn)
        assertNull(DesktopStore(dir).token)
    }

    @Test fun usageEventsAreQueuedThenSentToTheStatsAddress() {
        // Stats reads its address from this property, so it posts to the local server.
        System.setProperty("lbt.stats", "${Api.defaultBase}/v1/events")
        try {
            answers["POST /v1/events"] = "{}"
            Stats.attach(model())
            Stats.screen("home")
            val queue = File(dir, "stats-queue.json")
            // An event is first queued to stats-queue.json, and is sent only on flush.
            waitFor { queue.exists() && "screen_viewed" in queue.readText() }
            Stats.flush()
            waitFor { synchronized(sent) { sent.any { it.first == "POST /v1/events" } } }
            val body = synchronized(sent) { sent.first { it.first == "POST /v1/events" }.second }
            // The request body holds a batch with the event and its screen name.
            assertTrue("\"batch\"" in body && "screen_viewed" in body && "\"home\"" in body)
            // After a successful send, the event leaves the queue file.
            waitFor { "screen_viewed" !in queue.readText() }
        } finally {
            System.clearProperty("lbt.stats")
        }
    }

    /**
     * Unlike the helper in AppLinkTest, this one fails the test when 5 s pass without the check
     * holding.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue(System.currentTimeMillis() < end, "timed out")
            Thread.sleep(20)
        }
    }
}
