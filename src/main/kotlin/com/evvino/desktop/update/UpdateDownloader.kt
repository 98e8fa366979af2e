package com.evvino.desktop.update

import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.security.MessageDigest
import java.time.Duration

/**
 * Streams the update artifact from its HTTPS URL to a temporary file,
 * hashing it as it arrives, and only returns it if the SHA-256 matches the
 * expected value.
 */
object UpdateDownloader {
    // Hard cap on a single update download.
    const val MAX_BYTES = 400L * 1024 * 1024

    // The only host update artifacts may be fetched from.
    const val EXPECTED_HOST = "exampleapp.example"

    sealed interface Result {
        data class Downloaded(val file: File) : Result
        data class Failed(val reason: String) : Result
    }

    fun download(
        url: String,
        expectedSha256: String,
        onProgress: (bytesRead: Long, contentLength: Long) -> Unit = { _, _ -> },
    ): Result {
        // Fail closed on any URL that is not an https artifact from the
        // expected host.
        val parsed = runCatching { URI.create(url) }.getOrNull()
            ?: return Result.Failed("unreadable download URL")
        if (!parsed.scheme.equals("https", ignoreCase = true)) {
            return Result.Failed("refusing a non-https download")
        }
        if (!parsed.host.equals(EXPECTED_HOST, ignoreCase = true)) {
            return Result.Failed("refusing a download from ${parsed.host}")
        }
        // A SHA-256 hex digest is exactly 64 characters; either letter case is accepted here and
        // lowercased before comparing.
        if (expectedSha256.length != 64 ||
            !expectedSha256.all { it.isDigit() || it in 'a'..'f' || it in 'A'..'F' }
        ) {
            return Result.Failed("malformed checksum")
        }

        val cacheDir = File(System.getProperty("java.io.tmpdir"), "ExampleAppUpdate")
        cacheDir.mkdirs()
        // Derive the on-disk filename from the URL path so its extension
        // matches the artifact. Fall back to a generic name if the URL has
        // no path segment.
        val fileName = parsed.path.substringAfterLast('/').ifEmpty { "update.bin" }
        val outFile = File(cacheDir, fileName)
        // Removes any leftover file of the same name so stale bytes are never returned or appended
        // to.
        outFile.delete()

        return try {
            val client = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(15))
                .followRedirects(HttpClient.Redirect.NEVER)
                .build()
            val request = HttpRequest.newBuilder(parsed)
                .timeout(Duration.ofMinutes(10))
                .header("User-Agent", "ExampleApp-Updater")
                .GET()
                .build()
            val response = client.send(request, HttpResponse.BodyHandlers.ofInputStream())
            if (response.statusCode() != 200) {
                response.body().close()
                return Result.Failed("download returned ${response.statusCode()}")
            }

            // A missing or unparsable length becomes -1 and is only used for the final progress
            // report.
            val contentLength = response.headers().firstValue("content-length")
                .orElse("").toLongOrNull() ?: -1L
            val digest = MessageDigest.getInstance("SHA-256")
            var totalRead = 0L

            response.body().use { input ->
                outFile.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        // A read of -1 marks end of stream; bytes are counted before writing so
                        // the cap is enforced before the file grows past it.
                        if (read <= 0) break
                        totalRead += read
                        if (totalRead > MAX_BYTES) {
                            // The partial file is deleted before returning so a truncated artifact
                            // is never left behind.
                            output.close()
                            outFile.delete()
                            return Result.Failed("download exceeded 400MB")
                        }
                        digest.update(buffer, 0, read)
                        output.write(buffer, 0, read)
                    }
                }
            }

            // Hex-encodes the digest in lowercase, e.g. byte 0x0A becomes "0a", giving 64
            // characters.
            val actualSha256 = digest.digest().joinToString("") { "%02x".format(it) }
            if (!constantTimeEquals(actualSha256, expectedSha256.lowercase())) {
                outFile.delete()
                return Result.Failed("checksum mismatch")
            }

            // Progress is reported once, after verification; an unknown length falls back to the
            // bytes actually read.
            onProgress(totalRead, contentLength.takeIf { it > 0 } ?: totalRead)
            Result.Downloaded(outFile)
        } catch (exception: Exception) {
            // Any exception, including timeouts, also removes the partial file.
            outFile.delete()
            Result.Failed(exception.message ?: exception::class.simpleName ?: "download failed")
        }
    }

    // Constant-time comparison so the digest check does not leak how many
    // leading bytes matched.
    internal fun constantTimeEquals(a: String, b: String): Boolean {
        // Length differences return early; only content comparison is constant-time.
        if (a.length != b.length) return false
        var diff = 0
        for (i in a.indices) diff = diff or (a[i].code xor b[i].code)
        return diff == 0
    }
}
