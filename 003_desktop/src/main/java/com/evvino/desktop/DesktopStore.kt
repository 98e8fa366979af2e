/*
 * Holds settings in memory, decoded once from settings.json at construction, and rewrites that
 * file on every update. The token is not cached: each get rereads its file and each set writes or
 * deletes it. A missing or undecodable settings file yields a default Saved.
 */
package com.evvino.desktop

import com.evvino.core.MarketNames
import com.evvino.core.lbtJson

import java.io.File

// ---------------------------------------------------------------------------
// Persisted local state
// ---------------------------------------------------------------------------

/**
 * User settings and local state that survive restarts. The installation token
 * lives in its own file rather than the general settings payload. A malformed
 * token file reads as no token at all.
 */
internal class DesktopStore(
  val dir: File = Paths.dir,
) {
  private val file = File(dir, "settings.json")
  private val tokenFile = File(dir, "app-token")

  var saved: Saved =
    try {
      lbtJson.decodeFromString(Saved.serializer(), file.readText())
    } catch (_: Throwable) {
      Saved()
    }
    private set

  /**
   * The file content is trimmed before the 43-character check, so a trailing newline is accepted,
   * while any other length or character yields null.
   */
  var token: String?
    get() =
      try {
        // Exactly 43 base64url characters, no padding.
        tokenFile.readText().trim().takeIf { Regex("^[A-Za-z0-9_-]{43}$").matches(it) }
      } catch (_: Throwable) {
        null
      }
    set(v) {
      if (v == null) {
        tokenFile.delete() // sign out
      } else {
        Paths.write(tokenFile, v)
      }
    }

  fun update(change: (Saved) -> Saved) {
    // Memory is replaced before the write, so if the write fails, memory stays ahead of disk until
    // a later update succeeds.
    saved = change(saved)
    try {
      Paths.write(file, lbtJson.encodeToString(Saved.serializer(), saved))
    } catch (_: Throwable) {
      // Persistence is best-effort; the in-memory state keeps the app usable.
    }
  }

  /** Friendly name from the cached label store, then the built-in. */
  fun label(code: String): String = saved.labels[code] ?: MarketNames.fallback[code] ?: code
}
