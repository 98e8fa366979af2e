/*
 * Builds plain clipboard text from symbol entries, formatting each level through ExportText.level
 * with the Pro status of that symbol's market.
 */
package com.evvino.desktop.ui

import com.evvino.core.ExportText
import com.evvino.core.LevelLine
import com.evvino.core.Prices
import com.evvino.desktop.DesktopModel

/** One block per symbol: its name, then one line per level from ExportText.level, then a blank line. */
fun copyTextFor(m: DesktopModel, entries: List<Triple<String, String, List<LevelLine>>>, skipEmpty: Boolean = true): String {
    val sb = StringBuilder()
    entries.forEach { (sym, market, lines) ->
        if (skipEmpty && lines.isEmpty()) return@forEach
        val pro = m.hasPro(market)
        sb.appendLine(sym)
        lines.forEach { sb.appendLine(ExportText.level(it.role, Prices.level(it.value), it.touches, it.volume, pro)) }
        sb.appendLine()
    }
    // Trimming drops the last block's trailing blank line, and no entries give an empty string.
    return sb.toString().trim()
}
