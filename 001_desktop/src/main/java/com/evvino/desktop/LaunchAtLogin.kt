package com.evvino.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File

/**
 * "Launch at login" toggle. Reads/writes a native autostart entry:
 *   • macOS   — a LaunchAgent plist in ~/Library/LaunchAgents
 *   • Windows — a value under HKCU\…\CurrentVersion\Run
 *   • Linux   — a .desktop file in ~/.config/autostart
 * It points the OS at the currently-running bundle's launcher, so it can only work from an
 * installed build — sessions without an app-path report "unavailable" instead.
 */
object LaunchAtLogin {
    /**
     * Checked by substring, so any OS name without "mac" or "win" takes the Linux autostart path.
     */
    private val os = System.getProperty("os.name").lowercase()

    private val launcher: String? get() =
        System.getProperty("jpackage.app-path")
            ?.takeIf { File(it).exists() }

    val available: Boolean get() = launcher != null

    private val plist get() =
        File(System.getProperty("user.home"), "Library/LaunchAgents/com.evvino.app.plist")
    private val desktopFile get() =
        File(System.getProperty("user.home"), ".config/autostart/little-bird-trading.desktop")

    /**
     * Seeded from the OS at first access, so the toggle reflects entries made outside this
     * session.
     */
    private var on by mutableStateOf(read())

    private fun read(): Boolean = when {
        os.contains("mac") -> plist.exists()
        // Success is judged by the value name appearing in reg's output; a failed query yields ""
        // and reads as off.
        os.contains("win") -> run(
            "reg", "query",
            "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run", "/v", "EvviNo"
        ).contains("EvviNo")
        else -> desktopFile.exists()
    }

    /** Cached state, observable by Compose. */
    fun isOn(): Boolean = on

    fun set(on: Boolean): Boolean {
        // Without a launcher path nothing is written and the cached state stays as it was.
        val exe = launcher ?: return false
        val ok = runCatching {
            when {
                os.contains("mac") -> if (on) {
                    plist.parentFile.mkdirs()
                    // RunAtLoad makes launchd start the launcher once when the agent loads at
                    // login.
                    plist.writeText(
                        """<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
<plist version="1.0"><dict><key>Label</key><string>com.evvino.app</string>
<key>ProgramArguments</key><array><string>$exe</string></array><key>RunAtLoad</key><true/></dict></plist>
"""
                    )
                } else plist.delete()

                // The path is quoted so the Run value survives spaces in the install directory.
                os.contains("win") -> { if (on) run(
                    "reg", "add", "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run",
                    "/v", "EvviNo", "/t", "REG_SZ", "/d", "\"$exe\"", "/f"
                )
                else run("reg", "delete", "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run",
                    "/v", "EvviNo", "/f")
                    check(read() == on) { "Run value was not updated" }
                }

                else -> if (on) {
                    desktopFile.parentFile.mkdirs()
                    desktopFile.writeText(
                        "[Desktop Entry]\nType=Application\nName=Little Bird Trading\n" +
                            "Exec=\"$exe\"\nX-GNOME-Autostart-enabled=true\n"
                    )
                } else desktopFile.delete()
            }
        }.isSuccess
        // Re-read so the UI reflects what actually got written.
        this.on = read()
        // False when the write threw, though on may still have changed if part of it landed before
        // the failure.
        return ok
    }

    private fun run(vararg cmd: String): String = runCatching {
        // Merging stderr into stdout lets one read drain the process so waitFor cannot stall on a
        // full error pipe.
        val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        p.waitFor()
        out
    }.getOrDefault("")
}
