/*
 * Starts the helper command as an operating-system process whose stderr is discarded. It wraps
 * that process as a HelperProcess: sendUrl writes one line to stdin, readLines streams stdout to a
 * callback on a background thread, and waitFor returns the exit code. Call readLines before
 * waitFor so trailing output can still be delivered.
 */
package com.evvino.desktop.checkout

/** Production launcher: real platform process via ProcessBuilder. */
class RealHelperLauncher : HelperLauncher {
    override fun start(command: List<String>): HelperProcess {
        val p = ProcessBuilder(command)
            .redirectErrorStream(false)
            .redirectError(ProcessBuilder.Redirect.DISCARD) // never inherit to parent stderr
            .start()
        return object : HelperProcess {
            // Single reader; [readLines] starts it so [waitFor] can join it before returning.
            private var reader: Thread? = null
            override fun sendUrl(url: String) {
                // Closing the writer also closes the helper's stdin, which gives it end-of-input
                // right after the URL.
                p.outputStream.bufferedWriter().use {
                    it.write(url); it.write("\n")
                }   // close after writing the URL
            }

            override fun readLines(onLine: (String) -> Unit) {
                reader = Thread {
                    // Stream errors, such as those after destroy, end the thread quietly.
                    runCatching {
                        p.inputStream.bufferedReader()
                            .forEachLine(onLine)
                    }
                }.apply {
                    // A daemon thread does not keep the JVM alive if stdout never closes.
                    isDaemon = true
                    start()
                }
            }

            override fun waitFor(): Int {
                val c = p.waitFor()
                // Null when readLines was never called. Otherwise the wait is capped at 1000 ms.
                reader?.join(1_000L)       // drain trailing stdout before returning
                return c
            }

            override fun destroy() {
                p.destroy()
            }
        }
    }
}
