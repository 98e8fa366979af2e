package com.evvino.desktop

import java.awt.Color
import java.awt.SystemTray
import java.awt.TrayIcon
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.imageio.ImageIO
import javax.swing.JCheckBoxMenuItem
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.SwingUtilities
import javax.swing.Timer
import javax.swing.UIManager

/**
 * Tray host on java.awt.SystemTray: a tray icon with a Swing popup menu.
 */
class SwingTray(private val onAction: (String) -> Unit) : TrayHost {

    /**
     * Stays null until install() has added the icon to the tray, so show, notify and close do
     * nothing before then.
     */
    private var icon: TrayIcon? = null
    private val menu = JPopupMenu()
    private var shown: TrayView? = null
    /**
     * Starts at "app" so that show() repaints only when a view asks for a different style.
     */
    private var iconStyle = "app"

    /** Parentless, undecorated invoker window the popup is anchored to. */
    private val popupOwner: javax.swing.JDialog by lazy {
        javax.swing.JDialog().apply {
            isUndecorated = true
            isAlwaysOnTop = true
            type = java.awt.Window.Type.UTILITY
            setSize(0, 0)
        }
    }

    fun install(): Boolean {
        if (!SystemTray.isSupported()) return false
        // On Windows use the system look and feel.
        if (System.getProperty("os.name").lowercase().contains("win")) {
            try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()) } catch (_: Throwable) {}
        }
        val tray = SystemTray.getSystemTray()
        val size = tray.trayIconSize
        // With no bundled icon resource the tray is reported unavailable, and create() returns
        // null.
        val stream = SwingTray::class.java.getResourceAsStream("/icon-tray.png") ?: return false
        val base = stream.use { ImageIO.read(it) }!!
        val image = base.scaled(size.width, size.height)
        val created = TrayIcon(image, "Harbor Ledger")
        created.addMouseListener(object : MouseAdapter() {
            // Both press and release are checked because which of them sets isPopupTrigger differs
            // by platform.
            override fun mousePressed(e: MouseEvent) = maybeShow(e)
            override fun mouseReleased(e: MouseEvent) = maybeShow(e)
            private fun maybeShow(e: MouseEvent) {
                if (e.isPopupTrigger) SwingUtilities.invokeLater {
                    showPopup(e.xOnScreen, e.yOnScreen)
                }
            }
        })
        // Hide the invoker window whenever the popup closes.
        menu.addPopupMenuListener(object : javax.swing.event.PopupMenuListener {
            override fun popupMenuWillBecomeVisible(e: javax.swing.event.PopupMenuEvent) {}
            // Hides the zero-size owner window so it does not stay on screen after the popup
            // closes.
            override fun popupMenuWillBecomeInvisible(e: javax.swing.event.PopupMenuEvent) { popupOwner.isVisible = false }
            override fun popupMenuCanceled(e: javax.swing.event.PopupMenuEvent) { popupOwner.isVisible = false }
        })
        // This fires on the icon's default action, not on a popup item, and always sends "open".
        created.addActionListener { onAction("open") }
        try {
            tray.add(created)
            icon = created
            // Debug hook: open the menu automatically after 20 seconds.
            if (System.getenv("LBT_SHOW_TRAY_MENU") == "1") {
                val t = Timer(20_000) {
                    val sz = java.awt.Toolkit.getDefaultToolkit().screenSize
                    showPopup(sz.width - 40, sz.height - 50)
                }
                t.isRepeats = false
                t.start()
            }
            // Returns true only after tray.add succeeds; any failure there leaves icon null and
            // reports false.
            return true
        } catch (_: Throwable) {
            return false
        }
    }

    override fun show(view: TrayView) {
        // Skips the work when the view equals the one last applied.
        if (view == shown) return
        icon?.toolTip = view.tooltip
        // Repaint only on an actual style change.
        if (view.iconStyle != iconStyle) {
            val style = view.iconStyle
            val ti = icon
            if (ti != null) {
                val size = SystemTray.getSystemTray().trayIconSize
                val stream = SwingTray::class.java.getResourceAsStream("/icon-tray.png")
                if (stream != null) {
                    val base = stream.use { ImageIO.read(it) }
                    val img = when (style) {
                        "black" -> base.monochrome(if (barIsDark()) Color.WHITE else Color.BLACK)
                        else -> base
                    }
                    // The image is rescaled to the current tray size, which may differ from the
                    // size used at install.
                    ti.image = img.scaled(size.width, size.height)
                    // Set only after the image is applied, so a missing resource leaves the old
                    // style in place and a later view retries.
                    iconStyle = style
                }
            }
        }
        // Refresh labels in place; rebuild only on a structural change.
        val sameShape = shown?.items?.shape() == view.items.shape()
        if (sameShape) {
            // Rows and components pair up by position; separators are not JMenuItems, so refresh
            // skips them.
            view.items.zip(menu.components.toList()).forEach { (row, comp) -> refresh(row, comp) }
        } else {
            menu.removeAll()
            view.items.forEach { row -> build(row)?.let { menu.add(it) } ?: menu.addSeparator() }
        }
        shown = view
    }

    /** Structural identity of a tree: ids (null = separator) and nesting. */
    private fun List<TrayRow>.shape(): List<Any?> = map { listOf(it.id, it.children?.shape()) }

    /** In-place label refresh of an existing component. */
    private fun refresh(row: TrayRow, comp: java.awt.Component) {
        val item = comp as? JMenuItem ?: return
        item.text = label(row)
        (item as? JCheckBoxMenuItem)?.isSelected = row.checked == true
        item.isEnabled = row.disabled != true
        val submenu = item as? JMenu
        if (submenu != null && row.children != null) {
            row.children.zip(submenu.menuComponents.toList()).forEach { (r, c) -> refresh(r, c) }
        }
    }

    private fun build(row: TrayRow): javax.swing.JComponent? {
        // A null id marks a separator; the caller adds one when this returns null.
        val id = row.id ?: return null
        val item: JMenuItem = when {
            row.children != null -> JMenu(label(row)).also { menu ->
                row.children.forEach { child -> build(child)?.let { menu.add(it) } ?: menu.addSeparator() }
            }
            // A checked toggle gets a real checkbox.
            row.checked != null -> JCheckBoxMenuItem(label(row), trayIcon(id), row.checked)
            else -> JMenuItem(label(row), trayIcon(id))
        }
        // JMenu has no icon constructor, so submenu titles get their icon here.
        if (row.children != null) item.icon = trayIcon(id)
        if (row.disabled == true) item.isEnabled = false
        // Submenu titles get no listener, so only leaf rows send their id to onAction.
        if (row.children == null) item.addActionListener { onAction(id) }
        return item
    }

    override fun notify(title: String, body: String) {
        icon?.displayMessage(title, body, TrayIcon.MessageType.INFO)
    }

    override fun close() {
        icon?.let { SystemTray.getSystemTray().remove(it) }
        icon = null
    }

    /** Menu label: the text (bold when the row is bold) followed by the detail as a
     *  grey span, green when ready; plain text when there is neither detail nor bold. */
    private fun label(row: TrayRow): String {
        val text = esc(row.text.orEmpty())
        val head = if (row.bold == true) "<b>$text</b>" else text
        val detail = row.detail
        // Swing renders labels that start with <html> as HTML, so the text is escaped only on the
        // HTML paths.
        return if (!detail.isNullOrEmpty()) {
            val color = if (row.ready == true) "#1a7f37" else "#808080"
            "<html>$head&nbsp;&nbsp;&nbsp;<font color=\"$color\">${esc(detail)}</font></html>"
        } else if (row.bold == true) "<html>$head</html>" else row.text.orEmpty()
    }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun showPopup(x: Int, y: Int) {
        // A second trigger while the popup is open closes it instead of reopening it.
        if (menu.isVisible) { menu.isVisible = false; return }   // click-again-to-close
        // Anchor at the click; flip the popup up or left when it would run past
        // the screen edge.
        popupOwner.setLocation(x, y)
        popupOwner.isVisible = true
        val size = menu.preferredSize
        val screen = popupOwner.graphicsConfiguration.bounds
        // For example, a 200-wide menu clicked at x=1800 on a 1920-wide screen shifts by -200, so
        // it opens to the left.
        val dx = if (x + size.width > screen.x + screen.width) -size.width else 0
        val dy = if (y + size.height > screen.y + screen.height) -size.height else 0
        menu.show(popupOwner, dx, dy)
    }
}
