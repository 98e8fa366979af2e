/*
 * Tests two background features against real system properties and a temporary home directory. An
 * uncaught exception is written to stats-crashes.json and uploaded by Stats.sendPendingCrashes to
 * a local HTTP server. The launch-at-login entry exists only when jpackage.app-path is set. The
 * finally blocks restore every property they change, because these are JVM-wide.
 */
package com.evvino.desktop

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** Crash reports and launch at login, as the program joins them. */
class BackgroundTest {
    @TempDir lateinit var dir: File

    @Test fun anUncaughtExceptionIsRecordedThenSentOnTheNextStart() {
        val received = StringBuffer()
        // Port 0 takes any free port, which is then read back for the stats address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Each request body is appended to a thread-safe buffer, then answered with 200 and no
        // body.
        server.createContext("/") { ex -> received.append(ex.requestBody.readBytes().decodeToString()); ex.sendResponseHeaders(200, -1); ex.close() }
        server.start()
        // Stats sends to the address in this property, so events go to the local server.
        System.setProperty("lbt.stats", "http://127.0.0.1:${server.address.port}/events")
        try {
            Stats.attach(DesktopModel(DesktopStore(dir)))
            CrashReporter.install()
            // Joining makes sure the crash handler has run before the file is read.
            Thread { throw IllegalStateException("boom") }.apply { start(); join() }
            val crashes = File(dir, "stats-crashes.json")
            assertTrue(crashes.readText().contains("app_crashed"))
            // The next start sends it.
            Stats.sendPendingCrashes()
            // The file is already gone when sendPendingCrashes returns, while the upload itself is
            // awaited for up to 10 s below.
            assertFalse(crashes.exists())
            val until = System.currentTimeMillis() + 10_000
            while (!received.contains("app_crashed") && System.currentTimeMillis() < until) Thread.sleep(50)
            // The uploaded report carries the exception type.
            assertTrue(received.contains("IllegalStateException"))
        } finally {
            System.clearProperty("lbt.stats"); server.stop(0)
        }
    }

    @Test fun loginRowWritesAndRemovesTheAutostartEntryOnlyWhenPackaged() {
        val home = System.getProperty("user.home")
        // Redirecting user.home puts the autostart entry under the temporary directory.
        System.setProperty("user.home", dir.path)
        try {
            // Without a packaged app path, launch at login is unavailable and set refuses.
            System.clearProperty("jpackage.app-path")
            assertFalse(LaunchAtLogin.available)
            assertFalse(LaunchAtLogin.set(true))
            // An empty file is enough as the packaged executable.
            val exe = File(dir, "bin/App").apply { parentFile.mkdirs(); writeText("") }
            System.setProperty("jpackage.app-path", exe.path)
            assertTrue(LaunchAtLogin.available)
            assertTrue(LaunchAtLogin.set(!LaunchAtLogin.isOn()))
            // Turning the entry on writes exactly one file under .config/autostart.
            val entry = File(dir, ".config/autostart").listFiles()!!.single()
            // The Exec line quotes the executable path and adds LaunchAtLogin.ARG.
            assertTrue(entry.name.endsWith(".desktop") && entry.readText().contains("Exec=\"${exe.path}\" ${LaunchAtLogin.ARG}"))
            assertTrue(LaunchAtLogin.isOn())
            assertTrue(LaunchAtLogin.set(!LaunchAtLogin.isOn()))
            // Toggling again deletes that file.
            assertFalse(entry.exists())
            assertFalse(LaunchAtLogin.isOn())
        } finally {
            System.setProperty("user.home", home); System.clearProperty("jpackage.app-path")
        }
    }

    @Test fun aPackagedFirstStartRegistersLaunchAtLoginOnce() {
        val home = System.getProperty("user.home")
        System.setProperty("user.home", dir.path)
        try {
            System.setProperty("jpackage.app-path", File(dir, "bin/App").apply { parentFile.mkdirs(); writeText("") }.path)
            val store = File(dir, "store").apply { mkdirs() }
            val m = DesktopModel(DesktopStore(store))
            // On a packaged first start, launch at login is turned on and loginDefaultDone is
            // recorded.
            applyLaunchAtLogin(m)
            assertTrue(LaunchAtLogin.isOn() && m.saved.loginDefaultDone)
            // Turned off in the tray, it stays off on the next start.
            LaunchAtLogin.set(false)
            // A new model on the same store sees loginDefaultDone and leaves the setting off.
            applyLaunchAtLogin(DesktopModel(DesktopStore(store)))
            assertFalse(LaunchAtLogin.isOn())
        } finally {
            System.setProperty("user.home", home); System.clearProperty("jpackage.app-path")
        }
    }
}
