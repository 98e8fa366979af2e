/*
 * Keeps one first-run video cached per platform and language. attach sets the cache directory, and
 * prepare starts a single daemon worker that downloads the manifest, stores it, and downloads the
 * chosen entry. ready and expected read that stored manifest back to find the file or to report
 * that one is on its way. The caller and the worker share only dir and running, both volatile.
 * Until attach runs, prepare does nothing and ready returns null.
 */
package com.evvino.desktop

import com.evvino.core.Api
import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.security.MessageDigest
import java.time.Duration
import java.util.Locale
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * First-run video for macOS/Windows: a manifest and the matching MP4 are
 * fetched in the background. The MP4 goes to a temp file that is verified by
 * size + sha256 before it is renamed into the cache directory.
 */
object VideoStore {
    /**
     * pick checks url, bytes and sha256; length and poster are not read here.
     */
    @Serializable data class Entry(val url: String, val bytes: Long, val sha256: String, val length: Double = 0.0, val poster: String? = null)
    /**
     * videos is keyed first by platform ("mac" or "windows"), then by language tag.
     */
    @Serializable data class Manifest(val version: Int = 0, val videos: Map<String, Map<String, Entry>> = emptyMap())

    /**
     * Ignoring unknown keys lets the manifest gain fields without making decoding fail.
     */
    private val json = Json { ignoreUnknownKeys = true }
    @Volatile private var dir: File? = null
    @Volatile private var running = false

    /** True while the background prepare worker is running. */
    val busy: Boolean get() = running

    fun attach(appDir: File) {
        dir = File(appDir, "firstrun-video").also { it.mkdirs() }
    }

    // Maps an os.name value to a manifest platform key, or null when unsupported.
    fun platformKey(os: String = System.getProperty("os.name") ?: ""): String? {
        // Matching is by substring, so "Mac OS X" gives "mac" and "Windows 11" gives "windows".
        val n = os.lowercase()
        return when {
            "mac" in n -> "mac"
            "win" in n -> "windows"
            else -> null
        }
    }

    fun pick(m: Manifest, platform: String, language: String): Pair<String, Entry>? {
        // Only manifest version 1 is accepted; any other version means there is no video.
        if (m.version != 1) return null
        val byLang = m.videos[platform] ?: return null
        // Tries the full tag, then its base, then English, so "pt-BR" tries "pt-BR", "pt", "en";
        // an entry that fails the checks falls through to the next tag.
        listOf(language, language.substringBefore('-'), "en").forEach { tag ->
            val e = byLang[tag] ?: return@forEach
            // Requires an https URL, a size from 1 to 60,000,000 bytes and a 64-character hash.
            if (e.url.startsWith("https://") && e.bytes in 1..60_000_000 && e.sha256.length == 64) return tag to e
        }
        return null
    }

    /**
     * The first 16 hash characters go into the name, e.g. "mac-en-<16 chars>.mp4", so a changed
     * video gets a new file.
     */
    private fun fileFor(platform: String, lang: String, sha: String) =
        dir?.let { File(it, "$platform-$lang-${sha.take(16)}.mp4") }

    private val cacheFile get() = dir?.let { File(it, "manifest.json") }

    private fun cached(): Manifest? =
        runCatching { json.decodeFromString<Manifest>(cacheFile!!.readText()) }.getOrNull()

    private fun testFile(): File? {
        val path = System.getProperty("lbt.video") ?: return null
        // The local override is honoured only when the API base is a loopback address.
        if (!Api.defaultBase.startsWith("http://127.0.0.1:")) return null
        return File(path).takeIf { it.isFile }
    }

    /** The verified cached MP4 for this platform and language, or null. */
    fun ready(language: String = Locale.getDefault().toLanguageTag()): File? {
        testFile()?.let { return it }
        val platform = platformKey() ?: return null
        val m = cached() ?: return null
        val (lang, e) = pick(m, platform, language) ?: return null
        // Only the size is rechecked here; the hash was verified before the rename.
        return fileFor(platform, lang, e.sha256)?.takeIf { it.isFile && it.length() == e.bytes }
    }

    /** True when no file is ready yet but one is expected: the cached manifest
     *  has an entry for this platform and language, or no manifest is cached
     *  while the fetch is still running. */
    fun expected(language: String = Locale.getDefault().toLanguageTag()): Boolean =
        if (testFile() != null || ready(language) != null) false
        else platformKey()?.let { p -> (cached()?.let { pick(it, p, language) } != null || (cached() == null && running)) } ?: false

    /**
     * Fetches the manifest and, if needed, downloads the selected video on one
     * daemon worker. The download is verified by size and sha256, then renamed
     * into place and stale variants of the same platform and language are swept.
     */
    fun prepare(
        language: String = Locale.getDefault().toLanguageTag(),
        manifestUrl: String = "${Api.defaultBase}/video/manifest",
    ) {
        val platform = platformKey() ?: return
        // Returns without starting a worker if attach has not run or a worker is already busy.
        if (dir == null || running) return
        running = true
        Thread {
            try {
                val http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build()
                val resp = http.send(HttpRequest.newBuilder(URI(manifestUrl)).timeout(Duration.ofSeconds(8)).build(), HttpResponse.BodyHandlers.ofString())
                if (resp.statusCode() != 200) return@Thread
                val body = resp.body() ?: return@Thread
                // Decoding comes before the write, so a body that fails to parse is never cached.
                val m = json.decodeFromString<Manifest>(body)
                Paths.write(cacheFile!!, body)
                val (lang, e) = pick(m, platform, language) ?: return@Thread
                val dest = fileFor(platform, lang, e.sha256)!!
                // The current variant is already on disk at full size, so there is nothing to
                // download.
                if (dest.isFile && dest.length() == e.bytes) return@Thread
                // The temp file sits in the cache directory, so the rename stays within one
                // directory.
                val tmp = File(dir, "download.tmp")
                try {
                    val r = http.send(HttpRequest.newBuilder(URI(e.url)).timeout(Duration.ofSeconds(60)).build(), HttpResponse.BodyHandlers.ofFile(tmp.toPath()))
                    if (r.statusCode() == 200 && tmp.length() == e.bytes && sha256(tmp) == e.sha256) {
                        // Older variants for this platform and language are removed before the
                        // verified file takes their place.
                        dir!!.listFiles()?.filter { it.name.startsWith("$platform-$lang-") && it != dest }?.forEach { it.delete() }
                        tmp.renameTo(dest)
                    }
                } finally {
                    // Runs on every path; after a successful rename the temp name no longer
                    // exists.
                    tmp.delete()
                }
            } catch (_: Exception) {
                // any failure just ends the worker
            } finally {
                // Cleared on every exit, so a later prepare can start a new worker and expected
                // stops waiting.
                running = false
            }
        }.also { it.isDaemon = true; it.name = "lbt-video-prepare" }.start()
    }

    /**
     * Reads in 64 KiB chunks, so a large video is never held in memory at once.
     */
    fun sha256(f: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        f.inputStream().use { s ->
            val buf = ByteArray(65_536)
            while (true) {
                val n = s.read(buf)
                if (n < 0) break
                md.update(buf, 0, n)
            }
        }
        // Two lowercase hex digits per byte turn 32 digest bytes into 64 characters, matching the
        // manifest's sha256 format.
        return md.digest().joinToString("") { "%02x".format(it) }
    }
}
