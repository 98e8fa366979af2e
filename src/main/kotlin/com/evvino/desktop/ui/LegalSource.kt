/*
 * Loads a LegalDoc per URL by running the fetch hook and then LegalParser.parse, keeping successes
 * in a URL-keyed map. Failures aren't stored, so a later load retries, and clearCache forces a
 * refetch.
 */
package com.evvino.desktop.ui

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches and caches the legal document from the live page. There is no bundled
 * fallback: if the fetch or parse fails, [load] returns null.
 *
 * [fetch] is replaceable, so the page HTML can come from elsewhere.
 */
object LegalSource {
    /**
     * Built only when the default fetch first runs; connecting may take up to 10 s and the whole
     * request up to 12 s.
     */
    private val http: HttpClient by lazy {
        HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build()
    }

    private val cache = HashMap<String, LegalDoc>()

    /** Returns the raw page HTML, or null on any failure or a non-200 status. Overridable. */
    @Volatile
    var fetch: suspend (String) -> String? = { url ->
        withContext(Dispatchers.IO) {
            // Any exception, such as a timeout or a malformed URI, becomes null; the blocking send
            // runs on the IO dispatcher.
            runCatching {
                val req = HttpRequest.newBuilder(URI(url))
                    .timeout(Duration.ofSeconds(12))
                    .header("Accept", "text/html")
                    .GET()
                    .build()
                val resp = http.send(req, HttpResponse.BodyHandlers.ofString())
                if (resp.statusCode() == 200) resp.body() else null
            }.getOrNull()
        }
    }

    /** The parsed doc for [url], fetched once and cached. Null if it can't be fetched/parsed. */
    suspend fun load(url: String): LegalDoc? {
        // The lock covers only the lookup and the store, so concurrent first loads of one URL may
        // each fetch, and the last store wins.
        synchronized(cache) { cache[url] }?.let { return it }
        val html = fetch(url) ?: return null
        val doc = LegalParser.parse(html) ?: return null
        synchronized(cache) { cache[url] = doc }
        return doc
    }

    fun clearCache() = synchronized(cache) { cache.clear() }
}
