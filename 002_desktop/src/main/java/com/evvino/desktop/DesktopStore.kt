package com.evvino.desktop

import com.evvino.core.MarketNames
import com.evvino.core.lbtJson
import java.io.File
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

// File-backed persistence: settings as plain JSON in the given directory. The
// token is kept in its own file, separate from the settings file.
class DesktopStore(val dir: File = Paths.dir) {
    private val file = File(dir, "settings.json")
    private val tokenFile = File(dir, "app-token")

    /**
     * A missing, unreadable or undecodable settings file falls back to default Saved() instead of
     * failing construction.
     */
    var saved: Saved = runCatching {
        lbtJson.decodeFromString<Saved>(file.readText())
    }.getOrNull() ?: Saved()
        private set

    fun update(change: (Saved) -> Saved) {
        saved = change(saved)
        // The in-memory value is updated before the write, so a failed write is ignored and the
        // change persists only for this run.
        runCatching {
            Paths.write(file, lbtJson.encodeToString(saved))
        }
    }

    var token: String?
        get() = runCatching {
            // A stored value that is not exactly 43 characters of letters, digits, '_' or '-'
            // reads as null, as does a missing or unreadable file.
            tokenFile.readText().trim().takeIf { it.matches(Regex("^[A-Za-z0-9_-]{43}$")) }
        }.getOrNull()
        set(v) {
            // Setting null deletes the file.
            if (v == null) tokenFile.delete() else Paths.write(tokenFile, v)
        }

    /** User-edited market name, or the standard mapping, or the raw code. */
    fun label(code: String) = saved.labels[code] ?: MarketNames.fallback[code] ?: code
}
