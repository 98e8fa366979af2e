/*
 * Shows the tray view when a host exists; a null host does nothing.
 */
package com.evvino.desktop

internal fun showTray(host: TrayHost?, view: TrayView) {
host?.show(view)
}
