package com.evvino.desktop

/** Hand a tray view to the native host, if there is one. */
private fun showTrayHost(host: TrayHost?, view: TrayView) {
    if (host != null) host.show(view)
}
