/*
 * Builds flow-row chips for a market's tickers and for the user's favorites, plus the favorites
 * edit icon. Chip clicks go to DesktopModel, which either toggles a symbol together with its
 * market code or opens the upgrade prompt, while favorites also keep a per-chip shown flag in
 * HiddenState.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvino.core.Market
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.nv_edit_fav
import org.jetbrains.compose.resources.stringResource

// Greyed-out chips open the upgrade prompt instead of toggling the symbol.
@Composable private fun FlowRowScope.tickerChips(mk: Market, picked: Set<String>, grey: Boolean, m: DesktopModel) {
    // Symbols are uppercased before the membership check, so picked must hold uppercase names for
    // a chip to appear selected.
    mk.symbols.map { it.uppercase() }.forEach { s ->
        TickerChip(s, s in picked, grey) {
            if (grey) m.openUpgrade(DesktopReason.Symbol(s)) else m.toggleSymbol(s, mk.code)
        }
    }
}

// Favorites whose market is unknown are skipped.
@Composable private fun FlowRowScope.favoritesChips(favs: List<String>, m: DesktopModel, hidden: HiddenState) {
    favs.forEach { s ->
        val code = m.marketOf(s) ?: return@forEach
        // Keying by market code and symbol keeps a separate shown flag for the same symbol in
        // different markets.
        val key = "$code:$s"
        // Favorites are always drawn as selected.
        ShownChip(s, true, hidden.shown(key),
            { m.toggleSymbol(s, code) },
            { hidden.toggle(key) })
    }
}

@Composable private fun favoritesEditIcon(m: DesktopModel) {
    // The accessibility label is the edit-favorites string filled with the current favorites
    // heading.
    Icon(Icons.Filled.Edit, stringResource(Res.string.nv_edit_fav, favHeading(m)), Modifier.size(16.dp), Brand.Gold)
}
