package com.evvino.desktop.update

import java.io.File

/**
 * Checks the downloaded installer's Authenticode signature, then hands it to a temporary
 * batch script that runs it quietly and relaunches the app afterwards.
 */
class WindowsUpdateInstaller(private val publisher: String = LBT_PUBLISHER) : UpdateInstaller {

    override fun install(artifact: File): InstallResult {
        // Nothing is written or started unless verification returns null.
        verify(artifact)?.let { return InstallResult.Failed(it) }
        return try {
            val script = File.createTempFile("acmewidgets-update-", ".cmd")
            script.writeText(relaunchScript(artifact.absolutePath, System.getProperty("jpackage.app-path")))
            // The empty argument is the window title for start; without it the quoted script path
            // would be taken as the title.
            ProcessBuilder("cmd", "/c", "start", "", "/b", script.absolutePath).start()
            // HandedOff means only that the script was launched, not that the installer succeeded.
            InstallResult.HandedOff
        } catch (e: Exception) {
            InstallResult.Failed(e.message ?: "could not start the installer")
        }
    }

    /**
     * Returns the human-readable failure reason, or null when the artifact's signature is
     * Valid and signed by [publisher]. The PowerShell exit code is not trusted on its own:
     * the signature's status and signer are read out and checked explicitly.
     *
     * -NoProfile keeps profile customizations out; -ErrorAction Stop keeps an unusable
     * Security module from being mistaken for an invalid signature.
     */
    fun verify(artifact: File): String? {
        // Single quotes are doubled so a path containing one can't break out of the
        // PowerShell string literal.
        val escaped = artifact.absolutePath.replace("'", "''")
        // The Windows PowerShell module root comes first, derived from %SystemRoot%,
        // followed by the inherited PSModulePath when it isn't blank.
        val default = "${System.getenv("SystemRoot") ?: "C:\\Windows"}\\System32\\WindowsPowerShell\\v1.0\\Modules"
        // A null or blank inherited PSModulePath is left out rather than leaving a stray ';' at
        // the end.
        val psModulePath = listOf(default, System.getenv("PSModulePath")?.takeIf { it.isNotBlank() })
            .filterNotNull().joinToString(";")
        val (exit, out) = runCommand(
            "powershell",
            "-NoProfile",
            "-NonInteractive",
            "-Command",
            "Import-Module Microsoft.PowerShell.Security -ErrorAction Stop; " +
                "\$s = Get-AuthenticodeSignature -LiteralPath '$escaped'; " +
                "Write-Output \$s.Status; " +
                "Write-Output \$s.SignerCertificate.Subject",
            environment = mapOf("PSModulePath" to psModulePath),
        )
        if (exit != 0) return "could not check the update's signature"
        // Blank lines and padding are dropped, so the first remaining line is always the status.
        val lines = out.lineSequence().map(String::trim).filter(String::isNotEmpty).toList()
        val status = lines.firstOrNull() ?: return "the update has no signature status"
        // Any status other than Valid, such as NotSigned or HashMismatch, is reported back as-is.
        if (!status.equals("Valid", ignoreCase = true)) {
            return "the update's signature is $status"
        }
        // The lines after the status hold the signer's subject.
        val subject = lines.drop(1).joinToString(" ")
        // The subject is split into its components, and one of them must be exactly CN= followed by
        // the publisher name.
        if (subjectParts(subject).none { it.equals("CN=$publisher", ignoreCase = true) }) {
            return "the update was signed by someone else"
        }
        return null
    }

    /** Splits a distinguished name on commas that are not inside a quoted value. */
    private fun subjectParts(subject: String): List<String> {
        val parts = mutableListOf<String>()
        val current = StringBuilder()
        var quoted = false
        for (c in subject) {
            when {
                c == '"' -> { quoted = !quoted; current.append(c) }
                c == ',' && !quoted -> { parts.add(current.toString().trim()); current.setLength(0) }
                else -> current.append(c)
            }
        }
        parts.add(current.toString().trim())
        return parts
    }

    companion object {
        const val LBT_PUBLISHER = "Acme Widgets Co"

        /**
         * Batch script that runs the installer quietly, relaunches the app when its path
         * is known, then deletes itself.
         */
        fun relaunchScript(installerPath: String, appPath: String?): String = buildString {
            append("@echo off\r\n")
            // The code page is switched to UTF-8 before the paths are used, so non-ASCII paths are
            // read correctly.
            append("chcp 65001 >nul\r\n")
            append("\"").append(installerPath).append("\" /quiet\r\n")
            if (!appPath.isNullOrBlank()) append("start \"\" \"").append(appPath).append("\"\r\n")
            // %~f0 expands to the script's own full path, so the temp file removes itself.
            append("del \"%~f0\"\r\n")
        }
    }
}
