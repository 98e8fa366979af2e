package com.evvino.desktop

/** Shows the given view in the tray, if there is a tray host. */
internal fun showTrayView(
    host: TrayHost?,
    view: TrayView,
) { host?.show(view) }
