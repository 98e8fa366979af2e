/*
 * Lets the app push TrayView snapshots, show notifications and remove the tray without knowing
 * which platform tray is behind it.
 */
package com.evvino.desktop

interface TrayHost {
    /** Redraws the icon and every menu row to match [view] — and forwards the id of any row
     *  that is clicked to the callback given at creation. */
    fun show(view: TrayView)

    /** A transient native message. The Swing tray forwards it to the AWT [java.awt.TrayIcon]
     *  bubble. */
    fun notify(title: String, body: String)

    /** Asks the OS for notification permission. By default it reports the permission as
     *  granted straight away. */
    fun requestNotifications(done: (Boolean) -> Unit) { done(true) }

    /** Removes the tray entry. */
    fun close()

    companion object {
        /**
         * The tray for this platform: the [MacMenuBar] status item when it starts, otherwise the
         * AWT tray of [SwingTray].
         *
         * Returns `null` when no tray exists at all. THE CALLER MUST OPEN THE WINDOW THEN.
         */
        fun create(onAction: (String) -> Unit): TrayHost? {
            // A non-null MacMenuBar is used as it is; otherwise the Swing tray is returned only
            // when install succeeds, and null is returned when neither tray is available.
            MacMenuBar.start(onAction)?.let { return it }

            val swing = SwingTray(onAction)
            return if (swing.install()) swing else null
        }
    }
}
