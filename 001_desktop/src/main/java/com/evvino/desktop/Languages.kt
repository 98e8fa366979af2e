package com.evvino.desktop

import com.evvino.core.ServerText
import java.util.Locale

/**
 * Backing store for the in-app Language picker. Follows the operating system by default.
 */
object Languages {
    data class Entry(val tag: String, val name: String)

    /**
     * The supported languages, as (BCP-47 tag, name shown in that language).
     * The regional variants (es-MX, pt-PT, zh-TW) are intentional; do not "normalise"
     * them to the bare language codes.
     */
    val all = listOf(
        Entry("en", "English"),
        Entry("es", "Español (España)"),
        Entry("es-MX", "Español (México)"),
        Entry("fr", "Français"),
        Entry("de", "Deutsch"),
        Entry("it", "Italiano"),
        Entry("nl", "Nederlands"),
        Entry("pt-BR", "Português (Brasil)"),
        Entry("pt-PT", "Português (Portugal)"),
        Entry("sv", "Svenska"),
        Entry("hi", "हिन्दी"),
        Entry("ja", "日本語"),
        Entry("ko", "한국어"),
        Entry("zh-CN", "简体中文"),
        Entry("zh-TW", "繁體中文"),
    )

    /**
     * Resolve the UI language code to ACTUALLY DISPLAY — always a real translation tag from
     * [all], whatever [stored] holds.
     *
     * We never return a bare OS language that we don't translate (e.g. "ru"). The stored
     * value is trusted only when it matches a known tag; anything else falls through to the
     * OS. We match the full OS BCP-47 tag first, then resolve regional languages (Spanish,
     * Portuguese, Chinese) to the supported regional variant by country, then fall back to the
     * bare language code, then to English. The country is what tells Mexico apart from Spain
     * ("es-MX" covers US Spanish too) and Portugal/Taiwan from Brazil/PRC.
     */
    fun current(stored: String?, system: Locale = Locale.getDefault()): String {
        /**
         * A stored tag is returned only on an exact, case-sensitive match with an entry; null or
         * unknown values defer to the OS.
         */
        if (stored != null && all.any { it.tag == stored }) return stored
        val tag = system.toLanguageTag()
        /**
         * Case-insensitive so an OS tag like "zh-cn" still maps to the listed "zh-CN" before
         * country rules run.
         */
        all.firstOrNull { it.tag.equals(tag, ignoreCase = true) }?.let { return it.tag }
        /**
         * These three languages have no bare entry that covers every region, so the country picks
         * the variant; e.g. "es-AR" resolves to "es-MX".
         */
        when (system.language) {
            "es" -> return if (system.country in setOf("MX", "US", "AR", "CO", "CL", "PE", "VE"))
                "es-MX" else "es"
            "pt" -> return if (system.country == "PT") "pt-PT" else "pt-BR"
            "zh" -> return if (system.country in setOf("TW", "HK", "MO"))
                "zh-TW" else "zh-CN"
        }
        /**
         * Bare language match is for codes like "fr" or "ja"; an untranslated language such as
         * "ru" gets no entry and falls to "en".
         */
        return all.firstOrNull { it.tag == system.language }?.tag ?: "en"
    }

    /** Apply a language tag to the app. */
    fun apply(tag: String) {
        // Applies process-wide, so later default-locale lookups follow the picked tag.
        val locale = Locale.forLanguageTag(tag)
        Locale.setDefault(locale)
        // Keep the server-text layer in step with the new locale.
        ServerText.lang = ServerText.langOf(locale)
    }
}
