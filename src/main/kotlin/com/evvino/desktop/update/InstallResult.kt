package com.evvino.desktop.update

/**
 * What happened when an installer tried to apply a downloaded artifact.
 *
 * [HandedOff] means the new version is in place and a relaunched copy has been
 * started, so the caller should quit the current process. [Failed] carries a short
 * reason.
 */
sealed interface InstallResult {
    /**
     * Returned only after the relaunch has been started; installUpdate exits the process on it.
     */
    data object HandedOff : InstallResult

    data class Failed(val reason: String) : InstallResult
}
