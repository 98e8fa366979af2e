package com.evvino.desktop.update

import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * Parses a Sparkle-format appcast (`appcast.xml`, an RSS feed) into [AppcastEntry] items and
 * selects the newest applicable release.
 *
 * Reads the `sparkle:shortVersionString`, `sparkle:os`, `sha256`, and enclosure `url` fields
 * of each `<item>`.
 */
object Appcast {
    /**
     * Parse [xml] into entries, newest version first. Malformed `<item>` elements (missing a
     * parseable version or a usable enclosure URL) are skipped rather than failing the whole
     * feed.
     */
    fun parse(xml: ByteArray): List<AppcastEntry> {
        val factory = DocumentBuilderFactory.newInstance().apply {
            // Harden against XXE / entity-expansion from a tampered feed.
            setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
            setFeature("http://xml.org/sax/features/external-general-entities", false)
            setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            isXIncludeAware = false
            isExpandEntityReferences = false
        }
        val document = factory.newDocumentBuilder().parse(ByteArrayInputStream(xml))
        val items = document.getElementsByTagName("item")
        val entries = mutableListOf<AppcastEntry>()
        for (i in 0 until items.length) {
            val item = items.item(i) as? Element ?: continue
            parseItem(item)?.let(entries::add)
        }
        // The sort is stable, so entries with equal versions keep their feed order.
        return entries.sortedByDescending { it.version }
    }

    /**
     * The newest entry strictly newer than [current] with policy OS [platform], or null if the
     * current build is already the newest offering. An entry whose [AppcastEntry.os] is null
     * applies to every platform.
     */
    fun newestAbove(entries: List<AppcastEntry>, current: Version, platform: String?): AppcastEntry? =
        entries
            .filter { entry ->
                entry.version > current && (entry.os == null || entry.os == platform)
            }
            .maxByOrNull { it.version }

    /**
     * The `sparkle:os` policy value matching the host JVM, or null for an unrecognised OS.
     */
    fun currentPlatform(osName: String = System.getProperty("os.name") ?: ""): String? {
        val normalized = osName.lowercase()
        return when {
            // "darwin" contains "win", so this branch must stay ahead of the Windows check or
            // Darwin hosts would map to "windows".
            normalized.contains("mac") || normalized.contains("darwin") -> "macos"
            normalized.contains("win") -> "windows"
            normalized.contains("linux") -> "linux"
            else -> null
        }
    }

    private fun parseItem(item: Element): AppcastEntry? {
        // The default factory is not namespace-aware, so the prefixed name matches literally; the
        // bare name covers feeds written without the prefix.
        val versionString = firstText(item, "sparkle:shortVersionString")
            ?: firstText(item, "shortVersionString")
            ?: return null
        val version = Version.parse(versionString) ?: return null

        val enclosures = item.getElementsByTagName("enclosure")
        // Only the first enclosure is used; any later ones in the item are ignored.
        val enclosure = (0 until enclosures.length)
            .mapNotNull { enclosures.item(it) as? Element }
            .firstOrNull() ?: return null
        val downloadUrl = enclosure.getAttribute("url").trim()
        if (!downloadUrl.startsWith("https://")) {
            // Refuse to even surface a non-HTTPS download URL, so a malformed/tampered feed
            // entry can never steer the updater toward a cleartext download.
            return null
        }

        // getAttribute returns "" for a missing attribute, so blank counts as absent; the prefixed
        // name wins when both are set.
        val sha256 = listOf("sparkle:sha256", "sha256")
            .firstNotNullOfOrNull { name ->
                enclosure.getAttribute(name).trim().takeIf { it.isNotEmpty() }
            }
        val length = enclosure.getAttribute("length").trim().toLongOrNull()
        // Lowercased so it compares equal to the values from currentPlatform; for example, "MacOS"
        // matches "macos".
        val os = firstText(item, "sparkle:os")?.lowercase()
        val edSignature = enclosure.getAttribute("sparkle:edSignature").trim().takeIf { it.isNotEmpty() }

        return AppcastEntry(
            version = version,
            downloadUrl = downloadUrl,
            sha256 = sha256,
            lengthBytes = length,
            os = os,
            edSignature = edSignature,
        )
    }

    private fun firstText(item: Element, tag: String): String? {
        val nodes = item.getElementsByTagName(tag)
        if (nodes.length == 0) return null
        // Only the first matching element counts, and whitespace-only text is treated as missing.
        return nodes.item(0)?.textContent?.trim()?.takeIf { it.isNotEmpty() }
    }
}
