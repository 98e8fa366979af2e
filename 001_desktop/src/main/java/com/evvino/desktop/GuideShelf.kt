package com.evvino.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evvino.core.AppError
import com.evvino.core.GuideInfo
import com.evvino.core.GuideText
import com.evvino.core.Guides
import com.evvino.core.lbtJson
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/**
 * The desktop's guide shelf: the guide catalog and the reader text, both
 * cached as JSON under the store's "guides" folder.
 */
class GuideShelf(private val m: DesktopModel) {
    /**
     * Read synchronously at construction, so the shelf shows the last saved catalog before any
     * network refresh.
     */
    var guides by mutableStateOf(cached())
        private set
    var open by mutableStateOf<String?>(null)
    var reading by mutableStateOf(false)

    private fun folder(): File = File(m.store.dir, "guides").apply { mkdirs() }

    /** Best-effort refresh of the catalog; keeps what it has on failure or an empty answer. */
    suspend fun load() {
        // A failed call or an empty list returns early, leaving both the state and the saved
        // catalog untouched.
        val loaded = runCatching { m.api.guides() }.getOrNull()?.takeIf { it.isNotEmpty() } ?: return
        // State is set before the disk write, so the UI updates even if writing the cache throws.
        guides = loaded
        withContext(Dispatchers.IO) {
            Paths.write(File(folder(), "catalog.json"), lbtJson.encodeToString(ListSerializer(GuideInfo.serializer()), loaded))
        }
    }

    fun guide(id: String): GuideInfo? = guides.find { it.id == id }

    fun owns(g: GuideInfo): Boolean = m.account?.guides?.contains(g.id) ?: false

    /**
     * The edition the account holds for this guide: the per-guide map first,
     * else the guide's current edition when the guide is owned.
     */
    fun held(g: GuideInfo): String? {
        // An explicit per-guide edition wins even when the guide is not in the owned list.
        m.account?.guideEditions?.get(g.id)?.let { return it }
        if (owns(g)) return g.editions?.current
        return null
    }

    /**
     * A label for the held edition; the caller supplies the words. A raw id
     * that is not an edition passes through.
     */
    fun heldLabel(g: GuideInfo, lifetimeWord: String, editionWord: (String) -> String): String? {
        val edition = held(g) ?: return null
        if (edition == "lifetime") return lifetimeWord
        // Safe only because equality with a non-null current edition implies editions is non-null
        // here.
        if (edition == g.editions?.current) return g.editions!!.currentLabel
        // Unknown edition ids fall back to the raw id rather than null.
        return Guides.editionLabel(edition)?.let { editionWord(it) } ?: edition
    }

    /** The in-app cache copy, one per reader language. */
    private fun textFile(g: GuideInfo): File = File(folder(), "${g.id}.${lang(g)}.json")
    /** Reader language for this guide. */
    private fun lang(g: GuideInfo): String = Guides.readerLang(g, appLanguage())

    /** The cached text for this guide's reader language, or null. */
    fun cachedText(g: GuideInfo): GuideText? = runCatching {
        lbtJson.decodeFromString(GuideText.serializer(), textFile(g).readText())
    }.getOrNull()

    /**
     * Fetch the body and write it down. A server refusal deletes the cached
     * copy before the error is rethrown.
     */
    suspend fun fetchText(g: GuideInfo): GuideText = try {
        // Written to cache only after a successful fetch; other errors leave any existing copy in
        // place.
        m.api.guideText(g.id, lang(g), null).also { body ->
            withContext(Dispatchers.IO) {
                Paths.write(textFile(g), lbtJson.encodeToString(GuideText.serializer(), body))
            }
        }
    } catch (e: AppError.Server) {
        // Only server errors drop the copy, so a network failure still leaves the cached text
        // readable offline.
        textFile(g).delete()
        throw e
    }

    /** Raw auxiliary file of the guide. */
    suspend fun file(g: GuideInfo): ByteArray = m.api.guideFile(g.id, null)

    /** The cached catalog, or an empty list when none can be read. */
    private fun cached(): List<GuideInfo> = runCatching {
        // Builds the path without folder() so reading at construction never creates directories.
        lbtJson.decodeFromString(ListSerializer(GuideInfo.serializer()), File(File(m.store.dir, "guides"), "catalog.json").readText())
    }.getOrDefault(emptyList())

    companion object {
        /**
         * Maps a locale to the app's language tags (es/es-mx, pt/pt-br,
         * zh-hans/zh-hant); other languages pass through as-is.
         */
        private fun appLanguage(l: Locale = Locale.getDefault()): String = when (l.language) {
            "es" -> if (l.country == "MX") "es-mx" else "es"
            "pt" -> if (l.country == "BR") "pt-br" else "pt"
            "zh" -> if (l.script == "Hant" || l.country in setOf("TW", "HK", "MO")) "zh-hant" else "zh-hans"
            else -> l.language
        }
    }
}
