package com.evvino.desktop.update

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

/**
 * [UpdateChecker] backed by a Sparkle-format appcast feed.
 *
 * Pull-based and side-effect-free: [checkForUpdate] only *reads* the feed, it never downloads or
 * installs anything. Acting on an [UpdateCheckResult.UpdateAvailable] is left to the caller.
 */
class DistributionUpdateChecker(
    private val currentVersion: Version,
    private val feedUrl: String = DEFAULT_FEED_URL,
    private val fetch: (String) -> ByteArray = ::httpGet,
) : UpdateChecker {
    override suspend fun checkForUpdate(): UpdateCheckResult {
        if (!feedUrl.startsWith("https://")) {
            // Only ever pull the update feed over HTTPS — a tampered or mistyped cleartext feed
            // URL must be rejected before any bytes are fetched (defense in depth on top of
            // Appcast.parse's per-enclosure scheme check).
            return UpdateCheckResult.Failed("update feed must be https")
        }
        return try {
            val entries = Appcast.parse(fetch(feedUrl))
            // An unrecognised OS passes null, so only entries without sparkle:os can match.
            val newest = Appcast.newestAbove(entries, currentVersion, Appcast.currentPlatform())
                ?: return UpdateCheckResult.UpToDate
            if (newest.sha256.isNullOrBlank()) {
                // Without a checksum there is nothing to verify a download against — refuse to
                // offer it as an installable update at all (UpdateCheckResult.Failed, not an
                // UpdateAvailable the caller would be tempted to act on).
                UpdateCheckResult.Failed("release ${newest.version} has no checksum")
            } else {
                UpdateCheckResult.UpdateAvailable(
                    version = newest.version.toString(),
                    url = newest.downloadUrl,
                    sha256 = newest.sha256,
                    edSignature = newest.edSignature,
                )
            }
        } catch (error: Exception) {
            // Any exception from fetch or parsing becomes Failed, including the status and size
            // checks. The message falls back to the exception's class name.
            UpdateCheckResult.Failed(error.message ?: error::class.simpleName ?: "check failed")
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
            // Only 200 is accepted; 204 and other success codes also fail.
            check(response.statusCode() == 200) { "feed returned ${response.statusCode()}" }
            val body = response.body()
            // The whole body is already in memory here; this only rejects feeds above 1,000,000
            // bytes.
            check(body.size <= 1_000_000) { "feed too large: ${body.size} bytes" }
            return body
        }
    }
}
