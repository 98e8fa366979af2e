/*
 * Performs browser-based PKCE sign-in. A temporary loopback HTTP server receives the redirect,
 * answers the browser with a small status page, and passes the callback's code and state to the
 * waiting coroutine through a deferred. The server is started before the browser opens and is
 * stopped whatever the outcome.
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

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

import org.jetbrains.compose.resources.getString

/** Runs the PKCE sign-in through a loopback HTTP server and exchanges the returned code for tokens. */
suspend fun loopbackSignIn(openBrowser: (URI) -> Unit): TokenResponse {
    val pkce = Pkce.make()
    val done = getString(Res.string.sign_in_page_done)
    val notDone = getString(Res.string.sign_in_page_failed)
    val brand = getString(Res.string.app_name)
    val answer = CompletableDeferred<Pair<String, String>?>()
    // Port 0 lets the OS choose a free port, and the real port is read back from server.address to
    // build the redirect URL.
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    server.createContext("/auth") { ex ->
        val got = Pkce.callback(ex.requestURI.rawQuery)
        val text = if (got != null) done else notDone
        val page = ("<!doctype html><meta charset=\"utf-8\"><title>$brand</title>" +
            "\n                <body style=\"font-family:system-ui;background:#F2F2F7;color:#102A4D;display:grid;place-items:center;height:90vh\">" +
            "\n                <p style=\"font-size:18px\">$text</p></body>").toByteArray()
        ex.responseHeaders.add("content-type", "text/html; charset=utf-8")
        ex.responseHeaders.add("cache-control", "no-store")
        ex.sendResponseHeaders(200, page.size.toLong())
        ex.responseBody.use { it.write(page) }
        // Runs only after the page is sent. A null from Pkce.callback later becomes
        // SignInNotFinished, and later requests cannot replace the first completed answer.
        answer.complete(got)
    }
    server.start()
    try {
        val redirect = "http://127.0.0.1:${server.address.port}/auth"
        openBrowser(URI(Pkce.startUrl(pkce.challenge, redirect)))
        // Waits at most 600,000 ms (ten minutes); on timeout, withTimeout throws a cancellation
        // exception instead of returning.
        val (code, state) = withTimeout(10 * 60 * 1000L) { answer.await() } ?: throw SignInNotFinished()
        return Api().exchange(code, state, pkce.verifier, SignIn.platform())
    } finally {
        server.stop(0)
    }
}
