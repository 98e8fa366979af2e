/*
 * Suspending contract that runs an update check and returns an UpdateCheckResult.
 */
package com.evvino.desktop.update

interface UpdateChecker {
    suspend fun checkForUpdate(): UpdateCheckResult
}
