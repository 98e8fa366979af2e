package com.evvino.desktop.update

/**
 * Update checker that always reports update checks as disabled.
 */
class NoOpUpdateChecker : UpdateChecker {
    /**
     * Never contacts a server, so no update is ever offered.
     */
    override suspend fun checkForUpdate(): UpdateCheckResult = UpdateCheckResult.Disabled
}
