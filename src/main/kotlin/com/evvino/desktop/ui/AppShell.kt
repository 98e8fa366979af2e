/*
 * The pieces of the main window's shell: the side rail over the tabs, the window's icon, size and
 * metrics, the model and link mailboxes, and the short countdown and alert-title text the tray
 * and alerts use.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowState
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Tab
import com.evvino.desktop.enforceMinimumWindowSize
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.tab_account
import com.evvino.desktop.generated.resources.tab_home
import java.awt.Desktop
import java.awt.Toolkit
import java.time.Duration
import java.time.Instant
import javax.swing.SwingUtilities
import org.jetbrains.compose.resources.stringResource

/** The model of the window, for screens that don't take it as a parameter. */
val LocalModel = staticCompositionLocalOf<DesktopModel> { error("no DesktopModel provided") }

/** The window's width in pixels, its density and font scale, for the responsive layout. */
data class WindowMetricsValue(val widthPx: Int, val density: Float, val fontScale: Float)

/** The current [WindowMetricsValue] of the window a composable sits in. */
val LocalWindowMetrics = compositionLocalOf { WindowMetricsValue(0, 1f, 1f) }

/** The main window's sizes. */
object WindowSizing {
    /** The size the window opens at. */
    val initial = DpSize(1080.dp, 760.dp)

    /** The smallest content the layout still works in. */
    val minContent = DpSize(720.dp, 520.dp)
}

/**
 * On first show: sets the frame's minimum size, and keeps the opened size within the screen the
 * window lands on.
 */
@Composable
fun FrameWindowScope.FirstWindowSize(windowState: WindowState, window: ComposeWindow, openedSize: DpSize) {
    LaunchedEffect(Unit) {
        enforceMinimumWindowSize(this@FirstWindowSize)
        val screen = window.graphicsConfiguration ?: return@LaunchedEffect
        val insets = Toolkit.getDefaultToolkit().getScreenInsets(screen)
        val width = (screen.bounds.width - insets.left - insets.right).dp
        val height = (screen.bounds.height - insets.top - insets.bottom).dp
        windowState.size = DpSize(minOf(openedSize.width, width), minOf(openedSize.height, height))
    }
}

/** The window icon. */
@Composable
fun AppIcon(): Painter = painterResource("icon-window.png")

/**
 * Where links the OS hands to the running app arrive (macOS sends them to the running process
 * rather than starting a second one). [deliver] is set while the application runs.
 */
object AppLinkInbox {
    var deliver: ((String) -> Unit)? = null

    init {
        runCatching {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_OPEN_URI)) {
                Desktop.getDesktop().setOpenURIHandler { e ->
                    SwingUtilities.invokeLater { deliver?.invoke(e.uri.toString()) }
                }
            }
        }
    }
}

/** The rail of the main window: one entry per [Tab]; a tap selects it. */
@Composable
fun SideRail(model: DesktopModel) {
    NavigationRail(Modifier.fillMaxHeight()) {
        Tab.entries.forEach { tab ->
            val label = when (tab) {
                Tab.Home -> stringResource(Res.string.tab_home)
                Tab.Account -> stringResource(Res.string.tab_account)
                else -> tab.name
            }
            val icon = when (tab) {
                Tab.Home -> Icons.Outlined.Home
                Tab.Automate -> Icons.Outlined.AutoAwesome
                Tab.Guides -> Icons.Outlined.MenuBook
                Tab.Account -> Icons.Outlined.AccountCircle
            }
            NavigationRailItem(
                selected = model.tab == tab,
                onClick = { model.tab = tab },
                icon = { Icon(icon, contentDescription = null) },
                label = { Text(label) },
            )
        }
    }
}

/**
 * The time from [now] to [at] in short form: "2h 05m", "12m", or "<1m" under a minute (also once
 * [at] has passed).
 */
fun shortCountdown(at: Instant, now: Instant): String {
    val minutes = Duration.between(now, at).seconds / 60
    return when {
        minutes < 1 -> "<1m"
        minutes < 60 -> "${minutes}m"
        else -> "%dh %02dm".format(minutes / 60, minutes % 60)
    }
}

/** Puts [market] into an alert title [template] at its `%1$s`. */
fun fill(template: String, market: String): String = template.replace("%1\$s", market)
