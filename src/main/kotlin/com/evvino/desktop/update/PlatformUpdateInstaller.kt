package com.evvino.desktop.update

import java.io.File

/** The installer for this platform, or null when auto-install isn't available here. */
fun platformUpdateInstaller(currentAppBundle: File?, available: UpdateCheckResult.UpdateAvailable):
    UpdateInstaller? {
    // When os.name is missing, the empty string matches no branch, so null is returned.
    val os = System.getProperty("os.name")?.lowercase() ?: ""
    return when {
        "mac" in os || "darwin" in os -> currentAppBundle?.let(::MacUpdateInstaller)
        "win" in os -> WindowsUpdateInstaller()
        "linux" in os -> System.getenv("APPIMAGE")?.let {
            LinuxUpdateInstaller(File(it), available.sha256, available.edSignature)
        }
        else -> null
    }
}
