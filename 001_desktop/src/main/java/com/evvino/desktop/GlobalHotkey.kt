package com.evvino.desktop

import com.sun.jna.NativeLong
import com.sun.jna.platform.unix.X11
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinUser

/** One system-wide chord (Ctrl+Alt+L) starts a daemon thread that runs the
 *  platform listener; on platforms without a supported global hook it
 *  simply stays inert. Windows uses user32, Linux uses X11. */
object GlobalHotkey {
    @JvmStatic
    fun start(onPress: () -> Unit) {
        val os = System.getProperty("os.name").lowercase()
        val body: (() -> Unit)? = when {
            os.contains("win") -> ({
                val u32 = User32.INSTANCE
                // Id 1 is matched against wParam below; a false return, such as when the chord is
                // already taken, ends the thread quietly.
                if (u32.RegisterHotKey(
                        null, 1,
                        WinUser.MOD_CONTROL or WinUser.MOD_ALT, 'L'.code,
                    )
                ) {
                    val m = WinUser.MSG()
                    // GetMessage returns 0 on WM_QUIT and -1 on error, so both end the loop.
                    while (u32.GetMessage(m, null, 0, 0) > 0) {
                        if (m.message == WinUser.WM_HOTKEY && m.wParam.toInt() == 1) onPress()
                    }
                }
            })
            os.contains("linux") -> ({
                val x = X11.INSTANCE
                val dpy = x.XOpenDisplay(null)
                if (dpy != null) {
                    val root = x.XDefaultRootWindow(dpy)
                    val code = x.XKeysymToKeycode(dpy, X11.KeySym(108L)).toInt() // 'l'
                    // The grab must be repeated for NumLock off/on and
                    // CapsLock off/on — X grabs match exact modifier states.
                    for (extra in listOf(0, 2, 16, 18)) {
                        x.XGrabKey(
                            dpy, code, X11.ControlMask or X11.Mod1Mask or extra,
                            root, 1, X11.GrabModeAsync, X11.GrabModeAsync,
                        )
                    }
                    // KeyPressMask
                    x.XSelectInput(dpy, root, NativeLong(1L))
                    val ev = X11.XEvent()
                    while (true) {
                        // XNextEvent blocks, so this loop keeps the daemon thread parked for the
                        // process lifetime.
                        x.XNextEvent(dpy, ev)
                        if (ev.type == X11.KeyPress) onPress()
                    }
                }
            })
            else -> null
        }
        body ?: return
        // Daemon status keeps the blocking listener from holding the JVM open at exit.
        Thread({
            runCatching { body() }
                .onFailure { System.err.println("hotkey: ${it.message}") }
        }, "lbt-hotkey").apply { isDaemon = true }.start()
    }
}
