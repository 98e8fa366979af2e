/*
 * Registers Ctrl+Alt+L system-wide and passes each press to onPress on the Swing event thread.
 * start picks a platform routine from the OS name and runs it on a daemon thread. That thread
 * blocks in a native event loop for the life of the process, and being a daemon it does not keep
 * the JVM alive. Any failure ends that thread and prints a single stderr line.
 */
package com.evvino.desktop

import com.sun.jna.NativeLong
import com.sun.jna.platform.unix.X11
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.Win32VK
import com.sun.jna.platform.win32.WinUser
import javax.swing.SwingUtilities

/**
 * Global hotkey Ctrl+Alt+L, from any app, registered through JNA.
 * Each platform case runs on its own daemon thread, so any failure there
 * (including NoClassDefFoundError) is caught and logged, never propagated.
 */
object GlobalHotkey {
    fun start(onPress: () -> Unit) {
        val os = System.getProperty("os.name").lowercase()
        val run: (() -> Unit)? = when {
            os.contains("win") -> { { windows(onPress) } }
            os.contains("linux") -> { { linux(onPress) } }
            else -> null // other OSes: no-op
        }
        run ?: return
        Thread({
            try { run() } catch (t: Throwable) {
                // warn, never crash
                System.err.println("hotkey: ${t.message}")
            }
        }, "lbt-hotkey").apply { isDaemon = true }.start()
    }

    private fun windows(onPress: () -> Unit) {
        val u = User32.INSTANCE
        val mod = WinUser.MOD_CONTROL or WinUser.MOD_ALT or WinUser.MOD_NOREPEAT
        // With a null window handle, WM_HOTKEY is posted to this thread's own queue, so the loop
        // below must run on the same thread. MOD_NOREPEAT stops auto-repeat while the keys are
        // held.
        if (!u.RegisterHotKey(null, 1, mod, Win32VK.VK_L.code)) return // taken → no-op
        val msg = WinUser.MSG()
        // GetMessage blocks until a message arrives. The loop ends when it returns 0 for WM_QUIT
        // or -1 on error.
        while (u.GetMessage(msg, null, 0, 0) > 0) {
            if (msg.message == WinUser.WM_HOTKEY) SwingUtilities.invokeLater(onPress)
        }
    }

    private fun linux(onPress: () -> Unit) {
        val x = X11.INSTANCE
        val dpy = x.XOpenDisplay(null) ?: return
        val root = x.XDefaultRootWindow(dpy)
        val code = x.XKeysymToKeycode(dpy, X11.KeySym(0x6C)).toInt() // XK_l
        // These are the X11 modifier-state bits for Control and Mod1.
        val CONTROL = X11.ControlMask
        val ALT = X11.Mod1Mask
        // XGrabKey matches the modifier state exactly, so without these variants the hotkey would
        // not fire while Caps Lock or Num Lock is on.
        for (lock in intArrayOf(0, X11.LockMask, X11.Mod2Mask, X11.LockMask or X11.Mod2Mask)) // none / caps / num / both
            x.XGrabKey(dpy, code, CONTROL or ALT or lock, root, 0, X11.GrabModeAsync, X11.GrabModeAsync)
        x.XSelectInput(dpy, root, NativeLong(X11.KeyPressMask.toLong()))
        val ev = X11.XEvent()
        // The loop never returns and the display is never closed. Every KeyPress event read from
        // this connection triggers onPress.
        while (true) {
            x.XNextEvent(dpy, ev)
            if (ev.type == X11.KeyPress) SwingUtilities.invokeLater(onPress)
        }
    }
}
