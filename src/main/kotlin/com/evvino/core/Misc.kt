package com.evvino.core

import java.time.Instant
import java.util.Locale

/** Guide helpers. */
object Guides {
    private val edition = Regex("^(?:edition[-_ ]?)?(\\d{1,4})(?:[-_ ]?edition)?$", RegexOption.IGNORE_CASE)

    /** "2026", "edition-2" or "2-edition" as "2026" / "2"; null for ids that are no edition. */
    fun editionLabel(edition: String): String? = this.edition.matchEntire(edition.trim())?.groupValues?.get(1)

    /** The reader's language: English for an English-only guide, else the app's. */
    fun readerLang(g: GuideInfo, appLanguage: String): String =
        if (g.englishOnly) "en" else appLanguage.lowercase(Locale.ROOT).ifEmpty { "en" }
}

/** Share texts. */
object ShareLink {
    private val url = Regex("https?://[^\\s)\"'<>]+")

    /** Tags each link in [text] with [source], so the site can tell where a visit came from. */
    fun tag(text: String, source: String): String = url.replace(text) { m ->
        val link = m.value.trimEnd('.', ',', '!', '?', ';', ':')
        val tail = m.value.removePrefix(link)
        val hash = link.indexOf('#').let { if (it < 0) link.length else it }
        val base = link.substring(0, hash)
        val sep = if ('?' in base) '&' else '?'
        "$base${sep}utm_source=$source&utm_medium=share${link.substring(hash)}$tail"
    }
}

/** The e-mailed desktop download link. */
object DesktopInstallLink {
    private val email = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]{2,}$")

    fun validEmail(email: String): Boolean = this.email.matches(email.trim())

    /** windows, macos or linux. */
    fun desktopPlatform(): String {
        val os = System.getProperty("os.name").orEmpty().lowercase(Locale.ROOT)
        return when {
            os.startsWith("win") -> "windows"
            os.contains("mac") || os.contains("darwin") -> "macos"
            else -> "linux"
        }
    }
}

/** Asks the server to e-mail a download link; true when it accepted. Never throws. */
suspend fun sendInstallLink(api: Api, email: String, source: String, platform: String, language: String): Boolean =
    try {
        api.installLink(Api.InstallLinkBody(email.trim(), source, platform, language))
        true
    } catch (e: Exception) {
        if (e is kotlinx.coroutines.CancellationException) throw e
        false
    }

/** Sizes a video to cover its scene: it fills both sides and the overflow is clipped. */
object VideoFit {
    data class Box(val width: Double, val height: Double)

    fun box(width: Float, height: Float, aspect: Float): Box {
        val w = width.toDouble()
        val h = height.toDouble()
        val a = aspect.toDouble().takeIf { it > 0 } ?: (w / h)
        return if (w / h > a) Box(w, w / a) else Box(h * a, h)
    }
}

/** How much of the first-run video was watched. */
class VideoWatch {
    private var since: Long? = null

    /** Milliseconds played so far. */
    var watchedMs: Long = 0; private set

    fun playing(atMs: Long) { if (since == null) since = atMs }

    fun paused(atMs: Long) {
        since?.let { watchedMs += (atMs - it).coerceAtLeast(0) }
        since = null
    }
}

/** The clock store screenshots read: frozen at a set moment, else live. */
object StoreShotClock {
    @Volatile var frozen: Instant? = null

    fun now(): Instant = frozen ?: Instant.now()
}
