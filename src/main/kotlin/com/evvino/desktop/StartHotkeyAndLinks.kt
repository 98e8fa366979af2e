/*
 * Routes hotkey presses and app links into shared Compose state.
 */
package com.evvino.desktop

import androidx.compose.runtime.MutableState

internal fun startHotkeyAndLinks(
    model: DesktopModel,
    cardState: MutableState<String?>,
    visibleState: MutableState<Boolean>,
    frontState: MutableState<Int>,
) {
// Keeps a card that is already open, else opens the first favorite, else "US".
GlobalHotkey.start { cardState.value = cardState.value ?: model.favorites.firstOrNull() ?: "US" }
// When cardMarket returns null for a URL, the window is shown instead.
AppLink.listen(model.store) { url -> AppLink.cardMarket(url)?.let { cardState.value = it } ?: showWindow(visibleState, frontState) }
}
