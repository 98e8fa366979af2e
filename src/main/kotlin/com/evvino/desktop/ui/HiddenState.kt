/*
 * Edits one string of hidden tickers in the model's saved settings, choosing the home or all-view
 * field by the home flag. Every write goes through m.change with a copied Saved.
 */
package com.evvino.desktop.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.evvino.core.HiddenTickers
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.cancel
import com.evvino.desktop.generated.resources.nv_show_all
import org.jetbrains.compose.resources.stringResource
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
    fun hiddenFor(ticker: String) = !shown(ticker)
    fun toggle(code: String, symbol: String) = toggle("$code:$symbol")

    /** Hides every one of [symbols] in market [code]. */
    fun hideAll(code: String, symbols: List<String>) =
        set(symbols.map { "$code:$it" }.fold(value) { v, id -> if (HiddenTickers.contains(id, v)) v else HiddenTickers.toggled(id, v) })

    private class ShowAll(val symbols: List<String>, val tag: String, val title: suspend () -> String, val body: suspend (Boolean) -> String) {
        /** The one [Dialog] call site that shows it, when several cards host the dialog. */
        var host: Any? = null
    }
    private var asking by mutableStateOf<ShowAll?>(null)

    /** Asks (see [Dialog]) before showing [symbols] again in every market. */
    fun showAll(symbols: List<String>, tag: String, dialogTitle: suspend () -> String, body: suspend (Boolean) -> String) {
        asking = ShowAll(symbols, tag, dialogTitle, body)
    }

    private fun ids(symbols: List<String>) = m.markets.flatMap { mk -> symbols.map { "${mk.code}:$it" } }

    /** The confirm dialog of [showAll]; its body tells whether every one of the symbols is hidden. */
    @Composable
    fun Dialog() {
        val me = remember { Any() }
        val a = asking ?: return
        if (a.host == null) a.host = me
        if (a.host !== me) return
        val forget = a.symbols.all { s -> m.markets.any { mk -> HiddenTickers.contains("${mk.code}:$s", value) } }
        val title by produceState("", a) { value = a.title() }
        val body by produceState("", a, forget) { value = a.body(forget) }
        AlertDialog(
            onDismissRequest = { asking = null },
            confirmButton = {
                TextButton(modifier = Modifier.testTag(a.tag), onClick = {
                    tapTag(a.tag, "favorites_full")
                    set(ids(a.symbols).fold(value) { v, id -> if (HiddenTickers.contains(id, v)) HiddenTickers.toggled(id, v) else v })
                    asking = null
                }) { Text(stringResource(Res.string.nv_show_all)) }
            },
            dismissButton = { TextButton(onClick = { asking = null }) { Text(stringResource(Res.string.cancel)) } },
            title = { Text(title) },
            text = { Text(body) },
        )
    }
}
