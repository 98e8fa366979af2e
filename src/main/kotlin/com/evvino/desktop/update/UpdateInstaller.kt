/*
 * Contract for installing an artifact file and returning an InstallResult.
 */
package com.evvino.desktop.update

import java.io.File

interface UpdateInstaller {
    fun install(artifact: File): InstallResult
}
