/*
 * Separates process creation, so the presenter can start a helper from a command list.
 */
package com.evvino.desktop.checkout

/**
 * Starts a helper child process for a command.
 */
fun interface HelperLauncher {
    fun start(command: List<String>): HelperProcess
}
