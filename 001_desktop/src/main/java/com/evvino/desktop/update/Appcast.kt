package com.evvino.desktop.update

import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * Parses the appcast feed and decides which entries are eligible for this
 * client. Pure functions over bytes: no network, no filesystem.
 */
object Appcast {

    /**
     * Parses feed bytes into [AppcastEntry] values sorted newest-first.
     * Throws [org.xml.sax.SAXException] when the body is not XML; a well-formed
     * feed with no usable items returns an empty list.
     */
    fun parse(xml: ByteArray): List<AppcastEntry> {
        // Rejecting any DOCTYPE and disabling external entities and XInclude stops the feed from
        // reading outside resources; a feed that declares a DOCTYPE fails with SAXException.
        val factory = DocumentBuilderFactory.newInstance().apply {
            setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
            setFeature("http://xml.org/sax/features/external-general-entities", false)
            setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            setXIncludeAware(false)
            isExpandEntityReferences = false
        }
        val doc = factory.newDocumentBuilder().parse(ByteArrayInputStream(xml))
        val items = doc.getElementsByTagName("item")
        val entries = mutableListOf<AppcastEntry>()
        for (i in 0 until items.length) {
            val item = items.item(i) as? Element ?: continue
            // The namespaced tag is tried first; an item with no version, or one Version.parse
            // turns into null, is dropped.
            val version = firstText(item, "sparkle:shortVersionString")
                ?: firstText(item, "shortVersionString")
            val parsedVersion = version?.let { Version.parse(it) } ?: continue

            // Only the first enclosure counts; an item without one is dropped.
            val enclosure = (0 until item.getElementsByTagName("enclosure").length)
                .mapNotNull { idx ->
                    (item.getElementsByTagName("enclosure").item(idx) as? Element)
                }
                .firstOrNull() ?: continue
            val downloadUrl = enclosure.getAttribute("url").trim()
            // Items whose download URL is not HTTPS are skipped entirely.
            if (!downloadUrl.startsWith("https://")) continue

            // getAttribute returns an empty string when absent, so a blank namespaced value falls
            // through to the plain name, then to null.
            val sha256 = listOf("sparkle:sha256", "sha256")
                .map { enclosure.getAttribute(it).trim() }
                .firstOrNull { it.isNotEmpty() }
            val length = enclosure.getAttribute("length").trim().toLongOrNull()
            val os = firstText(item, "sparkle:os")?.lowercase()

            val edSignature = enclosure.getAttribute("sparkle:edSignature").trim().ifEmpty { null }
            entries += AppcastEntry(
                version = parsedVersion,
                downloadUrl = downloadUrl,
                sha256 = sha256,
                lengthBytes = length,
                os = os,
                edSignature = edSignature,
            )
        }
        return entries.sortedByDescending { it.version }
    }

    /**
     * Picks the newest actionable update for [current] on [platform]
     * ("macos", "windows", "linux", or null for an unknown platform - null
     * only ever matches entries with no os filter, fail-closed).
     */
    fun newestAbove(
        entries: List<AppcastEntry>,
        current: Version,
        platform: String?,
    ): AppcastEntry? = entries
        .filter { it.version > current }
        .filter { it.os == null || it.os == platform }
        .maxByOrNull { it.version }

    /** Maps the JVM's os.name to the appcast platform vocabulary. */
    fun currentPlatform(osName: String = System.getProperty("os.name") ?: ""): String? {
        // Mac is tested before Windows because "darwin" contains "win".
        val name = osName.lowercase()
        return when {
            "mac" in name || "darwin" in name -> "macos"
            "win" in name -> "windows"
            "linux" in name -> "linux"
            else -> null
        }
    }

    private fun firstText(item: Element, tag: String): String? {
        val nodes = item.getElementsByTagName(tag)
        if (nodes.length == 0) return null
        // Matches any descendant, not only direct children; whitespace-only text counts as
        // missing.
        return nodes.item(0)?.textContent?.trim()?.takeIf { it.isNotEmpty() }
    }
}
