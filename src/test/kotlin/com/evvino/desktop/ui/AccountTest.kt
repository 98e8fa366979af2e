/*
 * Tests account flows headlessly: the browser sign-in round trip, sign-out, the install-link form,
 * the lock row and the legal pages. The companion starts one StubServer on a free port for the
 * whole class and points Api.defaultBase at it, then restores the earlier base at the end. A test
 * that changes the base puts it back in a finally block. browser plays the user on a background
 * thread, and shown renders LegalPage repeatedly until an expected text appears.
 */
package com.evvino.desktop.ui

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.evvino.core.Account
import com.evvino.core.Api
import com.evvino.core.MarketScope
import com.evvino.desktop.DesktopLock
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.DesktopStore
import com.evvino.desktop.SignIn
import com.evvino.desktop.SignInNotFinished
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.legal_load_failed
import com.evvino.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.io.File
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Account jobs, headless, against the local stand-in (stubs/) for sign-in and the install link. */
class AccountTest {
    companion object {
        private lateinit var server: StubServer
        /**
         * Holds the base that was in force before the class ran, so stop can put it back.
         */
        private var before = ""

        @JvmStatic
        @BeforeAll
        fun start() {
            // Port 0 asks for any free port; the real one is read back from server.port. The temp
            // directory is server.dir, which the install-link test reads from.
            server = StubServer(0, Files.createTempDirectory("account-stub").toFile(), File("stubs/data")).start()
            before = Api.defaultBase
            Api.defaultBase = "http://127.0.0.1:${server.port}"
        }

        @JvmStatic
        @AfterAll
        fun stop() {
            server.stop()
            Api.defaultBase = before
        }

        /**
         * Form-encodes one key or value as UTF-8.
         */
        private fun enc(s: String) = URLEncoder.encode(s, Charsets.UTF_8)
    }

