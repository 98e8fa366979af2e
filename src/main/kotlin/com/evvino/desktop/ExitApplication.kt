package com.evvino.desktop

import androidx.compose.ui.window.ApplicationScope

/** Quits the app through its [ApplicationScope]. */
internal class ExitApplication(private val receiver: ApplicationScope) : () -> Unit {
    /**
     * Runs on each call; nothing here stops a second call from exiting again.
     */
    override fun invoke() = receiver.exitApplication()
}
