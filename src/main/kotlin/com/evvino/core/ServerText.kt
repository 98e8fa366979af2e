package com.evvino.core

import java.util.Locale

/** The language the server writes its texts in. */
object ServerText {
    /** Sent with every request as Accept-Language. */
    @Volatile var lang: String = "en"

    /** The server's tag for a locale: es-mx, pt-br, zh-hans/zh-hant, else the bare language. */
    fun langOf(locale: Locale): String {
        val l = locale.language.lowercase(Locale.ROOT).ifEmpty { "en" }
        val c = locale.country.uppercase(Locale.ROOT)
        return when (l) {
            "es" -> if (c == "MX") "es-mx" else "es"
            "pt" -> if (c == "BR") "pt-br" else "pt"
            "zh" -> if (locale.script == "Hant" || c == "TW" || c == "HK" || c == "MO") "zh-hant" else "zh-hans"
            else -> l
        }
    }
}
