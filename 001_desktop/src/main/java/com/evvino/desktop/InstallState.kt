/*
 * Install progress is one of three states: downloading, store, or failed with a reason.
 */
package com.evvino.desktop

sealed interface InstallState {
    data object Downloading : InstallState
    data object Store : InstallState
    data class Failed(val reason: String) : InstallState
}
