package com.evvino.desktop

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import javax.swing.SwingUtilities

/**
 * Single-instance hand-off over a loopback socket. The first instance
 * publishes its port in the store; later ones send their link to it.
 */
object AppLink {
    private fun portFile(store: DesktopStore) = File(store.dir, "instance.port")

    /** Send [link] (or `open`) to a running instance; true if one took it. */
    fun handOff(store: DesktopStore, link: String?): Boolean = runCatching {
        // A missing or stale port file, a non-numeric port or a refused connection all end in
        // false, so the caller runs as the first instance.
        val port = portFile(store).readText().trim().toInt()
        Socket(InetAddress.getLoopbackAddress(), port).use {
            it.soTimeout = 2000
            it.getOutputStream().write("${link ?: "open"}\n".toByteArray())
            it.getOutputStream().flush()
            // Blocks until the listener writes its one-byte reply, or fails after the two-second
            // timeout, which also gives false.
            it.getInputStream().read() // wait for the instance to take it
        }
        true
    }.getOrDefault(false)

    /** First run: accept hand-offs, passing each link to [onLink] on the UI thread. */
    fun listen(store: DesktopStore, onLink: (String) -> Unit) {
        val server = runCatching {
            ServerSocket(0, 5, InetAddress.getLoopbackAddress())
        }.getOrNull() ?: return
        // Port 0 lets the system pick a free port; writing it here is how later instances find
        // this one.
        portFile(store).writeText(server.localPort.toString())
        Thread({
            while (true) {
                // A failing accept ends the loop and the listener thread.
                val client = runCatching { server.accept() }.getOrNull() ?: break
                runCatching {
                    client.use {
                        val link = it.getInputStream().bufferedReader().readLine()?.trim().orEmpty()
                        // The reply is sent even for an empty line so the sender's read returns
                        // and its hand-off counts as taken.
                        it.getOutputStream().write('k'.code)
                        it.getOutputStream().flush()
                        if (link.isNotEmpty()) SwingUtilities.invokeLater { onLink(link) }
                    }
                }
            }
        }, "lbt-link").apply { isDaemon = true }.start()
    }

    /** The market a received card link opens, or null if it is no card link. */
    @JvmStatic
    fun cardMarket(link: String): String? = when {
        link == "--card" || link == "card" -> "US"
        link.startsWith("evvino://card") -> link.substringAfter("evvino://card").trim('/').uppercase().ifEmpty { "US" }
        else -> null
    }
}
