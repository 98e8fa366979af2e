/*
 * Resolves which shipped UI language to use and applies it: current turns a saved tag or the OS
 * locale into a tag from all, and apply sets both the JVM default locale and ServerText from that
 * tag.
 */
package com.evvino.desktop

import com.evvino.core.ServerText
import java.util.Locale

/** The languages the app ships, as BCP-47 tags with their native display names. */
object Languages {
    data class Entry(val tag: String, val name: String)

    val all: List<Entry> = listOf(
        Entry("en",     "English"),
        Entry("es",     "Español (España)"),
        Entry("es-MX",  "Español (México)"),
        Entry("fr",     "Français"),
        Entry("de",     "Deutsch"),
        Entry("it",     "Italiano"),
        Entry("nl",     "Nederlands"),
        Entry("pt-BR",  "Português (Brasil)"),
        Entry("pt-PT",  "Português (Portugal)"),
        Entry("sv",     "Svenska"),
        Entry("hi",     "हिन्दी"),
        Entry("ja",     "日本語"),
        Entry("ko",     "한국어"),
        Entry("zh-CN",  "简体中文"),
        Entry("zh-TW",  "繁體中文"),
        Entry("th",     "ไทย"),
        Entry("vi",     "Tiếng Việt"),
        Entry("id",     "Bahasa Indonesia"),
        Entry("tr",     "Türkçe"),
        Entry("pl",     "Polski"),
        Entry("ar",     "العربية"),
    )

    /** Saved choice → exact tag; else map the OS locale with the regional precision the list
     *  carries (es-MX vs es, pt-BR vs pt-PT, zh-CN vs zh-TW). */
    fun current(saved: String?, system: Locale = Locale.getDefault()): String {
        /**
         * A saved tag that is not in the list is ignored and falls through to the OS locale.
         */
        if (saved != null) all.find { it.tag == saved }?.let { return it.tag }
        /**
         * Exact match comes first, so an OS locale of es-MX returns es-MX here, while en-US has no
         * entry and goes on to the fallbacks.
         */
        all.find { it.tag.equals(system.toLanguageTag(), ignoreCase = true) }?.let { return it.tag }
        /**
         * Fallbacks: es-AR gives es-MX, bare pt gives pt-BR, zh-HK gives zh-TW; any other language
         * needs its bare code listed, else en.
         */
        return when (system.language) {
            "es" -> if (system.country in setOf("MX", "US", "AR", "CO", "CL", "PE", "VE")) "es-MX" else "es"
            "pt" -> if (system.country == "PT") "pt-PT" else "pt-BR"
            "zh" -> if (system.country in setOf("TW", "HK", "MO")) "zh-TW" else "zh-CN"
            else -> all.find { it.tag == system.language }?.tag ?: "en"
        }
    }

    /** Apply: the JVM locale (number/date formatting) + the server-text locale. */
    fun apply(tag: String) {
        val l = Locale.forLanguageTag(tag)
        // This is process-wide, so it also changes the default argument of current on later calls.
        Locale.setDefault(l)
        ServerText.lang = ServerText.langOf(l)
    }
}
