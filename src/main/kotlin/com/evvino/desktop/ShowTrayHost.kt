package com.evvino.desktop

/** Hand a tray view to the native host, if there is one. */
private fun showTrayHost(host: TrayHost?, view: TrayView) {
    // Copied into a local so the null check and the call see the same value.
    val host = host
    if (host != null) host.show(view)
}
