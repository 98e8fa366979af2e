/*
 * Lets the app push TrayView snapshots, show notifications and remove the tray without knowing
 * which platform tray is behind it.
 */
package com.evvino.desktop

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.Launch
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.PlayCircleOutline
import androidx.compose.material.icons.outlined.PowerSettingsNew
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.RateReview
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage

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

/** Context-menu icons drawn from Material outlined vectors, cached by the id's part before ':'.
 *  Null for any id not listed. Multi-resolution (16px plus a render at the screen scale) so a
 *  HiDPI menu shows a sharp glyph. */
private val trayIconCache = mutableMapOf<String, javax.swing.Icon?>()
/**
 * The cache key drops everything after ':', so every "next:…" id shares one icon and every
 * "market:…" id shares another. A null result is cached too, so an unknown id or a failed render
 * is never retried.
 */
fun trayIcon(id: String): javax.swing.Icon? = trayIconCache.getOrPut(id.substringBefore(':')) {
    val vector: androidx.compose.ui.graphics.vector.ImageVector? = when {
        id.startsWith("next:")   -> Icons.Outlined.Schedule
        id.startsWith("market:") -> Icons.Outlined.StarOutline
        id == "open"        -> Icons.Outlined.Launch
        id == "alerts"      -> Icons.Outlined.Notifications
        id == "share"       -> Icons.Outlined.Share
        id == "rate"        -> Icons.Outlined.RateReview
        id == "website"     -> Icons.Outlined.Public
        id == "settings"    -> Icons.Outlined.Settings
        id == "upgrade"     -> Icons.Outlined.WorkspacePremium
        id == "menuicon"    -> Icons.Outlined.Image
        id == "language"    -> Icons.Outlined.Language
        id == "login"       -> Icons.Outlined.PlayCircleOutline
        id == "whatsnew"    -> Icons.Outlined.AutoAwesome
        id == "feature"     -> Icons.Outlined.Lightbulb
        id == "bug"         -> Icons.Outlined.BugReport
        id == "quit"        -> Icons.Outlined.PowerSettingsNew
        else -> null
    }
    vector?.let { vec ->
        runCatching {
            // Screen scale factor, 2x when it can't be read, never below 1x
            val scale = runCatching {
                java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .defaultScreenDevice.defaultConfiguration.defaultTransform.scaleX
            }.getOrDefault(2.0).toFloat().coerceAtLeast(1f)
            // At 1.5x this gives 24px, and at 1.25x it gives 20px because toInt truncates.
            val px = (16f * scale).toInt()
            // Tint follows the menu's text colour
            val menuColor = javax.swing.UIManager.getColor("MenuItem.foreground")
                ?: java.awt.Color(51, 51, 51)
            // Only RGB is passed, so the tint is fully opaque whatever alpha the menu colour has.
            val tint = androidx.compose.ui.graphics.Color(
                menuColor.red, menuColor.green, menuColor.blue)
            // The density makes the 16.dp icon fill the px-sized scene, so the glyph is drawn at
            // full screen resolution.
            val scene = androidx.compose.ui.ImageComposeScene(px, px,
                density = androidx.compose.ui.unit.Density(scale),
                content = {
                    androidx.compose.material3.Icon(vec, null,
                        Modifier.size(16.dp), tint)
                })
            // The scene is closed only after its frame is encoded, because the encoded bytes are
            // all that is kept from it.
            val bytes = scene.render(0L).encodeToData(org.jetbrains.skia.EncodedImageFormat.PNG)!!.bytes
            scene.close()
            val img = javax.imageio.ImageIO.read(java.io.ByteArrayInputStream(bytes))
            // The 16px frame is the base image and the scaled render is the variant that a HiDPI
            // painter picks.
            val px1x = java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB)
            val g = px1x.createGraphics()
            g.drawImage(img.getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH), 0, 0, null)
            g.dispose()
            javax.swing.ImageIcon(java.awt.image.BaseMultiResolutionImage(px1x, img))
        }.getOrNull()
    }
}

/** Recolours every pixel to [color], keeping the source alpha. */
fun monochrome(source: BufferedImage, color: Color): BufferedImage {
    val out = BufferedImage(source.width, source.height, BufferedImage.TYPE_INT_ARGB)
    for (y in 0 until source.height) {
        for (x in 0 until source.width) {
            // Keeps the top byte (alpha) of the source pixel and takes only the low 24 RGB bits of
            // color, e.g. source 0x80123456 with white gives 0x80FFFFFF.
            out.setRGB(x, y, (source.getRGB(x, y) and 0xffffff.inv()) or (color.rgb and 0xffffff))
        }
    }
    return out
}

/** True when the OS bar runs dark. Windows: SystemUsesLightTheme reads 0x0. Linux: GNOME
 *  color-scheme contains "dark". Anything else → false. */
fun barIsDark(): Boolean {
    fun run(vararg cmd: String): String = runCatching {
        val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        // The output is read to the end before waitFor, so a full pipe cannot block the child
        // process. When a command is missing or fails to start, the result is "", which makes both
        // checks false.
        p.waitFor(); out
    }.getOrDefault("")

    // The getProperty call is assumed to return non-null, as it does on standard JVMs.
    val os = System.getProperty("os.name").lowercase()
    return when {
        os.contains("win") -> run("reg", "query",
            "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Themes\\Personalize",
            "/v", "SystemUsesLightTheme").contains("0x0")
        os.contains("linux") -> run("gsettings", "get",
            "org.gnome.desktop.interface", "color-scheme").contains("dark")
        else -> false
    }
}

/** Bicubic resize of [source] to [w]×[h]. */
internal fun scaled(source: BufferedImage, w: Int, h: Int): BufferedImage =
    BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB).also { out ->
        out.createGraphics().apply {
            // Without this hint, the default nearest-neighbour sampling would make downscaled
            // edges jagged.
            setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC)
            drawImage(source, 0, 0, w, h, null)
            dispose()
        }
    }
