/*
 * Signs the user in through the system browser: a one-shot HTTP server on a loopback port waits
 * for the redirect, its query is read into a code and state, and those are exchanged for tokens.
 * The callback handler and the waiting coroutine share only a deferred answer, which the handler
 * completes. The server is started before the browser opens and is stopped whether the exchange
 * succeeds, fails or times out.
 */
package com.evvino.desktop

import com.evvino.core.Api
import com.evvino.core.Pkce
import com.evvino.core.TokenResponse
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_name
import com.evvino.desktop.generated.resources.sign_in_page_done
import com.evvino.desktop.generated.resources.sign_in_page_failed
import com.sun.net.httpserver.HttpServer
import java.awt.Desktop
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import kotlin.io.use
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.jetbrains.compose.resources.getString

/** Runs one sign-in: opens the server's login page in the browser and waits for the
 *  result on a local loopback address. */
object SignIn {
    // On Linux the page opens through xdg-open first, as DesktopModel.browse does, since the AWT
    // browse action is often missing there; the page may be plain http on a local server.
    suspend fun run(openBrowser: (URI) -> Unit = { uri ->
        if (platform() != "linux" || runCatching { ProcessBuilder("xdg-open", uri.toString()).start() }.isFailure)
            Desktop.getDesktop().browse(uri)
    }): TokenResponse =
        withContext(Dispatchers.IO) {
            val pkce = Pkce.make()

            // Page texts are loaded before the callback server starts
            val done    = getString(Res.string.sign_in_page_done)
            val failed  = getString(Res.string.sign_in_page_failed)
            val name    = getString(Res.string.app_name)

            // Completed with null when the callback query can't be read, which run turns into
            // SignInNotFinished.
            val answer = CompletableDeferred<Pair<String, String>?>()

            // Port 0 lets the system pick a free port, and a backlog of 0 takes the system
            // default.
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

            server.createContext("/auth") { ex ->
                val params = Pkce.callback(ex.requestURI.rawQuery)
                val text   = if (params != null) done else failed

                val page = "<!doctype html><meta charset=\"utf-8\"><title>$name</title>\n                <body style=\"font-family:system-ui;background:#F2F2F7;color:#102A4D;display:grid;place-items:center;height:90vh\">\n                <p style=\"font-size:18px\">$text</p></body>".toByteArray()

                ex.responseHeaders.add("content-type", "text/html; charset=utf-8")
                ex.responseHeaders.add("cache-control", "no-store")
                // Uses the byte count, not the string length, since the page text may hold
                // multi-byte characters.
                ex.sendResponseHeaders(200, page.size.toLong())
                ex.responseBody.use { os -> os.write(page) }

                // Only the first callback counts; later requests still get a page, but complete
                // has no effect.
                answer.complete(params)
            }

            server.start()
            try {
                val port = server.address.port
                val redirect = "http://127.0.0.1:$port/auth"
                openBrowser(URI(Pkce.startUrl(pkce.challenge, redirect)))
                // Waits at most ten minutes, and a timeout throws rather than returning null.
                val (code, state) = withTimeout(600_000) { answer.await() }
                    ?: throw SignInNotFinished()

                Api().exchange(code, state, pkce.verifier, platform())
            } finally {
                server.stop(0)
            }
        }

    fun platform(): String {
        val os = System.getProperty("os.name").lowercase()
        // Any OS name that matches neither check, such as FreeBSD, counts as linux.
        return when {
            os.contains("win") -> "windows"
            os.contains("mac") -> "macos"
            else -> "linux"
        }
    }
}
