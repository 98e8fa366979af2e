package com.evvino.desktop

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Unlock for the desktop app: the OS verifies the real user (Windows Hello on
 * Windows, Touch ID on macOS). verify() returns true when the OS can verify
 * nothing; failures of the external process yield null instead of throwing.
 *
 *  - Windows: PowerShell + WinRT UserConsentVerifier.
 *  - macOS: the bundled lbt-unlock helper from the app's resources dir; we
 *    only locate + run it here.
 */
internal object DesktopLock {
    enum class Kind { TouchId, Hello }

    /** Which factor this platform offers. */
    val kind: Kind? = when (SignIn.platform()) {
        "macos" -> Kind.TouchId
        "windows" -> Kind.Hello
        else -> null
    }

    /**
     * Re-read on each access, so the resources dir and executable bit are checked at call time;
     * null when either is missing.
     */
    private val helper: java.io.File? get() {
        val res = System.getProperty("compose.application.resources.dir")
        return res?.let { java.io.File(it, "lbt-unlock").takeIf(java.io.File::canExecute) }
    }

    suspend fun available(): Boolean = when (kind) {
        null -> false
        Kind.TouchId -> {
            val h = helper ?: return false
            // A short timeout suits this check; verify waits up to 300 seconds because the user
            // must respond.
            run(listOf(h.path, "check"), 10) == "yes"
        }
        Kind.Hello -> run(
            powershell(WIN_CHECK),
            20,
        ) == "Available"
    }

    /** The raw Windows Hello availability status, or null when it could not be read. */
    internal suspend fun helloStatus(): String? =
        run(powershell(WIN_CHECK), 60)

    /** true when re-verified (or when the OS can verify nothing). */
    suspend fun verify(reason: String): Boolean = when (kind) {
        // With no supported OS factor the lock lets the user through, unlike a missing helper,
        // which refuses.
        null -> true
        Kind.TouchId -> {
            val h = helper ?: return false
            run(listOf(h.path, "verify", reason), 300) == "ok"
        }
        Kind.Hello -> run(
            // Single quotes are doubled so the reason stays inside the PowerShell string literal.
            powershell(WIN_VERIFY.replace("REASON", reason.replace("'", "''"))),
            300,
        ) == "Verified"
    }

    /**
     * Await turns a WinRT IAsyncOperation into a Task via the one-parameter AsTask overload, then
     * blocks on it without a limit; the process timeout is the only bound.
     */
    private const val WIN_PRELUDE = """
Add-Type -AssemblyName System.Runtime.WindowsRuntime
${'$'}asTask = ([System.WindowsRuntimeSystemExtensions].GetMethods() | Where-Object { ${'$'}_.Name -eq 'AsTask' -and ${'$'}_.GetParameters().Count -eq 1 -and ${'$'}_.GetParameters()[0].ParameterType.Name -eq 'IAsyncOperation`1' })[0]
function Await(${'$'}op, ${'$'}type) { ${'$'}t = ${'$'}asTask.MakeGenericMethod(${'$'}type).Invoke(${'$'}null, @(${'$'}op)); ${'$'}t.Wait(-1) | Out-Null; ${'$'}t.Result }
${'$'}v = [Windows.Security.Credentials.UI.UserConsentVerifier, Windows.Security.Credentials.UI, ContentType = WindowsRuntime]
"""

    private const val WIN_CHECK = "Await (\$v::CheckAvailabilityAsync()) ([Windows.Security.Credentials.UI.UserConsentVerifierAvailability, Windows.Security.Credentials.UI, ContentType = WindowsRuntime])"

    private const val WIN_VERIFY = "Await (\$v::RequestVerificationAsync('REASON')) ([Windows.Security.Credentials.UI.UserConsentVerificationResult, Windows.Security.Credentials.UI, ContentType = WindowsRuntime])"

    private fun powershell(script: String) = listOf(
        "powershell.exe", "-NoProfile", "-NonInteractive", "-Command", WIN_PRELUDE + script,
    )

    /** Last non-blank output line of [cmd], or null on timeout or failure. */
    private suspend fun run(cmd: List<String>, seconds: Long): String? = withContext(Dispatchers.IO) {
        // Any launch or read failure, such as a missing powershell.exe, becomes null rather than
        // an exception.
        runCatching {
            val p = ProcessBuilder(cmd).redirectErrorStream(true).start()
            // Waiting before reading risks a full output pipe stalling the child until the
            // timeout; the scripts print little, so this order holds in practice.
            if (!p.waitFor(seconds, java.util.concurrent.TimeUnit.SECONDS)) {
                p.destroyForcibly()
                p.inputStream.close()
                null
            } else {
                // Merged stderr counts too, so a trailing error line can become the result;
                // callers match exact words, so any other text reads as a refusal.
                p.inputStream.bufferedReader().use { it.readText() }.trim().lines().lastOrNull()?.trim()
            }
        }.getOrNull()
    }
}
