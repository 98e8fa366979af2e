/*
 * Puts an icon in the AWT system tray and keeps its Swing pop-up menu in step with successive
 * TrayView snapshots, sending the id of any clicked row to onAction. install must run first: it
 * adds the icon, wires the mouse handling and reports false when there is no tray. show then
 * compares each new view with the last one drawn. An equal view does nothing, a changed style
 * redraws the icon image, and rows are either refreshed in place or the whole menu is rebuilt. The
 * menu always opens on a hidden, zero-size, always-on-top dialog, which is hidden again whenever
 * the menu closes.
 */
package com.evvino.desktop

import java.awt.Color
import java.awt.Component
import java.awt.SystemTray
import java.awt.Toolkit
import java.awt.TrayIcon
import java.awt.Window
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.imageio.ImageIO
import javax.swing.JCheckBoxMenuItem
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.SwingUtilities
import javax.swing.Timer
import javax.swing.UIManager
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener

/**
 * The AWT [SystemTray] tray: a [TrayIcon] whose pop-up menu is built from the [TrayView]. Every
 * row forwards its id to [onAction].
 */
class SwingTray(
    private val onAction: (String) -> Unit,
) : TrayHost {

    /**
     * Null until install adds the icon to the tray, and null again after close; setIcon and notify
     * do nothing while it is null.
     */
    private var icon: TrayIcon? = null
    /**
     * A single pop-up that is reused for every view; the in-place refresh depends on its
     * components lining up by position with the current view's items.
     */
    internal val menu = JPopupMenu()

    /** What is currently drawn, so [show] can tell a structural change from a state flip. */
    private var shown: TrayView? = null

    /** Which icon style the [icon]'s image is currently rendered for. */
    private var iconStyle = "app"

    /** The owner the pop-up anchors to — see [showPopup]. */
    private val popupOwner by lazy {
        // Created on first use; being zero-sized and undecorated, it gives the pop-up an on-screen
        // owner without drawing anything of its own.
        JDialog().apply {
            isUndecorated = true
            isAlwaysOnTop = true
            type = Window.Type.UTILITY
            setSize(0, 0)
        }
    }

    /**
     * @return whether the tray icon was added. [false] means the caller opens the window directly.
     */
    fun install(): Boolean {
        // Returns before the look and feel or the image is touched, so an unsupported tray leaves
        // no side effects.
        if (!SystemTray.isSupported()) return false

        // Windows only: the pop-up menu uses the system look and feel.
        val onWindows = System.getProperty("os.name").lowercase().contains("win")
        if (onWindows) {
            // A failure to switch the look and feel is ignored, and the default stays in place.
            runCatching { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()) }
        }

        val tray = SystemTray.getSystemTray()
        val size = tray.trayIconSize

        // A missing image resource is treated the same as an unsupported tray.
        val trayImage = javaClass.getResourceAsStream("/icon-tray.png") ?: return false
        val image = scaled(trayImage.use { ImageIO.read(it) }, size.width, size.height)

        val icon = TrayIcon(image, "Sample Desk App")
        attachMenu(icon)

        icon.addActionListener { onAction("open") }  // activating the icon opens the window

        return try {
            tray.add(icon)
            // The icon is stored only after tray.add succeeds, so close never removes an icon that
            // was never added.
            this.icon = icon

            // Only when asked: pops the menu up near the bottom-right corner after 20 seconds.
            if (System.getenv("LBT_SHOW_TRAY_MENU") == "1") {
                val reveal = Timer(20_000) {
                    val screen = Toolkit.getDefaultToolkit().screenSize
                    showPopup(screen.width - 40, screen.height - 50)
                }
                // Fires once, not every 20 seconds.
                reveal.isRepeats = false
                reveal.start()
            }
            true
        } catch (_: Throwable) {
            // A tray that cannot be added counts as no tray.
            false
        }
    }

    override fun show(view: TrayView) {
        // Relies on TrayView equality, so repeated identical snapshots cost nothing.
        if (view == shown) return

        icon?.toolTip = view.tooltip

        // iconStyle starts as "app", so a first view with style "app" keeps the image set by
        // install.
        if (view.iconStyle != iconStyle) setIcon(view.iconStyle)

        // Same shape: update the rows in place. Otherwise rebuild the whole menu.
        if (shown?.let { shape(it.items) } == shape(view.items)) {
            // Same shape means the same count and separators at the same positions, so pairing by
            // index is exact. For ids [a, null, b], row a meets its item and the null row meets
            // the separator, which refresh skips.
            view.items.zip(menu.components.toList()).forEach { (row, c) -> refresh(row, c) }
        } else {
            // On the first call shown is null, which never equals a list, so the menu is built
            // here. Icons and the enabled state are set only while building; refresh updates just
            // the text and the check mark.
            menu.removeAll()
            view.items.forEach { row ->
                val component = build(row)
                // A null component stands for a row with no id, which becomes a separator.
                if (component == null) menu.addSeparator() else menu.add(component)
            }
        }

        shown = view
    }

    /**
     * The ids and nesting of [rows]; when this changes the menu is rebuilt rather than updated
     * in place.
     */
    private fun shape(rows: List<TrayRow>): List<Any?> =
        rows.map { row -> listOf(row.id, row.children?.let(::shape)) }

    /**
     * Rows without an id return null, and the caller turns them into separators. Rows with
     * children become submenus, rows with a non-null checked become checkboxes, and every other
     * row becomes a plain item.
     */
    private fun build(row: TrayRow): JComponent? {
        val id = row.id ?: return null
        val children = row.children

        val item: JMenuItem = when {
            // Children are built recursively, so submenus can nest to any depth.
            children != null -> JMenu(label(row)).also { menu ->
                children.forEach {
                    val component = build(it)
                    if (component == null) menu.addSeparator() else menu.add(component)
                }
            }
            row.checked != null -> JCheckBoxMenuItem(label(row), trayIcon(id), row.checked)
            else -> JMenuItem(label(row), trayIcon(id))
        }
        // A JMenu is built from its label alone, so its icon is set afterwards.
        if (children != null) item.icon = trayIcon(id)
        // Only an explicit true disables the row; null leaves it enabled.
        if (row.disabled == true) item.isEnabled = false

        // A submenu only opens; it sends no action of its own.
        if (children == null) item.addActionListener { onAction(id) }
        return item
    }

    /** Brings one row's label and its state in line with the [row] it now represents. */
    private fun refresh(row: TrayRow, c: Component) {
        // Separators are not JMenuItems, so they are skipped here.
        val item = c as? JMenuItem ?: return
        item.text = label(row)
        (item as? JCheckBoxMenuItem)?.isSelected = row.checked == true
        item.isEnabled = row.disabled != true

        val menu = item as? JMenu ?: return
        val children = row.children ?: return
        // The caller has already matched the shapes, so the children line up with the submenu's
        // components by position, recursively.
        menu.menuComponents.toList().zip(children).forEach { (k, r) -> refresh(r, k) }
    }

    /**
     * Redraws the tray icon for [style]. The "black" style draws the logo in a single colour
     * (see [monochrome]) that contrasts with the bar.
     */
    private fun setIcon(style: String) {
        // Returning early leaves iconStyle unchanged, so the next differing show tries again.
        val icon = icon ?: return
        val size = SystemTray.getSystemTray().trayIconSize
        val image = javaClass.getResourceAsStream("/icon-tray.png") ?: return
        val base = image.use { ImageIO.read(it) }

        // Any style other than "black" uses the resource image unchanged.
        val rendered = if (style == "black") {
            // White on a dark bar, black on a light one.
            val mark = if (barIsDark()) Color.WHITE else Color.BLACK
            monochrome(base, mark)
        } else {
            base
        }
        icon.image = scaled(rendered, size.width, size.height)
        iconStyle = style
    }

    override fun notify(title: String, body: String) {
        // Does nothing before install or after close.
        icon?.displayMessage(title, body, TrayIcon.MessageType.INFO)
    }

    override fun close() {
        icon?.let { SystemTray.getSystemTray().remove(it) }
        icon = null
    }

    /**
     * The row's label: its escaped text, bold if asked, followed by its detail in green when the
     * row is ready and grey otherwise.
     */
    private fun label(row: TrayRow): String {
        // A missing text becomes an empty name.
        val name = esc(row.text ?: "")
        val title = if (row.bold == true) "<b>$name</b>" else name
        val detail = row.detail
        if (!detail.isNullOrEmpty()) {
            // Only ready == true gives green; false or null gives grey. For text "A&B", detail "3
            // open" and ready true, the label is <html>A&amp;B, three non-breaking spaces, then "3
            // open" in #1a7f37.
            val detailColor = if (row.ready == true) "#1a7f37" else "#808080"
            return "<html>$title&nbsp;&nbsp;&nbsp;" +
                "<font color=\"$detailColor\">${esc(detail)}</font></html>"
        }
        // A plain row returns its raw text: Swing treats text as HTML only when it starts with
        // <html>, so it needs no escaping.
        return if (row.bold == true) "<html>$title</html>" else row.text ?: ""
    }

    /**
     * The ampersand is replaced first so that the entities added by the later replacements are not
     * escaped a second time.
     */
    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /**
     * Opens [menu] on the tray icon's pop-up trigger, and hides the pop-up owner whenever the
     * menu closes.
     */
    private fun attachMenu(trayIcon: TrayIcon) {
        trayIcon.addMouseListener(object : MouseAdapter() {
            // Both press and release are checked because which event counts as the pop-up trigger
            // differs between platforms.
            override fun mousePressed(e: MouseEvent) = maybeShow(e)
            override fun mouseReleased(e: MouseEvent) = maybeShow(e)

            private fun maybeShow(e: MouseEvent) {
                if (e.isPopupTrigger) {
                    // Shown later on the event thread, off the mouse event's own stack.
                    SwingUtilities.invokeLater { showPopup(e.xOnScreen, e.yOnScreen) }
                }
            }
        })

        menu.addPopupMenuListener(object : PopupMenuListener {
            override fun popupMenuWillBecomeVisible(e: PopupMenuEvent) = Unit
            // Hides the zero-size owner whenever the menu goes away, whether it was picked from or
            // cancelled.
            override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent) { popupOwner.isVisible = false }
            override fun popupMenuCanceled(e: PopupMenuEvent) { popupOwner.isVisible = false }
        })
    }

    /**
     * Shows [menu] at (x, y) on the small always-on-top [popupOwner], opening it leftwards or
     * upwards where it would run off the screen. A call while the menu is open closes it.
     */
    private fun showPopup(x: Int, y: Int) {
        // A second trigger while the menu is open acts as a toggle and only closes it.
        if (menu.isVisible) {
            menu.isVisible = false
            return
        }

        // menu.show places the menu relative to its invoker's position on screen, so the owner is
        // moved and shown first.
        popupOwner.setLocation(x, y)
        popupOwner.isVisible = true

        val size = menu.preferredSize
        val screen = popupOwner.graphicsConfiguration.bounds
        // On a screen spanning 0–1920, x = 1900 and a width of 250 give 2150 > 1920, so the offset
        // is −250 and the menu opens leftward from 1650.
        val offsetX = if (x + size.width > screen.x + screen.width) -size.width else 0
        val offsetY = if (y + size.height > screen.y + screen.height) -size.height else 0
        menu.show(popupOwner, offsetX, offsetY)
    }
}
