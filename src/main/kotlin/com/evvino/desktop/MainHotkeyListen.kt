package com.evvino.desktop

import androidx.compose.runtime.MutableState

/** Starts the global hotkey, which shows the card for the current market (else the top
 *  favourite, else "US"), and listens for app links: a link naming a market opens that
 *  market's card, any other link brings the panel to front. */
internal fun mainHotkeyListen(
    model: DesktopModel,
    card: MutableState<String?>,
    visible: MutableState<Boolean>,
    front: MutableState<Int>,
) {
    GlobalHotkey.start {
        // The card already shown, else the top favourite, else "US".
        val market = card.value
            ?: model.favorites.firstOrNull() ?: "US"
        // Re-showing the current market keeps the card on screen rather than toggling it away;
        // with no card and no favourites it falls back to "US".
        setCard(card, market)
    }
    AppLink.listen(model.store) { url ->
        val market = AppLink.cardMarket(url)
        // Links that name no market still act, by raising the panel instead of being dropped.
        if (market != null) setCard(card, market) else showWindow(visible, front)
    }
}
