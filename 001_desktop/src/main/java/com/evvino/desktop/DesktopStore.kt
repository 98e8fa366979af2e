package com.evvino.desktop

import com.evvino.core.MarketNames
import com.evvino.core.lbtJson
import java.io.File

/** Desktop settings persisted in dir/settings.json. The pairing token is
 *  kept in a separate file; settings are written through on every update
 *  and reloaded on restart. */
class DesktopStore(val dir: File = Paths.dir) {
    private val file = File(dir, "settings.json")
    private val tokenFile = File(dir, "app-token")

    /**
     * A missing, unreadable or undecodable settings file yields default settings instead of
     * failing construction.
     */
    var saved: Saved = runCatching { lbtJson.decodeFromString<Saved>(file.readText()) }
        .getOrDefault(Saved())
        private set

    fun update(change: (Saved) -> Saved) {
        saved = change(saved)
        // The in-memory value changes even when the write fails, so a failed save is lost only on
        // restart.
        runCatching { Paths.write(file, lbtJson.encodeToString(saved)) }
    }

    /** The credential lives in its own file. A corrupt or wrong-length
     *  token reads as "not set" rather than a credential. */
    fun getToken(): String? = runCatching {
        // Trimming drops a trailing newline; only exactly 43 characters from the URL-safe base64
        // alphabet pass.
        tokenFile.readText().trim()
            .takeIf { it.matches(Regex("^[A-Za-z0-9_-]{43}$")) }
    }.getOrNull()

    fun setToken(v: String?) {
        if (v == null) tokenFile.delete() else Paths.write(tokenFile, v)
    }

    /**
     * Lookup order is user label, then built-in fallback name, then the raw code itself.
     */
    fun label(code: String): String = saved.labels[code] ?: MarketNames.fallback[code] ?: code
}
