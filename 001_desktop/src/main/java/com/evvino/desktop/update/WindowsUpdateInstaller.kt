package com.evvino.desktop.update

import java.io.File
import javax.naming.InvalidNameException
import javax.naming.ldap.LdapName

/**
 * Verifies and installs an update on Windows.
 *
 * The update must carry a valid Authenticode signature whose subject names this publisher.
 * The installer is then handed off to a detached script that runs it quietly and starts the
 * installed app again.
 */
internal class WindowsUpdateInstaller(
    private val publisher: String = "Example Publisher Inc",
) : UpdateInstaller {
    private companion object

    private fun namesPublisher(subject: String): Boolean =
        try {
            // The subject is parsed as a distinguished name so only a CN component equal to the
            // publisher counts; the name appearing inside another attribute such as O or OU does
            // not match.
            LdapName(subject).rdns.any { rdn ->
                rdn.type.equals("CN", ignoreCase = true) &&
                    (rdn.value as? String)?.equals(publisher, ignoreCase = true) == true
            }
        } catch (e: InvalidNameException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }

    override fun install(artifact: File): InstallResult {
        // Windows PowerShell's own module directory comes first; a non-blank inherited
        // PSModulePath is appended after it.
        val windowsPowerShellModules =
            "${System.getenv("SystemRoot") ?: "C:\\Windows"}\\System32\\WindowsPowerShell\\v1.0\\Modules"
        // For example, with SystemRoot set to C:\Windows and PSModulePath set to D:\mods, this
        // yields C:\Windows\System32\WindowsPowerShell\v1.0\Modules;D:\mods.
        val modulePath =
            listOfNotNull(windowsPowerShellModules, System.getenv("PSModulePath")?.takeIf { it.isNotBlank() })
                .joinToString(";")

        // Single quotes in the path are doubled so it stays one PowerShell string literal.
        val script =
            "Import-Module Microsoft.PowerShell.Security -ErrorAction Stop; " +
                "\$s = Get-AuthenticodeSignature -LiteralPath '${artifact.absolutePath.replace("'", "''")}'; " +
                "Write-Output \$s.Status; Write-Output \$s.SignerCertificate.Subject"

        val (exit, output) =
            runCommand(
                arrayOf("powershell", "-NoProfile", "-NonInteractive", "-Command", script),
                environment = mapOf("PSModulePath" to modulePath),
            )
        // A non-null message rejects the update; null means the signature is valid and names this
        // publisher.
        val rejection =
            when {
                exit != 0 -> "could not check the update's signature"
                else -> {
                    // Blank lines and surrounding spaces are dropped, so the first remaining line
                    // is the status even if PowerShell prints leading blank output.
                    val lines = output.lineSequence().map(String::trim).filter(String::isNotEmpty).toList()
                    val status = lines.firstOrNull()

                    when {
                        status == null -> "the update has no signature status"
                        !status.equals("Valid", ignoreCase = true) -> "the update's signature is $status"
                        // The lines after the status form the signer's subject.
                        else -> {
                            val subject = lines.drop(1).joinToString(" ")
                            if (namesPublisher(subject)) {
                                null
                            } else {
                                "the update was signed by someone else"
                            }
                        }
                    }
                }
            }
        if (rejection != null) return InstallResult.Failed(rejection)

        return try {
            val scriptFile = File.createTempFile("example-app-update-", ".cmd")
            val installerPath = artifact.absolutePath
            val appPath = System.getProperty("jpackage.app-path")
            val commands =
                buildString {
                    append("@echo off\r\n")
                    // Switching the console to UTF-8 lets non-ASCII characters in the installer
                    // and app paths be read as written, since the file is written as UTF-8.
                    append("chcp 65001 >nul\r\n")
                    append("\"").append(installerPath).append("\" /quiet\r\n")
                    if (!appPath.isNullOrBlank()) {
                        append("start \"\" \"").append(appPath).append("\"\r\n")
                    }
                    // The script deletes itself when it is done.
                    append("del \"%~f0\"\r\n")
                }
            scriptFile.writeText(commands)
            // Launching through start /b detaches the script, so it keeps running after this app
            // exits for the installer to replace it.
            ProcessBuilder("cmd", "/c", "start", "", "/b", scriptFile.absolutePath).start()
            InstallResult.HandedOff
        } catch (e: Exception) {
            InstallResult.Failed(e.message ?: "could not start the installer")
        }
    }
}
