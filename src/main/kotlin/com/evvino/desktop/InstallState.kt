/*
 * A sealed set of install states; the failed state carries a reason string.
 */
package com.evvino.desktop

/** Where an install stands. */
sealed interface InstallState {
    data object Downloading : InstallState
    data object Store : InstallState
    data class Failed(val reason: String) : InstallState
}
