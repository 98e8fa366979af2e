/*
 * Runs the identity registration only for Windows non-store runs that have the identity package
 * among their resources and a resolvable install directory. When those checks pass, register runs
 * on a daemon thread. It builds one PowerShell command, waits for it, and logs the merged output
 * or any thrown error to stderr.
 */
package com.evvino.desktop

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Registers the bundled identity MSIX package via PowerShell on a background
 * daemon thread, so the registration never blocks the caller.
 */
internal object WindowsIdentity {
    fun registerInBackground() {
        if (!System.getProperty("os.name").lowercase().contains("win")) return
        // Store installs skip registration.
        if (System.getProperty("lbt.distribution") == "store") return
        val resources = System.getProperty("compose.application.resources.dir") ?: return
        val msix = File(resources, "lbt-identity.msix")
        // No identity package among the resources: nothing to register.
        if (!msix.isFile) return
        // The install directory is the resources directory's grandparent, e.g.
        // C:\App\app\resources gives C:\App; if either ancestor is missing, the call ends here.
        val installDir = File(resources).parentFile?.parentFile ?: return
        Thread({
            try {
                register(msix, installDir)
            } catch (err: Throwable) {
                System.err.println("identity: ${err.message}")
            }
        }, "lbt-identity").apply { isDaemon = true }.start()
    }

    private fun register(msix: File, installDir: File) {
        // Skip when the package is already registered at this version;
        // otherwise add it with the install directory as external location.
        val script = "\$p = Get-AppxPackage -Name EvviNo.Desktop; " +
            "if (\$p -and \$p.Version -eq '1.2.0.0') { 'registered' } else { " +
            "Add-AppxPackage -Path '${msix.path.escape()}' " +
            "-ExternalLocation '${installDir.path.escape()}' -ForceUpdateFromAnyVersion; 'added' }"
        val process = ProcessBuilder(
            "powershell.exe", "-NoProfile", "-NonInteractive", "-Command", script
        ).redirectErrorStream(true).start()
        // On timeout the process is killed and nothing is logged.
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly()
            return
        }
        // With stderr merged, this prints 'registered', 'added' or PowerShell's error text.
        System.err.println("identity: ${process.inputStream.bufferedReader().readText().trim()}")
    }

    // Doubles single quotes for use inside a PowerShell single-quoted string.
    private fun String.escape() = replace("'", "''")
}
