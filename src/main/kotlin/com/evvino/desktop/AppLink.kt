/*
 * Lets later launches hand a link to the instance already running, and turns links into a
 * card-calculator market. The running instance listens on a loopback port and writes its number to
 * a file in the store directory. A later launch reads that file, connects, sends the link as one
 * line, and waits for a one-byte ack. The listener accepts connections on a daemon thread and
 * passes each non-empty line to the Swing thread.
 */
package com.evvino.desktop

import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import javax.swing.SwingUtilities

/** Single-instance hand-off + deep-link parsing for `evvino://` links. */
object AppLink {
    private fun portFile(store: DesktopStore) = File(store.dir, "instance.port")

    /**
     * Forward [link] to an already running instance and return true on success.
     * Returns false when no running instance could be reached.
     */
    fun handOff(store: DesktopStore, link: String?): Boolean = runCatching {
        // A missing file, non-numeric contents, a refused connection or a timeout all end up in
        // runCatching and return false.
        val port = portFile(store).readText().trim().toInt()
        Socket(InetAddress.getLoopbackAddress(), port).use { s ->
            s.soTimeout = 2000
            // A null link is sent as "open", so the listener always gets a non-empty line.
            s.getOutputStream().write(((link ?: "open") + "\n").toByteArray())
            s.getOutputStream().flush()
            // The read waits at most the 2000 ms timeout, and its value is ignored. Only its
            // return matters.
            s.getInputStream().read() // wait for the "k" ack
        }
        true
    }.getOrDefault(false)

    /** Start listening for sibling instances; runs [onLink] on the Swing thread. */
    fun listen(store: DesktopStore, onLink: (String) -> Unit) {
        // Port 0 lets the OS pick a free port. If binding fails, no port file is written.
        val server = runCatching { ServerSocket(0, 5, InetAddress.getLoopbackAddress()) }.getOrNull() ?: return
        portFile(store).writeText(server.localPort.toString())
        Thread({
            while (true) {
                // A failed accept ends the loop, and the thread with it.
                val s = runCatching { server.accept() }.getOrNull() ?: break
                runCatching {
                    s.use {
                        val link = it.getInputStream().bufferedReader().readLine()?.trim().orEmpty()
                        // The ack goes out before dispatch, so the sender never waits for onLink
                        // to run.
                        it.getOutputStream().write('k'.code); it.getOutputStream().flush()
                        if (link.isNotEmpty()) SwingUtilities.invokeLater { onLink(link) }
                    }
                }
            }
        }, "lbt-link").apply { isDaemon = true; start() }
    }

    /**
     * Parse a deep link. Returns the card-calculator market to open, or null if the
     * link doesn't name the card destination. An empty market defaults to "US".
     */
    fun cardMarket(link: String): String? {
        if (link == "--card" || link == "card") return "US"
        if (!link.startsWith("evvino://card")) return null
        // Accept evvino://card and evvino://card/<market>.
        val rest = link.substringAfter("evvino://card").trim('/').uppercase()
        return rest.ifEmpty { "US" }
    }
}
