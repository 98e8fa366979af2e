package com.evvino.desktop.update

import java.io.File
import kotlin.system.exitProcess

/**
 * Confirmed in-place install: download the checksummed release,
 * hand it to the platform installer, and — if it was handed off —
 * quit. Runs on a background thread; [onStatus] reports failures
 * or an unsupported launch.
 */
fun installUpdate(
    available: UpdateCheckResult.UpdateAvailable,
    onStatus: (UpdateInstallStatus) -> Unit,
) {
    // Installer choice comes first so an unsupported launch reports Unsupported without
    // downloading anything.
    Thread {
        val installer = installerForCurrentLaunch(
            edSignature = available.edSignature,
            sha256 = available.sha256,
        )
            ?: run {
                onStatus(UpdateInstallStatus.Unsupported)
                return@Thread
            }
        // The downloader gets the feed's sha256, so a body that doesn't match is never handed to
        // the installer.
        when (val download = UpdateDownloader.download(available.downloadUrl, available.sha256)) {
            is UpdateDownloader.Result.Failed -> {
                onStatus(UpdateInstallStatus.Failed(download.reason))
            }
            is UpdateDownloader.Result.Downloaded -> {
                when (val result = installer.install(download.file)) {
                    is InstallResult.Failed -> {
                        // Only a failed install deletes the file; after a hand-off the process
                        // exits and the file stays for the platform installer.
                        download.file.delete()
                        onStatus(UpdateInstallStatus.Failed(result.reason))
                    }
                    is InstallResult.HandedOff -> exitProcess(0)
                }
            }
        }
    }.apply {
        // As a daemon this thread does not keep the app alive if the user quits mid-download.
        isDaemon = true
        name = "update-install"
    }.start()
}

/**
 * The installer matching the current launch, or null when in-place
 * install is unsupported. The macOS bundle is found from the
 * launcher's `jpackage.app-path` system property.
 */
private fun installerForCurrentLaunch(edSignature: String?, sha256: String): UpdateInstaller? {
    val appPath = System.getProperty("jpackage.app-path")
    val bundle = appPath?.let {
        var dir: File? = File(it)
        // Walks up from the launcher path to the nearest ".app" directory; if none is found, dir
        // ends null and macOS reports Unsupported.
        while (dir != null && !dir.name.endsWith(".app")) dir = dir.parentFile
        dir
    }
    // A missing os.name becomes "" and falls through to null. "darwin" is tested before "win"
    // because "darwin" also contains "win".
    val os = System.getProperty("os.name")?.lowercase().orEmpty()
    return when {
        "mac" in os || "darwin" in os -> bundle?.let { MacUpdateInstaller(it) }
        "win" in os -> WindowsUpdateInstaller()
        "linux" in os -> {
            // Only AppImage launches (which export APPIMAGE) are
            // replaced in place.
            System.getenv("APPIMAGE")?.let {
                LinuxUpdateInstaller(
                    appImage = File(it),
                    expectedSha256 = sha256,
                    edSignature = edSignature,
                )
            }
        }
        else -> null
    }
}
