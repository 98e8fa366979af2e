package com.evvino.desktop

import java.io.File
import java.util.concurrent.TimeUnit

/** Registers the Windows MSIX package identity (EvviNo.Desktop
 *  1.1.0.0) on Windows. Runs `Add-AppxPackage` on the bundled
 *  `lbt-identity.msix` (found in `compose.application.resources.dir`),
 *  with the install directory as the package's external location. If the
 *  package is already registered at this version, nothing is added.
 *
 *  The store distribution skips registration. Runs on a daemon thread
 *  with a bounded wait of 120 seconds; the process is killed if it takes
 *  longer.
 *
 *  Never throws: a failure is only printed to stderr. */
internal object WindowsIdentity {
    @JvmStatic
    fun registerInBackground() {
        // Windows os.name values contain "Windows", so a lowercase "win" match selects them.
        if (!System.getProperty("os.name").lowercase().contains("win")) return
        if (System.getProperty("lbt.distribution") == "store") return
        val resources = System.getProperty("compose.application.resources.dir")
            ?.let(::File) ?: return
        val msix = File(resources, "lbt-identity.msix")
        if (!msix.isFile) return
        // <install>/app/resources → <install>.
        val install = resources.parentFile?.parentFile ?: return
        // The daemon flag lets the JVM exit without waiting for PowerShell.
        Thread({
            runCatching {
                // PowerShell single-quoted strings end at a lone quote, so each quote is doubled;
                // a path like C:\Bob's App becomes 'C:\Bob''s App' and stays one argument.
                val msixPath = msix.path.replace("'", "''")
                val installPath = install.path.replace("'", "''")
                // Already registered at this version → nothing to do.
                val script =
                    "\$p = Get-AppxPackage -Name EvviNo.Desktop; " +
                        "if (\$p -and \$p.Version -eq '1.1.0.0') { 'registered' } else { " +
                        "Add-AppxPackage -Path '$msixPath' -ExternalLocation '$installPath' " +
                        "-ForceUpdateFromAnyVersion; 'added' }"
                // Stderr is merged into stdout so one read captures both the 'registered'/'added'
                // result and any error text.
                val process = ProcessBuilder(
                    "powershell.exe", "-NoProfile", "-NonInteractive", "-Command", script,
                ).redirectErrorStream(true).start()
                // Output is read only after exit, so a script that fills the pipe buffer can stall
                // until the timeout kills it.
                if (!process.waitFor(120, TimeUnit.SECONDS)) process.destroyForcibly()
                else System.err.println(
                    "identity: " + process.inputStream.bufferedReader().readText().trim(),
                )
            }.onFailure { e -> System.err.println("identity: ${e.message}") }
        }, "lbt-identity").apply { isDaemon = true }.start()
    }
}
