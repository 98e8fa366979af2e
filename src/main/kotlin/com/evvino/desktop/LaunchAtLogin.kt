/*
 * Manages a per-user launch-at-login entry that points at the packaged launcher, with the platform
 * chosen from the os.name property. Every write goes through set, which toggles the platform entry
 * and then re-reads its presence into the observable on state, so observers see what exists on the
 * system. User changes and the first-start default report through the report callback, and
 * refreshEntry rewrites an enabled entry that lacks the login argument.
 */
package com.evvino.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File

/** Launch-at-login entry: a LaunchAgent plist on macOS, a Run registry value on Windows and an
 *  autostart .desktop file elsewhere.
 */
object LaunchAtLogin {
    const val ARG = "--login" // the autostart entries pass it; a normal launch doesn't
    private const val RUN_KEY = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run"
    private const val NAME = "EvviNo"
    /**
     * Matched by substring: a name containing mac is tried first, then win, and any other name
     * falls back to the autostart-file branch.
     */
    private val os = System.getProperty("os.name").lowercase()

    /** Called with the resulting state after a user change, and with true when the first-start
     *  default registered the entry.
     */
    var report: (enabled: Boolean) -> Unit = {}

    /** @return the running bundle's launcher from jpackage.app-path, or null when the property is
     * unset or the file does not exist.
     */
    private fun launcher(): String? = System.getProperty("jpackage.app-path")?.takeIf { File(it).exists() }
    val available: Boolean get() = launcher() != null // only a packaged launcher can be registered

    /**
     * Returns the raw entry content that refreshEntry searches for ARG; an unreadable file or a
     * failed reg query gives an empty string, which never contains ARG.
     */
    private fun entry() = when {
        os.contains("mac") -> runCatching { plist.readText() }.getOrDefault("")
        os.contains("win") -> run("reg", "query", RUN_KEY, "/v", NAME)
        else -> runCatching { desktopFile.readText() }.getOrDefault("")
    }

     private val plist get() = File(System.getProperty("user.home"), "Library/LaunchAgents/com.evvino.app.plist")
     private val desktopFile get() = File(System.getProperty("user.home"), ".config/autostart/little-bird-trading.desktop")
    private fun read(): Boolean = when {
        os.contains("mac") -> plist.exists()
        os.contains("win") -> run("reg", "query", RUN_KEY, "/v", NAME).contains(NAME) // reg prints the value name only when it exists
        else -> desktopFile.exists()
    }

    /** Observable state, re-read from the system after each write.
     */
    var on by mutableStateOf(read())
        private set
    fun isOn(): Boolean = on
    /**
     * report fires only when set returned true, and it passes the re-read state rather than want.
     */
    fun userSet(want: Boolean) { if (set(want)) report(on) }

    /** Rewrites an enabled entry that lacks the [ARG] argument.
     */
    fun refreshEntry() { if (isOn() && !entry().contains(ARG)) set(true) }

    /** First-start default: registers launch-at-login unless [done]. Returns true when already done
     *  or the entry was written now, false when nothing could be registered.
     */
    fun applyDefault(done: Boolean): Boolean {
        if (done) return true
        // Without a launcher, set is never called and false is returned; report(true) fires only
        // when the write returned true.
        return available && set(true).also { if (it) report(true) }
    }

    /** Writes or removes the entry, then re-reads the state from the system.
     * @return false when there is no launcher or the write failed.
     */
    fun set(on: Boolean): Boolean {
        val exe = launcher() ?: return false
        // Any exception from toggle, such as an I/O failure or a reg command that left the Run
        // value unchanged, becomes false.
        val wrote = runCatching { toggle(exe, on); true }.getOrDefault(false)
        this.on = read() // the state reflects what actually landed
        return wrote
    }

    /** @param exe the running bundle's launcher, never a rebuilt path. */
    private fun toggle(exe: String, on: Boolean) {
        when {
            os.contains("mac") -> if (on) {
                plist.parentFile.mkdirs()
                plist.writeText("""<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
<plist version="1.0"><dict><key>Label</key><string>com.evvino.app</string>
<key>ProgramArguments</key><array><string>$exe</string><string>$ARG</string></array><key>RunAtLoad</key><true/></dict></plist>
""")
            } else plist.delete()
            // The launcher path is quoted so that spaces in it survive, and /f overwrites an
            // existing value without prompting.
            os.contains("win") -> {
                if (on) run("reg", "add", RUN_KEY, "/v", NAME, "/t", "REG_SZ", "/d", "\"$exe\" $ARG", "/f")
                else run("reg", "delete", RUN_KEY, "/v", NAME, "/f")
                // reg reports a refusal, such as access denied, only in its exit status and output
                check(read() == on) { "Run value was not updated" }
            }
            else -> if (on) {
                desktopFile.parentFile.mkdirs()
                desktopFile.writeText("[Desktop Entry]\nType=Application\nName=Little Bird Trading\nExec=\"$exe\" $ARG\nX-GNOME-Autostart-enabled=true\n")
            } else desktopFile.delete()
        }
    }

    /**
     * Merging stderr into stdout lets a single read drain all of the process output before
     * waitFor, so the call does not block on an unread error stream.
     */
    private fun run(vararg cmd: String): String = runCatching {
        ProcessBuilder(*cmd).redirectErrorStream(true).start()
            .let { p -> p.inputStream.bufferedReader().readText().also { p.waitFor() } } // output including stderr; empty when the command could not run
    }.getOrDefault("")
}
