/*
 * Edits one string of hidden tickers in the model's saved settings, choosing the home or all-view
 * field by the home flag. Every write goes through m.change with a copied Saved.
 */
package com.evvino.desktop.ui

import com.evvino.core.HiddenTickers
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Saved

// Hidden tickers, persisted to Saved.hiddenAll / Saved.hiddenHome.
// home=false -> hiddenAll, true -> hiddenHome.
class HiddenState(private val m: DesktopModel, private val home: Boolean) {
    /**
     * Re-read from m.saved on each access, so it reflects changes made elsewhere.
     */
    private val value: String get() = if (home) m.saved.hiddenHome else m.saved.hiddenAll
    private fun set(v: String) =
        m.change { s -> if (home) s.copy(hiddenHome = v) else s.copy(hiddenAll = v) }

    /**
     * Each toggle reads the current stored string and writes back HiddenTickers' result.
     */
    fun toggle(ticker: String) = set(HiddenTickers.toggled(ticker, value))
    fun clear() = set("")
    fun shown(ticker: String) = !HiddenTickers.contains(ticker, value)
}
