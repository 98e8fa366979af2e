/*
 * Builds the desktop app's whole composition: a main window, a card window that is shown only on
 * demand, and a tray host. The `visible`, `card` and `front` state holders are created once. They
 * are passed to the tray action, the card window callbacks and the effects, so any of them can
 * show or hide the main window or open or close a card. The tray view is rebuilt each minute tick
 * or language change, and every new view relaunches `trayViewEffect`.
 */
package com.evvino.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.rememberWindowState
import com.evvino.core.Api
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_name
import com.evvino.desktop.ui.CardWindow
import com.evvino.desktop.ui.WindowSizing
import org.jetbrains.compose.resources.stringResource

/**
 * The application content: sets up the tray host, the card window opened from a link or the tray,
 * the startup effects and the main application window.
 */
@Composable
private fun ApplicationScope.mainContent(model: DesktopModel, link: String?, local: Boolean) {
    // The main window starts hidden when the app was opened with a card link.
    val visible = remember { mutableStateOf(link?.let { AppLink.cardMarket(it) } == null) }
    // Parsed from the same link that decides `visible`, so at start a parsed card link opens the
    // card window and hides the main window.
    val card = remember { mutableStateOf(link?.let { AppLink.cardMarket(it) }) }
    val front = remember { mutableStateOf(0) }
    val now = rememberMinute()
    // `key(model.languageKey)` drops the state remembered inside `trayView` whenever the language
    // key changes, so the view is rebuilt in the new language.
    val view = key(model.languageKey) { trayView(model, now) }
    val shareText = view.shareText
    val brand = stringResource(Res.string.app_name)
    // Remembered without keys, so the host is created only once, on first composition.
    val host = remember {
        TrayHost.create { id -> shareTrayAction(model, shareText, this@mainContent, visible, front, card, id) }
    }

    LaunchedEffect(Unit) { trayCardEffect(model, card, visible, front) }

    // The card window exists only while `card` holds a code, and its first callback closes it by
    // setting `card` back to null.
    card.value?.let { code ->
        CardWindow(
            model,
            code,
            { card.value = null },
            { copyCardAction(model, code, card, visible, front) },
            { closeCardAction(model, card, visible, front) },
        )
    }

    LaunchedEffect(view) { trayViewEffect(host, view) }
    // `host` never changes after creation, so this effect and the next each run once and dispose
    // with the composition.
    DisposableEffect(host) { trayHostEffect(model, host, this) }
    DisposableEffect(Unit) { trayHostDisposeEffect(host, this) }
    LaunchedEffect(Unit) { startupEffect(model) }

    // A scene file is only honoured for local runs.
    System.getProperty("lbt.sceneFile")?.let { if (local) it else null }?.let { path ->
        LaunchedEffect(Unit) { sceneExportEffect(path, model) }
    }

    LaunchedEffect(Unit) { trayBootEffect(model, host) }

    // Against a local API the window height can be overridden with lbt.height.
    val height = if (Api.defaultBase.startsWith("http://127.0.0.1:")) {
        System.getProperty("lbt.height")?.toIntOrNull()
    } else {
        null
    }
    // For example, `lbt.height=900` keeps the initial width with a height of 900 dp, while a
    // missing or non-numeric value leaves `WindowSizing.initial` unchanged.
    val openedSize = height?.let { DpSize(WindowSizing.initial.width, it.dp) } ?: WindowSizing.initial
    val windowState = rememberWindowState(size = openedSize)

    Window(
        onCloseRequest = { hideWindowAction(model, visible) },
        state = windowState,
        visible = visible.value,
        title = brand,
        icon = painterResource("icon-window.png"),
    ) {
        // The content receives `openedSize` as well as the live window state, so it can compare
        // the current size with the size the window opened at.
        windowContent(windowState, openedSize, model, front)
    }
}