    /** A browser: opens the sign-in page, fills in [email] and submits, which sends it on to the
     *  app's loopback callback. */
    private fun browser(email: String): (URI) -> Unit = { uri ->
        Thread {
            // Redirects are followed, so the page read is the final one, and the POST below is
            // carried on to wherever the server sends it.
            val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()
            val page = http.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString()).body()
            // Every name/value attribute pair on the page is collected, in the order name then
            // value, and the email pair is appended. The result is joined as an
            // application/x-www-form-urlencoded body.
            val form = Regex("name=\"([^\"]+)\" value=\"([^\"]*)\"").findAll(page)
                .map { it.groupValues[1] to it.groupValues[2] }.plus("email" to email)
                .joinToString("&") { (k, v) -> enc(k) + "=" + enc(v) }
            // Only the side effects of the submit matter, so the response body is discarded.
            http.send(HttpRequest.newBuilder(URI("${Api.defaultBase}/auth/start"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.discarding())
        }.start()
    }

    @Test
    fun `sign in round trip - browser PKCE, loopback callback, token exchange`() {
        // SignIn.run is handed the opener; because browser works on its own thread, run can wait
        // for the loopback callback meanwhile.
        val r = runBlocking { SignIn.run(browser("me@example.com")) }
        assertEquals(43, r.token.length)
        assertEquals("me@example.com", r.account?.email)
        assertEquals("me@example.com", runBlocking { Api(r.token).me() }.email)
        // A callback without a code does not finish the sign-in.
        assertFailsWith<SignInNotFinished> {
            runBlocking {
                // This opener reads redirect_uri out of the sign-in URL's query and calls it
                // directly with error=access_denied and no code.
                SignIn.run { uri ->
                    val redirect = URLDecoder.decode(Regex("redirect_uri=([^&]+)").find(uri.rawQuery)!!.groupValues[1], Charsets.UTF_8)
                    Thread { HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI("$redirect?error=access_denied")).build(),
                        HttpResponse.BodyHandlers.discarding()) }.start()
                }
            }
        }
        // Signing out goes ahead here even when the server refuses the call.
        val m = DesktopModel(DesktopStore(Files.createTempDirectory("account-test").toFile()))
        // The server does not accept this token, so the server side of signOut fails.
        m.store.token = "unknown"
        m.signedIn = true
        // join waits for the sign-out job, so the asserts see its finished state.
        runBlocking { m.signOut().join() }
        assertFalse(m.signedIn)
        assertNull(m.store.token)
    }

    @Test
    fun `install link refuses an invalid address, then shows sent and failed`() = runBlocking {
        // The server writes install-link requests to this file; while it does not exist, nothing
        // has been sent.
        val inbox = File(server.dir, "install-links.jsonl")
        // The Api comes from a lambda, so form2 below, built before the base changes, still sends
        // to the new address.
        val form = InstallLinkForm({ Api() }, "settings_sync", "settings_sync")
        form.edit("not an address")
        assertFalse(form.send())
        assertTrue(form.invalid)
        assertFalse(inbox.exists())
        form.edit("me@example.com")
        assertTrue(form.send())
        assertTrue(form.sent && !form.failed && !form.invalid)
        assertTrue("me@example.com" in inbox.readText())
        // No server: the send fails.
        val form2 = InstallLinkForm({ Api() }, "settings_sync", "settings_sync")
        form2.edit("me@example.com")
        // Port 1 on loopback: the test expects nothing to answer there.
        Api.defaultBase = "http://127.0.0.1:1"
        try {
            assertFalse(form2.send())
            assertTrue(form2.failed && !form2.sent)
        } finally {
            // The class server's base is restored, not before, because later tests in this class
            // still need that server.
            Api.defaultBase = "http://127.0.0.1:${server.port}"
        }
    }

    @Test
    fun `the lock row turns the lock on, and without a system verifier nothing locks`() {
        val store = DesktopStore(Files.createTempDirectory("account-test").toFile())
        // Pro here comes from installLicense rather than account, and hasAnyPro still counts it.
        store.update { it.copy(installLicense = Account(pro = true, markets = MarketScope.All)) }
        val m = DesktopModel(store)
        assertTrue(m.hasAnyPro)
        runBlocking { lockRowSet("unlock", m) }
        assertTrue(m.saved.lockOn)
        // lockNeeded is expected to follow whether DesktopLock found a system verifier kind, so
        // the test holds on machines with or without one.
        assertEquals(DesktopLock.kind != null, m.lockNeeded)
    }

    /**
     * The header text is expected to be skipped and only the article kept; &amp; must decode to &,
     * and b and strong mark bold runs.
     */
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
        // Only the Terms URL returns a page; any other URL yields null, which drives the Privacy
        // load down the failure path.
        LegalSource.fetch = { url -> if (url == LegalKind.Terms.url) terms else null }
        try {
            // Traced: h1 and h2 become Heading, p becomes Para and li becomes Bullet, each holding
            // (text, bold) runs split at the b and strong tags.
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
            // A bare heading without the page structure above parses to null.
            assertNull(LegalParser.parse("<h1>Not found</h1>"))
            assertNull(runBlocking { LegalSource.load(LegalKind.Privacy.url) })

            // Rendered, the runs of one paragraph read back as a single text.
            assertTrue("You may use the app & its levels." in shown(LegalKind.Terms, "You may use the app & its levels."))
            val failed = runBlocking { getString(Res.string.legal_load_failed) }
            assertTrue(failed in shown(LegalKind.Privacy, failed))
        } finally {
            // Restoring fetch and clearing the cache keep this test's page out of other tests.
            LegalSource.fetch = fetchBefore
            LegalSource.clearCache()
        }
    }

    /** The texts LegalPage shows for [kind], once [until] is among them. */
    private fun shown(kind: LegalKind, until: String): List<String> {
        // The back callback does nothing here.
        val scene = ImageComposeScene(800, 600) { LegalPage(kind, "Legal") {} }
        try {
            // Waits up to 5 s. The texts from the last render are returned even if until never
            // appeared, so the caller's assert fails showing what was on screen.
            val end = System.currentTimeMillis() + 5000
            var texts = emptyList<String>()
            while (System.currentTimeMillis() < end) {
                scene.render()
                // Uses merged semantics; each node's text pieces are joined with ", ".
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
