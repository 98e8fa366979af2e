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
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.jetbrains.compose.resources.getString

/**
 * Desktop PKCE sign-in: open the default browser and catch the code with a
 * local HTTP server. The port is picked by the OS and the server only listens
 * on the loopback address.
 */
object SignIn {

    /**
     * Open the browser, wait for the redirect, and hand back tokens.
     * [openBrowser] decides how the sign-in URL is opened.
     */
    suspend fun run(
        openBrowser: (URI) -> Unit = { Desktop.getDesktop().browse(it) },
    ): TokenResponse = withContext(Dispatchers.IO) {
        val pkce = Pkce.make()

        // Texts for the page the browser lands on after the redirect.
        val done = getString(Res.string.sign_in_page_done)
        val notDone = getString(Res.string.sign_in_page_failed)
        val brand = getString(Res.string.app_name)

        // Holds the pair from Pkce.callback, or null when the redirect was not usable.
        val answer = CompletableDeferred<Pair<String, String>?>()

        // Port 0: the OS picks a free port.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/auth") { ex ->
            val got = Pkce.callback(ex.requestURI.rawQuery)
            val body = ("<!doctype html><meta charset=\"utf-8\"><title>$brand</title>\n" +
                "                <body style=\"font-family:system-ui;background:#F2F2F7;color:#102A4D;display:grid;place-items:center;height:90vh\">\n" +
                "                <p style=\"font-size:18px\">${if (got != null) done else notDone}</p></body>").toByteArray()
            ex.responseHeaders.add("content-type", "text/html; charset=utf-8")
            // Keeps the browser from caching a page reached through a URL that carries the sign-in
            // code.
            ex.responseHeaders.add("cache-control", "no-store")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
            // Complete only after the page is written, so the browser gets its reply before the
            // server can be stopped. Later hits on /auth do not change the first answer.
            answer.complete(got)
        }
        server.start()

        try {
            // Built from the port the server actually bound, so it must come after start. It uses
            // the same loopback address the server listens on.
            val redirect = "http://127.0.0.1:${server.address.port}/auth"
            val url = Pkce.startUrl(pkce.challenge, redirect)
            openBrowser(URI(url))

            // Ten-minute cap on waiting for the browser. On expiry withTimeout throws
            // TimeoutCancellationException, and the finally block still stops the server. A null
            // answer means the redirect came back without a usable code.
            val got = withTimeout(10 * 60_000L) { answer.await() }
                ?: throw SignInNotFinished()
            val (code, state) = got

            Api().exchange(code, state, pkce.verifier, platform())
        } finally {
            // Shut the local server down whether or not sign-in worked.
            server.stop(0)
        }
    }

    fun platform(): String {
        // Any name without "win" or "mac" counts as linux.
        val os = System.getProperty("os.name").lowercase()
        return when {
            "win" in os -> "windows"
            "mac" in os -> "macos"
            else -> "linux"
        }
    }
}
