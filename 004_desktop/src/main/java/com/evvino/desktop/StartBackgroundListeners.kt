/*
 * Connects a global hotkey and incoming app links to card and window state owned by the caller.
 */
package com.evvino.desktop

import androidx.compose.runtime.MutableState

/** Wires the global hotkey and app links; when starting hidden without a tray,
 *  the window is shown right away. */
internal fun startBackgroundListeners(
    model: DesktopModel,
    startHidden: Boolean,
    host: TrayHost?,
    card: MutableState<String?>,
    shown: MutableState<Boolean>,
    visible: MutableState<Boolean>,
    front: MutableState<Int>,
) {
    // The hotkey opens the card for the current market, else the first favourite, else "US".
    GlobalHotkey.start { card.value = card.value ?: model.favorites.firstOrNull() ?: "US" }

    AppLink.listen(model.store) { link ->
        if (link == "ping") return@listen
        val m = AppLink.cardMarket(link)
        // Links that name a market open its card; any other link only shows the window.
        if (m != null) card.value = m else showWindow(shown, visible, front)
    }

    if (startHidden && host == null) showWindow(shown, visible, front)
}
