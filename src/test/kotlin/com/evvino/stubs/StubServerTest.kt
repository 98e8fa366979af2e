package com.evvino.stubs

import com.evvino.core.Api
import com.evvino.core.AppError
import com.evvino.core.FeedbackBody
import com.evvino.core.MarketStatus
import com.evvino.core.Pkce
import com.evvino.core.Schedule
import com.evvino.core.SyncData
import com.evvino.core.sendInstallLink
import kotlinx.coroutines.runBlocking
import java.io.File
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The program's Api against the local stand-in, at Wednesday 2026-12-16 10:00 in New York. */
class StubServerTest {
    private val now = Instant.parse("2026-12-16T15:00:00Z")
    private val dir = Files.createTempDirectory("stubs").toFile()
    private lateinit var server: StubServer
    private val http = HttpClient.newHttpClient()
    private val install = UUID.randomUUID().toString()

    @BeforeTest fun start() {
        server = StubServer(0, dir, File("stubs/data"), Clock.fixed(now, ZoneOffset.UTC)).start()
        Api.defaultBase = "http://127.0.0.1:${server.port}"
    }

    @AfterTest fun stop() {
        server.stop()
        dir.deleteRecursively()
    }

    private fun post(url: String, body: String, type: String = "application/x-www-form-urlencoded"): HttpResponse<String> =
        http.send(HttpRequest.newBuilder(URI(url)).header("Content-Type", type).header("X-App-Key", "usageStatsEnabled")
            .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString())

    /** The browser's part of a sign-in: the form on the start page, answered by a redirect with code and state. */
    private fun browserSignIn(pkce: Pkce, email: String): Pair<String, String> {
        val start = URI(Pkce.startUrl(pkce.challenge, "http://127.0.0.1:9/auth"))
        assertTrue("Sign in" in http.send(HttpRequest.newBuilder(start).build(), HttpResponse.BodyHandlers.ofString()).body())
        val back = post("${Api.defaultBase}/auth/start", start.rawQuery + "&email=" + URLEncoder.encode(email, Charsets.UTF_8))
        assertEquals(302, back.statusCode())
        return Pkce.callback(URI(back.headers().firstValue("Location").get()).rawQuery)!!
    }

    private fun token(email: String): String = Pkce.make().let { p ->
        browserSignIn(p, email).let { (code, state) -> runBlocking { Api().exchange(code, state, p.verifier, "linux").token } }
    }

    @Test fun marketsAndTheFreeScheduleFollowTheSessionClock(): Unit = runBlocking {
        assertEquals(listOf("US", "AT", "EU"), Api().markets().map { it.code })
        val schedule = Schedule(Api().next())
        // US opens 09:30 New York and frees 90 minutes later; Europe's release was this morning.
        assertEquals(MarketStatus.FreeAt(Instant.parse("2026-12-16T16:00:00Z")), schedule.status("US", now))
        assertEquals(MarketStatus.FreeNow, schedule.status("EU", now))
    }

    @Test fun todaysLevelsChartAndPineReachProBeforeTheFreeRelease(): Unit = runBlocking {
        val free = Api(installToken = install).levels("US")
        assertFalse(free.isOpen)
        assertNull(free.symbols)
        server.grantPro(installToken = install, markets = listOf("US"))
        val pro = Api(installToken = install).levels("US")
        assertTrue(pro.isOpen)
        // Floor pivot of SPY's last bar in bars.json: (578.85 + 571.05 + 572.34) / 3.
        assertEquals(574.08, pro.symbols!!.getValue("SPY").lines.single { it.kind == "pivot" }.value)
        assertEquals(640, ImageIO.read(Api(installToken = install).chartImage(pro.chartFor("SPY")!!)!!.inputStream()).width)
        assertNull(Api().chartImage(pro.chartFor("SPY")!!))
        assertTrue("indicator(\"Sample Vendor US Levels\"" in Api(installToken = install).pine("US"))
    }

