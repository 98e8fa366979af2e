/*
 * Events a presenter reports to its listener: helper launch, window shown, page loaded, blocked or
 * popup hosts, load failures, cancel hints, missing runtime and fallback.
 */
package com.evvino.desktop.checkout

sealed class PresenterEvent {
    object HelperLaunched : PresenterEvent()
    object WindowShown : PresenterEvent()
    object PageLoaded : PresenterEvent()
    data class Blocked(val host: String) : PresenterEvent()
    data class Popup(val host: String?) : PresenterEvent()
    data class LoadFailed(val code: String) : PresenterEvent()
    object CancelHint : PresenterEvent()
    object RuntimeMissing : PresenterEvent()
    data class FellBack(val reason: String) : PresenterEvent()
}
