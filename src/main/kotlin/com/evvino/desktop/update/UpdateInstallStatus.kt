/*
 * Install outcomes for an unsupported platform or a failure with its reason.
 */
package com.evvino.desktop.update

sealed interface UpdateInstallStatus {
    data object Unsupported : UpdateInstallStatus
    data class Failed(val reason: String) : UpdateInstallStatus
}
