/*
 * Turns a per-OS, user-level launch-at-login entry on or off and exposes the result as Compose
 * state. set needs the packaged launcher path and calls toggle to write or delete the entry. It
 * then re-reads the real state through read, so on follows the system even when a write failed.
 */
package com.evvino.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File

/** "Open at sign-in" — per-OS, all user-level (no admin). Only works in the packaged app
 *  (needs a stable launcher path); [available] is false otherwise.
 *   • macOS   → a LaunchAgent plist in ~/Library/LaunchAgents
 *   • Windows → HKCU\…\Run registry key
 *   • Linux   → an XDG autostart .desktop
 *  [on] is observable Compose state. */
object LaunchAtLogin {
    private val os = System.getProperty("os.name").lowercase()

    // The packaged launcher path, if it exists on disk.
    private val launcher: String? get() = System.getProperty("jpackage.app-path")?.takeIf { File(it).exists() }
    /**
     * This is false outside the packaged app, where jpackage.app-path is unset or names a missing
     * file, and set then returns false without touching anything.
     */
    val available: Boolean get() = launcher != null

    private val plist get() = File(System.getProperty("user.home"), "Library/LaunchAgents/com.evvino.app.plist")
    private val desktop get() = File(System.getProperty("user.home"), ".config/autostart/little-bird-trading.desktop")
    private const val RUN_KEY = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run"
    private const val NAME = "EvviNo"

    /** Read the system's actual state (survives the user toggling it outside the app too). */
    private fun read(): Boolean = when {
        "mac" in os -> plist.exists()
        "win" in os -> run("reg", "query", RUN_KEY, "/v", NAME).contains(NAME)
        else -> desktop.exists()
    }

    /**
     * The initial value comes from read when the object is first used, so it already reflects an
     * entry made outside the app.
     */
    var on by mutableStateOf(read()); private set   // cached; re-synced from the system after each set

    /** Writes or removes the per-OS login entry for [exe]. */
    private fun toggle(exe: String, on: Boolean) {
        // The branch order matches read: mac before win, and every other OS takes the XDG
        // autostart path.
        when {
            "mac" in os -> if (on) {
                plist.parentFile.mkdirs()
                plist.writeText("""<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
<plist version="1.0"><dict><key>Label</key><string>com.evvino.app</string>
<key>ProgramArguments</key><array><string>$exe</string></array><key>RunAtLoad</key><true/></dict></plist>
""")
            } else plist.delete()
            "win" in os -> {
                if (on) run("reg", "add", RUN_KEY, "/v", NAME, "/t", "REG_SZ", "/d", "\"$exe\"", "/f")
                else run("reg", "delete", RUN_KEY, "/v", NAME, "/f")
                check(read() == on) { "Run value was not updated" }
            }
            else -> if (on) {
                desktop.parentFile.mkdirs()
                // Exec quotes the path so that a launcher path with spaces stays one argument.
                desktop.writeText("[Desktop Entry]\nType=Application\nName=Little Bird Trading\nExec=\"$exe\"\nX-GNOME-Autostart-enabled=true\n")
            } else desktop.delete()
        }
    }

    /** Runs [cmd] and returns its combined output, or "" on failure. */
    private fun run(vararg cmd: String): String = runCatching {
        // Merging stderr into stdout leaves one stream to drain; any exception yields "", which
        // read on Windows treats as off.
        val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        p.inputStream.bufferedReader().readText().also { p.waitFor() }
    }.getOrDefault("")

    /** The current login-launch state. */
    fun isOn(): Boolean = on

    /** Enable/disable launch-at-login, then re-sync [on] from the system. Returns false when
     *  not runnable or when the change threw. */
    fun set(on: Boolean): Boolean {
        val exe = launcher ?: return false
        // on is re-read whether or not toggle threw; run swallows reg errors, so only on shows
        // whether the Windows entry changed.
        return runCatching { toggle(exe, on) }.isSuccess.also { LaunchAtLogin.on = read() }
    }
}
