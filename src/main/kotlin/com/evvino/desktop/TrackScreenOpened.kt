/*
 * Lowercases the current tab's name, and both Stats calls report that same text.
 */
package com.evvino.desktop

/** Reports the current tab as a screen view and as a "screen_opened" event. */
internal fun trackScreenOpened(model: DesktopModel) {
    Stats.screen(model.tab.name.lowercase())
    Stats.track("screen_opened", "tab" to model.tab.name.lowercase())
}
