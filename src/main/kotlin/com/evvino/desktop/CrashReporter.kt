/*
 * Records uncaught throwables as scrubbed crash properties plus a frame-only trace and passes both
 * to Stats.recordCrash. install wraps the existing default handler and then sends crashes already
 * queued in Stats. Each property comes from a separate sanitizing helper: a hash signature, the
 * app frame where it failed, OS, language, Java version and uptime. The uptime counts from when
 * this object is first initialized, not from process start.
 */
package com.evvino.desktop

import java.security.MessageDigest
import java.util.Locale
import java.util.Properties

/**
 * Records uncaught desktop throwables through [Stats].
 * Only scrubbed metadata is recorded: code-location frames, normalized
 * categorical environment fields, a stack signature, and the current screen
 * id. Raw exception messages are never attached.
 */
object CrashReporter {
    private val started = System.nanoTime()
    private var installed = false

    /** Install the default uncaught-exception handler once and send pending crashes. */
    fun install() {
        if (installed) return
        installed = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            runCatching { report(error) }
            // With no previous handler, the stack trace is printed instead, so the crash stays
            // visible.
            previous?.uncaughtException(thread, error) ?: error.printStackTrace()
        }
        Stats.sendPendingCrashes()
    }

    /** Commit id from the bundled build properties, or "unknown". */
    val buildId: String by lazy {
        runCatching {
            CrashReporter::class.java.getResourceAsStream("/lbt-build.properties")?.use {
                Properties().apply { load(it) }.getProperty("commit")
            }
        }.getOrNull().let {
            // Only 7 to 40 lowercase hex characters pass. A missing resource, a missing key or any
            // other text gives "unknown".
            if (it != null && Regex("[0-9a-f]{7,40}").matches(it)) it else "unknown"
        }
    }

    /** Seconds since start-up, capped at 30 days. */
    fun secondsSinceLaunch(): Int =
        (((System.nanoTime() - started) / 1_000_000_000L).toInt()).coerceIn(0, 30 * 86_400)

    /** Normalized display-language tag, e.g. "en-US"; never a raw locale dump. */
    fun displayLanguage(): String =
        Locale.getDefault(Locale.Category.DISPLAY).toLanguageTag().take(64)

    /** Broad desktop OS family/version, intentionally without hostname or username. */
    fun osBuild(): String {
        // Keeps only the first word, so "Windows 10" with version "10.0" becomes "windows-10.0".
        val family = (System.getProperty("os.name") ?: "").substringBefore(' ').lowercase()
        return "$family-${System.getProperty("os.version") ?: ""}"
            .replace(Regex("[^A-Za-z0-9._-]"), "").take(64)
    }

    fun javaVersion(): String =
        (System.getProperty("java.version") ?: "").replace(Regex("[^A-Za-z0-9._+-]"), "").take(64)

    fun scrubbedTrace(e: Throwable): String =
        e.stackTrace.take(10).joinToString("\n") {
            // Code locations only--never raw exception text, file paths, or usernames.
            "${it.className}.${it.methodName}:${it.lineNumber.takeIf { n -> n > 0 } ?: 0}"
                .replace(Regex("[^A-Za-z0-9_$.<>+: -]"), "_")
                .take(120)
        }.ifEmpty { "no_frames" }

    fun signature(e: Throwable): String {
        // The basis is the exception class plus the class and method of the top three frames, with
        // no line numbers. So the same crash keeps its signature when lines shift.
        val basis = e.javaClass.name + e.stackTrace.take(3).joinToString("|") {
            "${it.className}.${it.methodName}"
        }
        // The signature keeps the first 16 hex characters, which is 64 bits of the SHA-256 digest.
        return MessageDigest.getInstance("SHA-256").digest(basis.toByteArray()).joinToString("") {
            "%02x".format(it)
        }.take(16)
    }

    fun props(e: Throwable): List<Pair<String, Any>> {
        // Prefers the first frame in the app's own package, then the top frame. With no frames at
        // all, "where" is empty.
        val frame = e.stackTrace.firstOrNull { it.className.startsWith("com.evvino") }
            ?: e.stackTrace.firstOrNull()
        return buildList {
            add("kind" to "error")
            add("area" to (Stats.screenId ?: "app"))
            add("code" to e.javaClass.simpleName.ifEmpty { "Error" }
                .replace(Regex("[^A-Za-z0-9_$]"), "_"))
            add("where" to (frame?.let {
                "${it.className.substringAfterLast('.')}.${it.methodName}"
                    .replace(Regex("[^A-Za-z0-9_$.<>-]"), "_")
            } ?: ""))
            add("sig" to signature(e))
            // Each report counts a single occurrence.
            add("count" to 1)
            add("build" to buildId)
            Stats.screenId?.let { add("screen" to it) }
            add("os_build" to osBuild())
            add("display_lang" to displayLanguage())
            add("since_launch" to secondsSinceLaunch())
            add("java_version" to javaVersion())
            // The previous screen id is added as "crumbs" only when Stats has one.
            Stats.prevScreenId?.let { add("crumbs" to it) }
        }
    }

    fun report(e: Throwable) = Stats.recordCrash(props(e), scrubbedTrace(e))
}
