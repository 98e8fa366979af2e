/*
 * Answers whether animations should be reduced, with a system property override and a one-time
 * probe of the OS preference through command-line tools. enabled rereads the property on every
 * access, so a property set at runtime takes effect at once, while the OS value is computed lazily
 * only on first need.
 */
package com.evvino.desktop.ui

import java.util.concurrent.TimeUnit
import kotlin.io.readText

/**
 * Single source of reduced-motion truth.
 *
 * - `lbt.reduceMotion` forces the answer: exactly `true` turns reduced motion on, any
 *   other value turns it off.
 * - Otherwise it mirrors the OS "reduce motion" preference, read via the platform's own
 *   CLI once (macOS `defaults`, Windows `reg query`, GNOME `gsettings`), cached for the
 *   process lifetime.
 */
object ReducedMotion {
    val enabled: Boolean
        get() = System.getProperty("lbt.reduceMotion")?.let { it == "true" } ?: osSetting

    /**
     * JVM has no standard API for the OS "reduce motion" preference, so read the
     * platform's own settings store once and cache for the process lifetime: macOS
     * `defaults read`, Windows `reg query`, GNOME `gsettings get`. Fails closed (motion
     * stays on) on any error or timeout, so a probing failure degrades to the default.
     */
    private val osSetting: Boolean by lazy {
        // A missing OS name becomes empty and falls to the GNOME branch, as does any system that
        // is neither macOS nor Windows.
        val os = System.getProperty("os.name")?.lowercase() ?: ""
        when {
            os.contains("mac") ->
                run("defaults", "read", "com.apple.universalaccess", "reduceMotion")?.trim() == "1"
            // The registry query can run twice, because the second call happens only when the
            // first output lacks 0x0, and each call has its own timeout.
            os.contains("win") -> {
                // Minimize animation is off when the value reads as `0x0` or ends in ` 0`.
                run("reg", "query", "HKCU\\Control Panel\\Desktop\\WindowMetrics", "/v", "MinAnimate")
                    ?.contains("0x0") == true ||
                    run("reg", "query", "HKCU\\Control Panel\\Desktop\\WindowMetrics", "/v", "MinAnimate")
                        ?.trim()?.endsWith(" 0") == true
            }
            else ->
                run("gsettings", "get", "org.gnome.desktop.interface", "enable-animations")
                    ?.trim() == "false"
        }
    }

    private fun run(vararg cmd: String): String? =
        try {
            val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
            // Bounded so a hung or slow shell-out (gsettings/registry/defaults) never
            // stalls the caller.
            if (!p.waitFor(1500, TimeUnit.MILLISECONDS)) {
                p.destroyForcibly()
                null
            } else {
                // Output is read only after the process exits, and because stderr is merged in, an
                // error message becomes the compared text and the macOS and GNOME exact
                // comparisons then read it as not reduced.
                p.inputStream.bufferedReader().readText()
            }
        } catch (_: Throwable) {
            null
        }
}
