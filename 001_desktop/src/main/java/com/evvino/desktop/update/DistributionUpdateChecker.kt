package com.evvino.desktop.update

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

/**
 * The real distribution checker: downloads the appcast over HTTPS
 * and decides, via [Appcast], whether a newer release ships for
 * this OS.
 *
 * ## Threat model of the channel itself
 *
 * The HTTPS transport protects the *feed*, not the *payload*. The
 * payload is checksum-pinned twice:
 *
 * 1. this checker only offers entries that carry an [AppcastEntry.sha256];
 * 2. the downloader re-verifies the downloaded bytes against the
 *    same checksum.
 *
 * So a DNS/CA/path compromise that serves a hostile installer fails
 * step 2 — but only if the attacker cannot also forge the appcast,
 * which is what TLS delivery and the host's security are for. This
 * file's job is to fail closed on everything *around* that.
 */
class DistributionUpdateChecker(
    private val currentVersion: Version,
    private val feedUrl: String = "https://vendor.example/downloads/appcast.xml",
    private val fetch: (String) -> ByteArray = ::httpGet,
) : UpdateChecker {

    override fun checkForUpdate(): UpdateCheckResult {
        // A non-https feed URL is rejected before any request is made, so an overridden feedUrl
        // cannot downgrade the transport.
        if (!feedUrl.startsWith("https://")) {
            return UpdateCheckResult.Failed("update feed must be https")
        }
        return try {
            val entries = Appcast.parse(fetch(feedUrl))
            val pick = Appcast.newestAbove(
                entries = entries,
                currentVersion = currentVersion,
                platform = Appcast.currentPlatform(),
            )
            when {
                pick == null ->
                    UpdateCheckResult.UpToDate
                // A release without a checksum is never offered.
                pick.sha256.isNullOrBlank() ->
                    UpdateCheckResult.Failed("release ${pick.version} has no checksum")
                else ->
                    UpdateCheckResult.UpdateAvailable(
                        version = pick.version.toString(),
                        downloadUrl = pick.downloadUrl,
                        sha256 = pick.sha256,
                        edSignature = pick.edSignature,
                    )
            }
        } catch (e: Exception) {
            // Any parse, network or size failure becomes Failed rather than UpToDate, so a broken
            // feed never looks like "no update".
            UpdateCheckResult.Failed(e.message ?: e::class.simpleName ?: "check failed")
        }
    }

    private companion object {
        /**
         * A new client per call; the 10 s connect and 20 s request timeouts bound how long a check
         * can block.
         */
        fun httpGet(url: String): ByteArray {
            val client = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(10))
                .followRedirects(HttpClient.Redirect.NEVER)
                .build()
            val response = client.send(
                HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(20))
                    .header("User-Agent", "SampleApp-Updater")
                    .GET()
                    .build(),
                HttpResponse.BodyHandlers.ofByteArray(),
            )
            // Only a plain 200 is accepted; with redirects disabled, a 3xx also fails here instead
            // of being followed to another host.
            check(response.statusCode() == 200) { "feed returned ${response.statusCode()}" }
            val body = response.body()
            // The body is fully buffered before this check, so the cap limits what reaches the
            // parser, not what is read; exactly 1,000,000 bytes passes.
            check(body.size <= 1_000_000) { "feed too large: ${body.size} bytes" }
            return body
        }
    }
}
