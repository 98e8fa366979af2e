package com.evvino.desktop.checkout

/** A running helper child process, reduced to what the presenter needs. */
interface HelperProcess {
    /** Sends [url] to the helper. */
    fun sendUrl(url: String)

    /** Block until the child exits; returns its exit code. */
    @Throws(InterruptedException::class)
    fun waitFor(): Int

    /** Terminate the child. */
    fun destroy()

    /** Passes the child's output lines to [onLine]. Does nothing by default. */
    fun readLines(onLine: (String) -> Unit) {}
}
