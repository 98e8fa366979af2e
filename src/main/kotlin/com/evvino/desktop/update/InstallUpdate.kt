package com.evvino.desktop.update

import java.io.File
import kotlin.system.exitProcess

/**
 * Downloads [available] and applies it on a background thread, reporting an
 * unsupported platform or a failure through [onStatus].
 *
 * Once the installer has handed off to the new copy, the process exits.
 */
fun installUpdate(available: UpdateCheckResult.UpdateAvailable, onStatus: (UpdateInstallStatus) -> Unit) {
    // Runs off the caller's thread because the download and install can take a long time; onStatus
    // is called from this thread.
    Thread(
        {
            val installer = platformUpdateInstaller(runningAppBundle(), available)
            if (installer == null) {
                onStatus(UpdateInstallStatus.Unsupported)
                return@Thread
            }

            // The downloader checks the file against the manifest digest before any installer sees
            // it.
            when (val download = UpdateDownloader.download(available.downloadUrl, available.sha256)) {
                is UpdateDownloader.Result.Failed -> onStatus(UpdateInstallStatus.Failed(download.reason))

                is UpdateDownloader.Result.Downloaded -> when (val install = installer.install(download.file)) {
                    is InstallResult.Failed -> {
                        // Only a failed install deletes the artifact here; a failed download
                        // reports its reason unchanged.
                        download.file.delete()
                        onStatus(UpdateInstallStatus.Failed(install.reason))
                    }
                    // Exits with status 0 so the relaunched copy is the only one left running.
                    InstallResult.HandedOff -> exitProcess(0)
                }
            }
        },
        "update-install",
    ).apply {
        // A daemon thread never holds the JVM open, so quitting the app mid-download is not
        // blocked.
        isDaemon = true
        start()
    }
}

/**
 * The `.app` bundle that is running, or null when there is no jpackage launcher or
 * no `.app` around it. `jpackage.app-path` points at the launcher inside the bundle,
 * so the bundle is its ancestor ending in `.app`.
 */
private fun runningAppBundle(): File? {
    val launcher = System.getProperty("jpackage.app-path") ?: return null
    var dir: File? = File(launcher)
    while (dir != null) {
        // Walks upward from the launcher itself, so the nearest enclosing ".app" wins over any
        // outer one.
        if (dir.name.endsWith(".app")) return dir
        dir = dir.parentFile
    }
    return null
}
