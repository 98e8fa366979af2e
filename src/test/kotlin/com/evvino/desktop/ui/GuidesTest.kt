/*
 * Tests the guide shelf on DesktopModel: ownership, held-edition labels, the catalog kept on disk,
 * and the reader text cache. A per-test HttpServer answers each path from the answers map, or with
 * 404 and an error JSON when the path is missing there. Before each test, start writes a token
 * file into the store directory and serves a four-guide /guides catalog, where only a has a
 * currentLabel and d has no editions. Each test then fills in the account or text answers it needs
 * before the model calls.
 */
package com.evvino.desktop.ui

import com.evvino.core.AppError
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
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The guide shelf against a local stand-in: "path" → (status, JSON). */
class GuidesTest {
    @TempDir lateinit var dir: File
    private lateinit var server: HttpServer
    private val base = Api.defaultBase
    private val answers = mutableMapOf<String, Pair<Int, String>>()

    @BeforeEach fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val (code, text) = answers[ex.requestURI.path] ?: (404 to """{"error":"none"}""")
            val bytes = text.toByteArray()
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        Api.defaultBase = "http://127.0.0.1:${server.address.port}"
        // Written before any model is built, so the model reads this token from the store
        // directory.
        File(dir, "app-token").writeText("a".repeat(43))
        answers["/guides"] = 200 to """[
            {"id":"a","price":"$29","editions":{"current":"2026","currentLabel":"2026 edition"}},
            {"id":"b","price":"$29","editions":{"current":"2026"}},
            {"id":"c","price":"$29","editions":{"current":"2026"}},
            {"id":"d","price":"$19"}]"""
    }

    @AfterEach fun stop() { server.stop(0); Api.defaultBase = base }

    private fun model() = DesktopModel(DesktopStore(dir))

    @Test fun ownershipAndEditionLabelsComeFromTheAccount() = runBlocking {
        answers["/me"] = 200 to """{"guides":["a","b","c"],"guideEditions":{"b":"lifetime","c":"edition-2025"}}"""
        val m = model()
        m.refreshAccount()
        m.guides.load()
        // Destructured in catalog order a, b, c, d.
        val (a, b, c, d) = m.guides.guides
        assertTrue(m.guides.owns(a) && m.guides.owns(c))
        assertFalse(m.guides.owns(d))
        val label = { g: com.evvino.core.GuideInfo -> m.guides.heldLabel(g, "Lifetime") { "Edition $it" } }
        // Traced: a is owned and has a currentLabel, giving "2026 edition"; b holds "lifetime",
        // giving the passed "Lifetime"; c holds "edition-2025", and the lambda turns its year into
        // "Edition 2025"; d is not owned, giving null.
        assertEquals(listOf("2026 edition", "Lifetime", "Edition 2025", null), listOf(a, b, c, d).map(label))
        // The catalog is kept on disk: the next launch lists it before any fetch.
        assertEquals(listOf("a", "b", "c", "d"), model().guides.guides.map { it.id })
    }

    @Test fun aGuideGrantedToTheInstallOnlyIsOwned() = runBlocking {
        answers["/install/entitlement"] = 200 to """{"guides":["b"],"guideEditions":{"b":"lifetime"}}"""
        val m = model()
        // The grant comes from /install/entitlement, and true reports that the refresh succeeded.
        assertTrue(m.refreshInstallLicense())
        m.guides.load()
        val b = m.guides.guide("b")!!
        assertTrue(m.guides.owns(b) && !m.guides.owns(m.guides.guide("a")!!))
        assertEquals("Lifetime", m.guides.heldLabel(b, "Lifetime") { it })
    }

    @Test fun readerTextIsCachedAndARefusalClearsIt() = runBlocking {
        val m = model()
        m.guides.load()
        val g = m.guides.guide("a")!!
        // Nothing is cached before the first fetch.
        assertNull(m.guides.cachedText(g))
        answers["/guides/a/text"] = 200 to """{"title":"Setup","blocks":[{"t":"p","x":"Hi"}]}"""
        assertEquals("Setup", m.guides.fetchText(g).title)
        // A new model on the same directory finds the text, so the cache lives on disk.
        assertEquals("Hi", model().guides.cachedText(g)?.blocks?.single()?.x)
        answers["/guides/a/text"] = 403 to """{"error":"Not yours"}"""
        // A 403 surfaces as AppError.Server and also drops the cached text.
        assertFailsWith<AppError.Server> { m.guides.fetchText(g) }
        assertNull(m.guides.cachedText(g))
    }
}
