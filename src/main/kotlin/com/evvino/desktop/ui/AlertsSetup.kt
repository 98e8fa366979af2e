/*
 * Tracks the user's answer to the alert prompt as Compose snapshot state and routes each action
 * (turn on, continue, not now) through the optional injected OS request. On every path a yes calls
 * granted, and a no sets deniedOnce and showDenied. When there is no request, turnOn grants at
 * once, maybeLater enables in-app alerts but keeps the Later answer, and continueTapped does
 * nothing.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The embedded alert-setup step.
 *
 * It decides when the real OS prompt fires, and never fires it twice: once the OS has been asked,
 * [osAnswered] stays set.
 */
class AlertsSetup(
    /** The injected OS prompt, or null when there is none (every grant is then immediate). */
    private val request: (((Boolean) -> Unit) -> Unit)?,
    /** Turn on in-app alerts. */
    private val enableInApp: () -> Unit,
) {
    /**
     * Only granted sets On, and only maybeLater sets Later.
     */
    var answer by mutableStateOf(AlertsAnswer.None)
        private set

    /** Whether the OS prompt has been denied. */
    var deniedOnce by mutableStateOf(false)
        private set

    /** Whether the post-deny explainer is showing. */
    var showDenied by mutableStateOf(false)
        private set

    /** True once the switch has been turned on; there is no undo. */
    private var switchDecided by mutableStateOf(false)

    /** Whether the real OS prompt is already spent, so it doesn't fire again. */
    var osAnswered by mutableStateOf(false)
        private set

    /** May the user move on: an answer, or the switch set. */
    val continueEnabled: Boolean get() = answer != AlertsAnswer.None || switchDecided

    /**
     * Only sets the flag and never asks the OS; it is enough to enable continue.
     */
    fun switchedOn() { switchDecided = true }

    /** An explicit grant. */
    private fun granted() {
        enableInApp()
        answer = AlertsAnswer.On
        // Clears the explainer, so a grant after an earlier denial hides it.
        showDenied = false
    }

    /**
     * Ask the OS. On yes: grant. On no: mark the denial and show the explainer. Either way the real
     * prompt is spent.
     */
    fun turnOn() {
        // When alerts are already on, this skips both a repeat request and a second enableInApp
        // call.
        if (answer == AlertsAnswer.On) return
        // No OS prompt to ask: grant directly.
        val ask = request ?: return granted()
        // The flag is set before asking, so a second tap while the prompt is open returns early;
        // after a denial the OS is asked again, as the denied note sends the user to the system
        // settings and back.
        if (osAnswered && !deniedOnce) return
        osAnswered = true
        ask { ok ->
            if (ok) granted() else { deniedOnce = true; showDenied = true }
        }
    }

    /**
     * Continue. Fires the real OS prompt once, unless alerts are already on or the prompt was
     * already spent.
     */
    fun continueTapped() {
        val ask = request ?: return
        if (osAnswered || answer == AlertsAnswer.On) return
        // The flag is set before asking, so a second tap while the prompt is open returns early.
        osAnswered = true
        ask { ok -> if (ok) granted() else { deniedOnce = true; showDenied = true } }
    }

    /** Not now. Records the answer, then fires the real prompt if it hasn't been spent yet. */
    fun maybeLater() {
        // Only the first answer counts, so Later never overwrites On.
        if (answer != AlertsAnswer.None) return
        answer = AlertsAnswer.Later
        // No OS prompt: in-app alerts are enabled directly.
        val ask = request ?: return enableInApp()
        // Fire the real prompt only if nothing has spent it yet.
        if (osAnswered) return
        osAnswered = true
        // A yes here calls granted, which replaces Later with On.
        ask { ok -> if (ok) granted() else { deniedOnce = true; showDenied = true } }
    }
}
