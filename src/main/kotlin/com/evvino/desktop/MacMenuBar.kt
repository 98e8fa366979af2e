/*
 * Runs a native menu bar helper as a child process and talks to it over plain text lines. Each
 * request becomes one JSON object on the helper's stdin. A daemon thread reads the helper's stdout
 * and hands each reply to the Swing event thread. Permission replies are matched to waiting
 * callbacks in order of request. Instances come only from start, which checks the platform and the
 * helper binary first.
 */
package com.evvino.desktop

import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import javax.swing.SwingUtilities
import kotlin.io.forEachLine
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The native macOS menu bar item, backed by the `lbt-menubar` helper process.
 *
 * Menu state, notifications and permission requests are sent to the helper's stdin as one JSON
 * object per line. The helper answers on its stdout, one line at a time: `permission:...` lines
 * answer [requestNotifications], every other line is a user action passed to `onAction` on the EDT.
 */
class MacMenuBar private constructor(
    private val process: Process,
    onAction: (String) -> Unit,
) : TrayHost {

    /**
     * Only non-null fields are written, so show(view) produces just {"menu":...} with no notify or
     * permission keys.
     */
    private val json = Json { encodeDefaults = false; explicitNulls = false }
    private val input = process.outputStream.bufferedWriter()

    /** FIFO of callbacks awaiting a `permission:granted|denied` reply from the helper. */
    private val permissionWaiting = ConcurrentLinkedQueue<(Boolean) -> Unit>()

    init {
        // The daemon flag keeps this reader from holding the JVM open, and forEachLine returns
        // once the helper closes its stdout.
        Thread({
            process.inputStream.bufferedReader().forEachLine { raw ->
                val line = raw.trim()
                if (line.startsWith("permission:")) {
                    // Answers the oldest pending requestNotifications().
                    val done = line == "permission:granted"
                    // Any reply other than exactly "permission:granted" counts as false, and a
                    // reply with no waiting callback is dropped.
                    SwingUtilities.invokeLater { permissionWaiting.poll()?.invoke(done) }
                } else {
                    // Lines are trimmed first, so an empty line still reaches onAction as "".
                    SwingUtilities.invokeLater { onAction(line) }
                }
            }
        }, "lbt-menubar").apply { isDaemon = true }.start()
        // Stops the helper when the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    }

    @Serializable
    private data class Note(val title: String, val body: String)

    @Serializable
    private data class Message(
        val menu: TrayView? = null,
        val notify: Note? = null,
        val permission: String? = null,
    )

    private fun send(m: Message, failed: () -> Unit = {}) {
        // Write failures (e.g. a dead helper) are otherwise ignored.
        runCatching {
            input.write(json.encodeToString(Message.serializer(), m))
            input.newLine()
            input.flush()
        }.onFailure { failed() }
    }

    override fun show(view: TrayView) = send(Message(menu = view))

    override fun notify(title: String, body: String) =
        send(Message(notify = Note(title, body)))

    override fun requestNotifications(done: (Boolean) -> Unit) {
        // The callback is queued before the request is written, so the reader cannot see the reply
        // before its callback is waiting.
        permissionWaiting.add(done)
        send(Message(permission = "request")) {
            // A request that never reaches the helper is answered with false.
            if (permissionWaiting.remove(done)) SwingUtilities.invokeLater { done(false) }
        }
    }

    override fun close() {
        runCatching { input.close() } // closing the helper's stdin signals EOF to it
        process.destroy()
    }

    companion object {
        /** Helper executable inside the packaged app's resources directory. */
        private const val HELPER_RELATIVE = "LBTMenuBar.app/Contents/MacOS/lbt-menubar"

        /**
         * Starts the helper and returns a live host, or `null` on non-mac systems, when the
         * resources directory or an executable helper is missing, or when the helper fails to start.
         */
        fun start(onAction: (String) -> Unit): MacMenuBar? {
            // Matching is case-insensitive, so "Mac OS X" lowercases to text containing "mac".
            if (!System.getProperty("os.name").lowercase().contains("mac")) return null
            val resourcesDir = System.getProperty("compose.application.resources.dir") ?: return null
            // takeIf yields null when the file is missing or not executable.
            val helper = File(resourcesDir, HELPER_RELATIVE).takeIf(File::canExecute) ?: return null
            return runCatching {
                val process = ProcessBuilder(helper.path)
                    .redirectError(ProcessBuilder.Redirect.INHERIT) // helper diagnostics land in ours
                    .start()
                MacMenuBar(process, onAction)
            }.getOrNull()
        }
    }
}
