/*
 * Fetches the update feed, hands the bytes to Appcast for parsing and version selection, and turns
 * the outcome into an UpdateCheckResult. The fetch function is a constructor parameter that
 * defaults to httpGet, so other code can supply the feed bytes without a network call. The feed
 * URL check runs before fetch is called.
 */
package com.evvino.desktop.update

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

/**
 * The real [UpdateChecker] over the website-distribution channel: reads
 * appcast.xml from the site over https, picks the newest same-platform entry
 * above [currentVersion], and maps any fetch or parse failure to
 * [UpdateCheckResult.Failed] instead of throwing.
 */
class DistributionUpdateChecker(
    private val currentVersion: Version,
    private val feedUrl: String = DEFAULT_FEED_URL,
    private val fetch: (String) -> ByteArray = ::httpGet,
) : UpdateChecker {

    override suspend fun checkForUpdate(): UpdateCheckResult {
        // Because this check runs before fetch, an injected fetch is also never handed a non-https
        // URL.
        if (!feedUrl.startsWith("https://")) return UpdateCheckResult.Failed("update feed must be https")
        return try {
            val entries = Appcast.parse(fetch(feedUrl))
            val newest = Appcast.newestAbove(entries, currentVersion, Appcast.currentPlatform())
            when {
                newest == null -> UpdateCheckResult.UpToDate
                // A newer entry whose checksum is null or blank yields Failed, not UpToDate, so it
                // is never offered as an update.
                newest.sha256.isNullOrBlank() ->
                    UpdateCheckResult.Failed("release ${newest.version} has no checksum")
                else -> UpdateCheckResult.UpdateAvailable(
                    newest.version.toString(), newest.downloadUrl,
                    newest.sha256, newest.edSignature,
                )
            }
        } catch (e: Exception) {
            // The reason is the exception message if present, otherwise the exception's class
            // name, otherwise fixed text.
            UpdateCheckResult.Failed(e.message ?: e::class.simpleName ?: "check failed")
        }
    }

    companion object {
        const val DEFAULT_FEED_URL = "https://updates.example/downloads/appcast.xml"

        private fun httpGet(url: String): ByteArray {
            val client = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(10))
                .followRedirects(HttpClient.Redirect.NEVER)
                .build()
            val request = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(20))
                .header("User-Agent", "ExampleApp-Updater")
                .GET()
                .build()
            val response = client.send(request, HttpResponse.BodyHandlers.ofByteArray())
            if (response.statusCode() != 200) {
                throw IllegalStateException("feed returned ${response.statusCode()}")
            }
            val body = response.body()
            // The size limit is checked only after the whole body has been read into memory.
            if (body.size > 1_000_000) throw IllegalStateException("feed too large: ${body.size} bytes")
            return body
        }
    }
}
