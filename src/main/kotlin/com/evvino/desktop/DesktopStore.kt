/*
 * Keeps the desktop settings in memory, loaded once from settings.json and rewritten whole on
 * every update. The token lives in its own file and is read fresh from disk on each access. Market
 * labels come from the saved settings first.
 */
package com.evvino.desktop

import com.evvino.core.MarketNames
import com.evvino.core.lbtJson
import java.io.File

/** Desktop-only persisted state: settings.json and the app token file.
 */
class DesktopStore(
    val dir: File = Paths.dir
) {
    private val file = File(dir, "settings.json")
    private val tokenFile = File(dir, "app-token")

    /** Loaded once from settings.json; defaults when the file is missing or cannot be decoded.
     */
    var saved: Saved = runCatching { lbtJson.decodeFromString(Saved.serializer(), file.readText()) }
        .getOrElse { Saved() }
        private set

    /**
     * The change is applied in memory before the write, and a failed write is swallowed, so the
     * in-memory value can differ from the file until the next successful write.
     */
    fun update(change: (Saved) -> Saved) {
        saved = change(saved)
        runCatching { Paths.write(file, lbtJson.encodeToString(Saved.serializer(), saved)) }
    }

    /** The stored token, or null when it is missing, unreadable or not 43 URL-safe base64
     *  characters. Setting null deletes the file.
     */
    var token: String?
        get() = runCatching {
            tokenFile.readText().trim().takeIf { it.matches(Regex("^[A-Za-z0-9_-]{43}$")) }
        }.getOrNull()
        set(v) {
            if (v == null) tokenFile.delete() else Paths.write(tokenFile, v)
        }

    /** Display name for a market code: the saved label, then the built-in fallback, then the code
     *  itself.
     */
    fun label(code: String): String = saved.labels[code]?: MarketNames.fallback[code]?: code
}