    @Test fun signInIssuesATokenOnlyForTheVerifierOfTheChallenge(): Unit = runBlocking {
        val (code, state) = browserSignIn(Pkce.make(), "ann@example.com")
        assertFailsWith<AppError.Server> { Api().exchange(code, state, Pkce.make().verifier, "linux") }
        val pkce = Pkce.make()
        val (code2, state2) = browserSignIn(pkce, "ann@example.com")
        val r = Api().exchange(code2, state2, pkce.verifier, "macos")
        assertTrue(Regex("[A-Za-z0-9_-]{43}").matches(r.token))
        assertEquals("ann@example.com", Api(r.token).me().email)
        Api(r.token).signOut()
        assertFailsWith<AppError.SignedOut> { Api(r.token).me() }
    }

    @Test fun accountKeepsSyncDataAndPasskeysUntilDeleted(): Unit = runBlocking {
        val api = Api(token("bo@example.com"))
        assertNull(api.syncGet().data)
        assertEquals(now.toString(), api.syncPut(SyncData(favorites = listOf("US"))).updatedAt)
        assertEquals(listOf("US"), api.syncGet().data!!.favorites)
        assertFailsWith<AppError.Server> { api.setPasskeyAlways(true) }
        val add = URI(api.passkeys().addUrl)
        post("${Api.defaultBase}/passkeys/add", add.rawQuery + "&name=Laptop")
        api.setPasskeyAlways(true)
        val keys = api.passkeys()
        assertEquals("Laptop", keys.passkeys.single().name)
        assertTrue(keys.always)
        api.removePasskey(keys.passkeys.single().id)
        assertTrue(api.passkeys().passkeys.isEmpty())
        api.deleteAccount()
        assertFailsWith<AppError.SignedOut> { api.me() }
    }

    @Test fun trialRunsThreeDaysAndAPurchaseOnlyCountsOnceGrantedAndAttached(): Unit = runBlocking {
        val trial = Api().trialBegin(install)
        assertTrue(trial.firstTime && trial.active)
        assertEquals(now.plusSeconds(3 * 86400).toString(), trial.endsAt)
        assertFalse(Api().trialBegin(install).firstTime)
        assertTrue(Api(trialToken = trial.token).levels("AT").isOpen)
        assertEquals("$19", Api().prices().monthly)
        assertFalse(Api().installEntitlement(install).pro)
        server.grantPro(installToken = install)
        val orders = Api().installEntitlement(install).orders
        val account = Api(token("cy@example.com"))
        assertFalse(account.me().pro)
        assertTrue(account.installAttach(install, orders).ok)
        assertTrue(account.me().covers("AT"))
    }

    @Test fun guideTextAndFileAreServedOnlyToTheirOwner(): Unit = runBlocking {
        val api = Api(token("di@example.com"))
        assertEquals(listOf("opening-range", "pivot-code"), api.guides().map { it.id })
        assertFailsWith<AppError.Server> { api.guideText("opening-range", "de", null) }
        server.grantPro(email = "di@example.com", pro = false, guides = listOf("opening-range"))
        assertEquals(listOf("opening-range"), api.me().guides)
        assertEquals("Das Eröffnungsspannen-Handbuch", api.guideText("opening-range", "de", null).title)
        assertTrue(String(api.guideFile("opening-range", null)).startsWith("date,symbol"))
    }

    @Test fun messagesAndUsageEventsAreValidatedThenStored(): Unit = runBlocking {
        val e = assertFailsWith<AppError.Server> { Api().message("help", "Ed", "not-an-email", "Hi", "linux", "1.2.0", 4000) }
        assertEquals("Enter a valid e-mail address.", e.message)
        Api().message("help", "Ed", "ed@example.com", "Hi", "linux", "1.2.0", 4000)
        Api().review(5, "Ed", "Clear levels", "", "linux", "1.2.0", 4000)
        Api().feedback(FeedbackBody("bug", "", "Crash on start", "linux", "1.2.0", "Linux", "Linux 6", "4000"))
        Api().tickerRequest("MSFT", "", 4000, "linux")
        Api().heard("A friend")
        assertTrue(sendInstallLink(Api(), "ed@example.com", "settings", "linux", "en"))
        assertEquals(200, post("${Api.defaultBase}/v1/events", """{"batch":[{"event":"screen_viewed","install_id":"$install"}]}""", "application/json").statusCode())
        for (f in listOf("messages", "reviews", "feedback", "ticker-requests", "heard", "install-links", "events")) {
            assertEquals(1, File(dir, "$f.jsonl").readLines().size, f)
        }
    }
}
