package com.evvino.desktop.update

import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

// Runs a command with stderr merged into stdout and waits at most
// `timeoutSeconds` for it to exit, killing it forcibly on timeout.
// `environment` entries are added to the child process's environment.
internal fun runCommand(
    vararg command: String,
    timeoutSeconds: Long = 120,
    environment: Map<String, String> = emptyMap(),
): Pair<Int, String> {
    val builder = ProcessBuilder(*command).redirectErrorStream(true)
    // Entries are added on top of the inherited environment, overriding any with the same name.
    builder.environment().putAll(environment)
    val process = builder.start()

    // Drain stdout on a daemon thread so a hung child cannot keep the
    // timeout below from firing.
    var output = ""
    // readText blocks until the stream closes, so it must not run on the waiting thread.
    val reader = thread(isDaemon = true) {
        output = process.inputStream.bufferedReader().readText()
    }

    val finished = process.waitFor(timeoutSeconds, TimeUnit.SECONDS)
    if (!finished) {
        process.destroyForcibly()
        // A timeout returns exit code -1 and discards any output read so far.
        return -1 to "timed out"
    }
    // Joining after exit ensures output is fully read before it is returned.
    reader.join()

    return process.exitValue() to output
}
