package com.evvino.desktop.update

import java.io.File

/**
 * Installs an update from the DMG: mounts it, verifies the bundle's signature
 * is our own team, swaps it over the current bundle and relaunches.
 *
 * The swap is the rollback-safe core: the new bundle is staged beside the
 * current one and only renamed into place once it both copied and verified, so
 * a failed install can never leave the user with no app.
 */
class MacUpdateInstaller(
    private val currentAppBundle: File,
    private val teamId: String = "XXXXXXXXXX",
) : UpdateInstaller {

    override fun install(artifact: File): InstallResult {
        val mounted = runCommand(
            "hdiutil", "attach", artifact.absolutePath, "-nobrowse", "-readonly", "-noautoopen",
        )
        // A non-zero exit means nothing was mounted, so there is no image to detach and the
        // finally below is never reached.
        if (mounted.first != 0) return InstallResult.Failed("could not open the update image")
        // Only a /Volumes/ entry is taken; other lines from attach, such as the device nodes, are
        // skipped.
        val mountPoint = mounted.second.lineSequence()
            .mapNotNull(::parseMountLine)
            .firstOrNull { it.startsWith("/Volumes/") }
            ?: return InstallResult.Failed("could not find the mounted image")
        try {
            val newBundle = File(mountPoint).listFiles()
                ?.firstOrNull { it.name.endsWith(".app") }
                ?: return InstallResult.Failed("no application inside the update image")
            verify(newBundle)?.let { reason -> return InstallResult.Failed(reason) }
            return swap(newBundle)
        } finally {
            // Detach runs on every path after a successful mount, including the early returns and
            // exceptions inside the try.
            runCommand("hdiutil", "detach", mountPoint, "-quiet", timeoutSeconds = 30)
        }
    }

    /** `null` if the bundle is validly signed by our team, else why not. */
    private fun verify(bundle: File): String? {
        val integrity = runCommand("codesign", "--verify", "--deep", "--strict", "--verbose=2", bundle.absolutePath)
        if (integrity.first != 0) return "the update is not correctly signed"
        val details = runCommand("codesign", "-dv", "--verbose=4", bundle.absolutePath)
        if (details.first != 0) return "could not read the update's signature"
        val signedTeam = details.second.lineSequence()
            .firstOrNull { it.startsWith("TeamIdentifier=") }
            ?.substringAfter("=")
            ?.trim()
        // An empty value, a missing TeamIdentifier line or "not set" all mean there is no team
        // signature to compare.
        if (signedTeam.isNullOrEmpty() || signedTeam == "not set") return "the update is not team-signed"
        if (signedTeam != teamId) return "the update was signed by $signedTeam, not us"
        return null
    }

    private fun swap(newBundle: File): InstallResult {
        val parent = currentAppBundle.parentFile
            ?: return InstallResult.Failed("nowhere to install")
        // Staging beside the current bundle keeps the final rename within one directory, so the
        // swap is a rename, not a copy.
        val staged = File(parent, currentAppBundle.name + ".incoming")
        // This clears leftovers from an earlier interrupted install; cp -R into an existing
        // directory would nest the bundle inside it.
        staged.deleteRecursively()
        val copied = runCommand(
            "cp", "-R", newBundle.absolutePath, staged.absolutePath,
        )
        if (copied.first != 0) {
            staged.deleteRecursively()
            return InstallResult.Failed("could not copy the update: ${copied.second.trim().take(120)}")
        }
        // Re-verify the copy, since the staged bundle is what actually lands on disk.
        verify(staged)?.let { reason ->
            staged.deleteRecursively()
            return InstallResult.Failed("the copied update did not verify: $reason")
        }
        val retired = File(parent, currentAppBundle.name + ".previous")
        retired.deleteRecursively()
        // If no current bundle exists, the update is installed directly with nothing to retire.
        if (currentAppBundle.exists() && !currentAppBundle.renameTo(retired)) {
            staged.deleteRecursively()
            return InstallResult.Failed("could not move the current app aside")
        }
        // If this rename fails, the retired bundle is renamed back, so the user is not left
        // without an app.
        if (!staged.renameTo(currentAppBundle)) {
            // Put the original back.
            retired.renameTo(currentAppBundle)
            return InstallResult.Failed("could not put the update in place")
        }
        // The previous bundle is removed only after the new one is in place.
        retired.deleteRecursively()
        // Relaunch the new version.
        runCommand("open", "-n", currentAppBundle.absolutePath, timeoutSeconds = 20)
        // HandedOff is returned whatever the result of open, because the new bundle is already
        // installed.
        return InstallResult.HandedOff
    }

    /** `hdiutil attach`'s output ends a line with the mount point after a tab. */
    private fun parseMountLine(line: String): String? = line.split("\t").lastOrNull()?.trim()
}
