package com.evvino.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evvino.core.AppError
import com.evvino.core.GuideInfo
import com.evvino.core.GuideText
import com.evvino.core.Guides
import com.evvino.core.lbtJson
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/**
 * The desktop's guide shelf: the catalog, the ownership and edition
 * questions, and the cached reader text, all kept under the store's
 * `guides` folder.
 */
class GuideShelf(private val m: DesktopModel) {

    /** The catalog, seeded from the on-disk copy so an offline launch
     *  still shows the shelf as it last stood. */
    var guides: List<GuideInfo> by mutableStateOf(cached())
        private set

    /** Which guide has its reader open, if any. */
    var open: String? by mutableStateOf(null)

    var reading: Boolean by mutableStateOf(false)

    private val folder: File
        get() = File(m.store.dir, "guides").also { it.mkdirs() }

    /** Refresh the catalog. A failed fetch or an empty answer keeps the
     *  cached list. */
    suspend fun load() {
        // Any exception from the fetch, not only network errors, counts as a failed fetch and
        // leaves the shown list untouched.
        val fresh = try { m.api.guides() } catch (_: Throwable) { null }
            ?.takeIf { it.isNotEmpty() }
            ?: return
        // State is updated before the disk write, so the shelf shows fresh data even if writing
        // the catalog then fails.
        guides = fresh
        withContext(Dispatchers.IO) {
            Paths.write(
                File(folder, "catalog.json"),
                lbtJson.encodeToString(ListSerializer(GuideInfo.serializer()), fresh),
            )
        }
    }

    fun guide(id: String): GuideInfo? = guides.firstOrNull { it.id == id }

    fun owns(g: GuideInfo): Boolean = m.licence?.guides?.contains(g.id) ?: false

    /** Which edition the owner holds: the account's edition map when it
     *  has one, the current edition for an owner otherwise. */
    fun held(g: GuideInfo): String? = m.licence?.guideEditions?.get(g.id)
        ?: if (owns(g)) g.editions?.current else null

    /** A label for the held edition: the lifetime word, the current
     *  edition's label, or the edition's name passed through
     *  [editionWord], falling back to the raw edition. */
    fun heldLabel(
        g: GuideInfo,
        lifetimeWord: String,
        editionWord: (String) -> String,
    ): String? {
        val held = held(g) ?: return null
        if (held == "lifetime") return lifetimeWord
        // The non-null assertion holds because held equals a non-null current edition only when
        // editions exists.
        if (held == g.editions?.current) {
            return g.editions!!.currentLabel
        }
        return Guides.editionLabel(held)?.let(editionWord) ?: held
    }

    /** The language the reader opens the guide in. */
    private fun lang(g: GuideInfo): String =
        Guides.readerLang(g, appLanguage())

    /**
     * Text is cached per guide and reader language, so switching the app language reads a separate
     * file.
     */
    private fun textFile(g: GuideInfo) =
        File(folder, "${g.id}.${lang(g)}.json")

    /**
     * A missing or corrupt cache file gives null, not an error.
     */
    fun cachedText(g: GuideInfo): GuideText? = runCatching {
        lbtJson.decodeFromString(GuideText.serializer(), textFile(g).readText())
    }.getOrNull()

    suspend fun fetchText(g: GuideInfo): GuideText = try {
        val dto = m.api.guideText(g.id, lang(g), null)
        withContext(Dispatchers.IO) {
            Paths.write(textFile(g), lbtJson.encodeToString(GuideText.serializer(), dto))
        }
        dto
    } catch (error: AppError.Server) {
        // A server refusal drops the locally cached text.
        textFile(g).delete()
        throw error
    }

    suspend fun file(g: GuideInfo): ByteArray =
        m.api.guideFile(g.id, null)

    /** Fetches the guide's file, then lets the user save it where they choose. */
    suspend fun openFile(g: GuideInfo) {
        // The fetch finishes before the dialog opens, so a failed download never shows a save
        // prompt; the failure goes to the caller.
        val bytes = file(g)
        val d = FileDialog(null as Frame?, g.file.name, FileDialog.SAVE)
        d.file = g.file.name
        d.isVisible = true
        // A null file means the user cancelled, so nothing is written.
        d.file?.let { File(d.directory, it).writeBytes(bytes) }
    }

    /** Re-checks the account for a purchase made elsewhere, then reloads the catalog. */
    suspend fun refreshAccess() {
        m.refreshAccount()
        // Starts only after refreshAccount returns.
        load()
    }

    /**
     * Runs during construction, before any fetch; a missing or unreadable catalog yields an empty
     * shelf instead of an exception.
     */
    private fun cached(): List<GuideInfo> = runCatching {
        lbtJson.decodeFromString(
            ListSerializer(GuideInfo.serializer()),
            File(File(m.store.dir, "guides"), "catalog.json").readText(),
        )
    }.getOrDefault(emptyList())

    companion object {
        /** The app's language tag for a locale, splitting the regional
         *  Spanish, Portuguese and Chinese variants. */
        fun appLanguage(l: Locale = Locale.getDefault()): String = when (l.language) {
            "es" -> if (l.country == "MX") "es-mx" else "es"
            "pt" -> if (l.country == "BR") "pt-br" else "pt"
            "zh" -> if (l.script == "Hant" || l.country in setOf("TW", "HK", "MO")) "zh-hant" else "zh-hans"
            else -> l.language
        }
    }
}
