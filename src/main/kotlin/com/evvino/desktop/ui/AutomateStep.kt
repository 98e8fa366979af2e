/*
 * Sealed, so an exhaustive when over the tab's step must cover every case; sendAutomate moves to
 * Sent only after a successful send.
 */
package com.evvino.desktop.ui

// The screens the Automate tab steps through: the menu, an example view, the
// contact form, and the screen shown once a note was sent. [Example] names the
// showcase shown.
sealed interface AutomateStep {
    data object Main : AutomateStep
    data class Example(val index: Int) : AutomateStep
    data object Schedule : AutomateStep

    // Set after a successful send; [name] is the sender's trimmed name.
    data class Sent(val name: String) : AutomateStep
}
