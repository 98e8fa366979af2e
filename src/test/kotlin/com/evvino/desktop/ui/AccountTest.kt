package com.evvino.desktop.ui

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.evvino.core.Account
import com.evvino.core.Api
import com.evvino.core.MarketScope
import com.evvino.core.Pkce
import com.evvino.desktop.DesktopLock
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.DesktopStore
import com.evvino.desktop.SignIn
import com.evvino.desktop.SignInNotFinished
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.legal_load_failed
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Account jobs, headless, against a local stand-in for the sign-in pages and the install link. */
class AccountTest {
    companion object {
        private lateinit var server: HttpServer
        private var before = ""
        val posted = mutableListOf<Pair<String, String>>()
        @Volatile var challenge = ""
        @Volatile var linkStatus = 200

        private fun query(q: String?) = q.orEmpty().split('&').associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8)
        }

        @JvmStatic
        @BeforeAll
        fun start() {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/") { ex ->
                val path = ex.requestURI.path
                val body = ex.requestBody.readBytes().decodeToString()
                synchronized(posted) { posted += path to body }
                if (path == "/auth/start") {
                    // The sign-in page, already signed in: back to the app with a code.
                    val q = query(ex.requestURI.rawQuery)
                    challenge = q.getValue("code_challenge")
                    ex.responseHeaders.add("Location", "${q["redirect_uri"]}?code=c1&state=${q["state"]}")
                    ex.sendResponseHeaders(302, -1)
                    ex.close()
                    return@createContext
                }
                val (code, text) = when (path) {
                    "/auth/token" -> {
                        val verifier = Regex("\"verifier\":\"([^\"]+)\"").find(body)!!.groupValues[1]
                        if (Pkce.challengeOf(verifier) == challenge) 200 to """{"token":"${"t".repeat(43)}","account":{"email":"a@b.co"}}"""
                        else 400 to """{"error":"bad verifier"}"""
                    }
                    "/install-link" -> linkStatus to "{}"
                    else -> 200 to "{}"
                }
                val bytes = text.toByteArray()
                ex.sendResponseHeaders(code, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            server.start()
            before = Api.defaultBase
            Api.defaultBase = "http://127.0.0.1:${server.address.port}"
        }

        @JvmStatic
        @AfterAll
        fun stop() {
            server.stop(0)
            Api.defaultBase = before
        }
    }

    /** A browser: follows the sign-in page's redirect to the app's loopback callback. */
    private val browser: (URI) -> Unit = { uri ->
        Thread {
            HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()
                .send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.discarding())
        }.start()
    }

    @Test
    fun `sign in round trip - browser PKCE, loopback callback, token exchange`() {
        val r = runBlocking { SignIn.run(browser) }
        assertEquals("t".repeat(43), r.token)
        assertEquals("a@b.co", r.account?.email)
        val exchange = synchronized(posted) { posted.last { it.first == "/auth/token" }.second }
        assertTrue("\"code\":\"c1\"" in exchange && "\"platform\":\"${SignIn.platform()}\"" in exchange, exchange)
        // A callback without a code does not finish the sign-in.
        assertFailsWith<SignInNotFinished> {
            runBlocking {
                SignIn.run { uri ->
                    val redirect = query(uri.rawQuery).getValue("redirect_uri")
                    browser(URI("$redirect?error=access_denied"))
                }
            }
        }
    }

    @Test
    fun `install link refuses an invalid address, then shows sent and failed`() = runBlocking {
        val form = InstallLinkForm({ Api() }, "settings_sync", "settings_sync")
        val asked = { synchronized(posted) { posted.count { it.first == "/install-link" } } }
        val n = asked()
        form.edit("not an address")
        assertFalse(form.send())
        assertTrue(form.invalid)
        assertEquals(n, asked())
        form.edit("me@example.com")
        assertTrue(form.send())
        assertTrue(form.sent && !form.failed && !form.invalid)
        assertTrue("\"me@example.com\"" in synchronized(posted) { posted.last { it.first == "/install-link" }.second })
        linkStatus = 500
        try {
            assertFalse(form.send())
            assertTrue(form.failed && !form.sent)
        } finally {
            linkStatus = 200
        }
    }

    @Test
    fun `the lock row turns the lock on, and without a system verifier nothing locks`() {
        val store = DesktopStore(Files.createTempDirectory("account-test").toFile())
        store.update { it.copy(installLicense = Account(pro = true, markets = MarketScope.All)) }
        val m = DesktopModel(store)
        assertTrue(m.hasAnyPro)
        runBlocking { lockRowSet("unlock", m) }
        assertTrue(m.saved.lockOn)
        assertEquals(DesktopLock.kind != null, m.lockNeeded)
    }

    private val terms = """
        <html><body><header><p>Skip me</p></header>
        <article><h1>Terms of Service</h1><p>Last updated</p>
        <h2>1. Use</h2><p>You may use the app &amp; its <b>levels</b>.</p>
        <ul><li>One <strong>bullet</strong></li></ul></article></body></html>
    """.trimIndent()

    @Test
    fun `legal page parses the page it is given and shows the error state when the fetch fails`() {
        LegalSource.clearCache()
        val fetchBefore = LegalSource.fetch
        LegalSource.fetch = { url -> if (url == LegalKind.Terms.url) terms else null }
        try {
            val doc = runBlocking { LegalSource.load(LegalKind.Terms.url) }!!
            assertEquals("Terms of Service", doc.title)
            assertEquals(
                listOf(
                    LegalBlock.Heading("Terms of Service"),
                    LegalBlock.Para(listOf("Last updated" to false)),
                    LegalBlock.Heading("1. Use"),
                    LegalBlock.Para(listOf("You may use the app & its " to false, "levels" to true, "." to false)),
                    LegalBlock.Bullet(listOf("One " to false, "bullet" to true)),
                ),
                doc.blocks,
            )
            assertNull(LegalParser.parse("<h1>Not found</h1>"))
            assertNull(runBlocking { LegalSource.load(LegalKind.Privacy.url) })

            assertTrue("You may use the app & its levels." in shown(LegalKind.Terms, "You may use the app & its levels."))
            val failed = runBlocking { getString(Res.string.legal_load_failed) }
            assertTrue(failed in shown(LegalKind.Privacy, failed))
        } finally {
            LegalSource.fetch = fetchBefore
            LegalSource.clearCache()
        }
    }

    /** The texts LegalPage shows for [kind], once [until] is among them. */
    private fun shown(kind: LegalKind, until: String): List<String> {
        val scene = ImageComposeScene(800, 600) { LegalPage(kind, "Legal") {} }
        try {
            val end = System.currentTimeMillis() + 5000
            var texts = emptyList<String>()
            while (System.currentTimeMillis() < end) {
                scene.render()
                texts = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }
                    .mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } }
                if (until in texts) break
                Thread.sleep(20)
            }
            return texts
        } finally {
            scene.close()
        }
    }
}
