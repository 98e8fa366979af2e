/*
 * Closed set of update-check outcomes, so a `when` over them must handle each case.
 */
package com.evvino.desktop.update

sealed interface UpdateCheckResult {
    data object UpToDate : UpdateCheckResult
    data object Disabled : UpdateCheckResult
    /**
     * The downloader rejects a sha256 that is not 64 hex characters.
     */
    data class UpdateAvailable(
        val version: String,
        val downloadUrl: String,
        val sha256: String,
        val edSignature: String? = null,
    ) : UpdateCheckResult
    data class Failed(val reason: String) : UpdateCheckResult
}
