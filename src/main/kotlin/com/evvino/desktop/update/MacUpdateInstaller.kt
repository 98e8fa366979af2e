package com.evvino.desktop.update

import java.io.File

/**
 * Replaces the running `.app` with a freshly downloaded copy and relaunches it.
 *
 * The sequence is staged so its failure modes are recoverable:
 *
 *   1. mount the image and verify the bundle inside it,
 *   2. copy the new bundle to a staging path and verify that copy again,
 *   3. move the current bundle aside,
 *   4. move the staged one into place,
 *   5. launch it, and clean up.
 *
 * The image is detached again whatever the outcome.
 */
class MacUpdateInstaller(
    private val currentAppBundle: File,
    private val teamId: String = LBT_TEAM_ID,
) : UpdateInstaller {

    override fun install(artifact: File): InstallResult {
        val mount = runCommand("hdiutil", "attach", artifact.absolutePath, "-nobrowse", "-readonly", "-noautoopen")
        if (mount.first != 0) return InstallResult.Failed("could not open the update image")

        // hdiutil prints tab-separated columns with the mount point last; the first "/Volumes/"
        // entry is taken.
        val mountPoint = mount.second
            .lineSequence()
            .mapNotNull { line -> line.split("\t").lastOrNull()?.trim() }
            .firstOrNull { it.startsWith("/Volumes/") }
            ?: return InstallResult.Failed("could not find the mounted image")

        // Every exit after mounting, including the early returns, passes through the detach in
        // finally.
        try {
            val source = File(mountPoint).listFiles()?.firstOrNull { it.name.endsWith(".app") }
                ?: return InstallResult.Failed("no application inside the update image")

            verify(source)?.let { return InstallResult.Failed(it) }

            val destination = currentAppBundle.parentFile
                ?: return InstallResult.Failed("nowhere to install")
            val staged = File(destination, currentAppBundle.name + ".incoming")
            // Clears a staging bundle left by an earlier failed attempt so cp -R does not nest
            // into it.
            staged.deleteRecursively()

            val copy = runCommand("cp", "-R", source.absolutePath, staged.absolutePath)
            if (copy.first != 0) {
                staged.deleteRecursively()
                // Output is capped at 120 characters to keep the reason short.
                return InstallResult.Failed("could not copy the update: ${copy.second.trim().take(120)}")
            }

            // Check the copy we will run, not just the source we copied.
            verify(staged)?.let {
                staged.deleteRecursively()
                return InstallResult.Failed("the copied update did not verify: $it")
            }

            val aside = File(destination, currentAppBundle.name + ".previous")
            aside.deleteRecursively()
            // A missing current bundle is not an error; the update is then simply placed at that
            // path.
            if (currentAppBundle.exists() && !currentAppBundle.renameTo(aside)) {
                staged.deleteRecursively()
                return InstallResult.Failed("could not move the current app aside")
            }
            if (!staged.renameTo(currentAppBundle)) {
                // Best-effort restore of the previous bundle; its result is not checked.
                aside.renameTo(currentAppBundle)
                return InstallResult.Failed("could not put the update in place")
            }
            // The old bundle is removed only once the new one is in place.
            aside.deleteRecursively()

            // "-n" starts a new instance even though this one is still running; its exit code is
            // ignored.
            runCommand("open", "-n", currentAppBundle.absolutePath, timeoutSeconds = 20)
            return InstallResult.HandedOff
        } finally {
            runCommand("hdiutil", "detach", mountPoint, "-quiet", timeoutSeconds = 30)
        }
    }

    /**
     * Confirms the bundle is a correctly signed build from [teamId], or explains
     * why not. Unsigned local builds fail here.
     */
    private fun verify(bundle: File): String? {
        val verify = runCommand("codesign", "--verify", "--deep", "--strict", "--verbose=2", bundle.absolutePath)
        if (verify.first != 0) return "the update is not correctly signed"

        val details = runCommand("codesign", "-dv", "--verbose=4", bundle.absolutePath)
        if (details.first != 0) return "could not read the update's signature"

        val signedTeam = details.second
            .lineSequence()
            .firstOrNull { it.startsWith("TeamIdentifier=") }
            ?.substringAfter("=")
            ?.trim()
        return when {
            // A team-less or ad-hoc signature passes codesign --verify, so the team is checked
            // separately.
            signedTeam.isNullOrEmpty() || signedTeam == "not set" -> "the update is not team-signed"
            signedTeam != teamId -> "the update was signed by $signedTeam, not us"
            else -> null
        }
    }

    companion object {
        const val LBT_TEAM_ID = "YOUR_TEAM_ID"
    }
}
