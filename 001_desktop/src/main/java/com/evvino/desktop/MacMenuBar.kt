package com.evvino.desktop

import java.io.File
import javax.swing.SwingUtilities
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The macOS status-bar item, rendered by the bundled `LBTMenuBar.app` agent process. [start]
 * returns null when not on macOS or when the agent can't launch.
 *
 * Wire format: one JSON object per line. Out: `{"menu":…}` replaces the whole menu model;
 * `{"notify":{"title","body"}}` shows a notification. In: the id of a tapped item, passed trimmed
 * to the action callback on the Swing thread.
 */
internal class MacMenuBar private constructor(
    private val process: Process,
    onAction: (String) -> Unit,
) : TrayHost {

    @Serializable private data class Message(
        val menu: TrayView? = null,
        val notify: Note? = null,
    )

    @Serializable private data class Note(val title: String, val body: String)

    private val json = Json {
        encodeDefaults = false
        /**
         * Only the set field of Message is written, so each line carries exactly one of menu or
         * notify.
         */
        explicitNulls = false  // nulls omitted
    }

    // manual flush per line; a Process.outputStream doesn't flush on its own
    private val input = process.outputStream.bufferedWriter(Charsets.UTF_8)

    init {
        // input events: each line a bare id
        Thread(
            {
                // Ends when the agent closes stdout; each line is handed to onAction on the Swing
                // thread.
                process.inputStream.bufferedReader(Charsets.UTF_8).forEachLine { id ->
                    SwingUtilities.invokeLater { onAction(id.trim()) }
                }
            },
            "lbt-menubar"
        ).apply {
            // Daemon so a blocked read never keeps the JVM alive at exit.
            isDaemon = true
            start()
        }
        // Keeps the agent from outliving the JVM when close is never called.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    }

    /**
     * Write failures, such as a pipe broken after the agent exits, are swallowed, so show and
     * notify never throw into the caller.
     */
    private fun send(m: Message) {
        runCatching {
            input.write(json.encodeToString(m))
            input.newLine()
            input.flush()
        }
    }

    override fun show(view: TrayView) = send(Message(menu = view))

    override fun notify(title: String, body: String) =
        send(Message(notify = Note(title, body)))

    override fun close() {
        // Closing stdin first lets the agent see end of input before it is destroyed.
        runCatching { input.close() }
        process.destroy()
    }

    companion object {
        /** Null when: not macOS, no bundled agent, or launch failed. */
        fun start(onAction: (String) -> Unit): MacMenuBar? {
            if (!System.getProperty("os.name").lowercase().contains("mac")) return null
            val resources =
                System.getProperty("compose.application.resources.dir") ?: return null
            val bin =
                File(resources, "LBTMenuBar.app/Contents/MacOS/lbt-menubar")
                    .takeIf { it.canExecute() }
                    ?: return null
            // A failed launch yields null, the same as not being on macOS.
            return runCatching {
                MacMenuBar(
                    ProcessBuilder(bin.path).redirectError(ProcessBuilder.Redirect.INHERIT).start(),
                    onAction,
                )
            }.getOrNull()
        }
    }
}
