package com.evvino.desktop

/**
 * A tray host for the current OS.
 */
interface TrayHost {
    /** Apply a full menu view. */
    fun show(view: TrayView)
    /** Best-effort OS notification. */
    fun notify(title: String, body: String)
    fun close()

    companion object {
        /** The native menu bar when it starts, else the system tray; null when
         *  neither is available. */
        fun create(onAction: (String) -> Unit): TrayHost? =
            MacMenuBar.start(onAction) ?: SwingTray(onAction).takeIf { it.install() }
    }
}
