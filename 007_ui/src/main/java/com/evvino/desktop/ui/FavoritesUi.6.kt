/*
 * Renders the desktop favorites page from a DesktopModel: a heading taken from the saved title or
 * the user's name, one bordered card of glance rows per market, and a risk panel fed by enrichment
 * of the visible symbols. FavoritesFull builds one HiddenState and hands its lookups, toggles and
 * dialog host to every market card. Because lookups use market-qualified ids such as "CODE:SYM",
 * one store can serve all cards. Symbols are upper-cased before every lookup, so the hidden ids
 * and the levels keys match across cards. ShowAllChip and the semantics helper stand on their own.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.Market
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_name
import com.evvino.desktop.generated.resources.nv_dialog_forget_all_body
import com.evvino.desktop.generated.resources.nv_dialog_show_again_all_body
import com.evvino.desktop.generated.resources.nv_dialog_show_all_title
import com.evvino.desktop.generated.resources.nv_fav_heading_named
import com.evvino.desktop.generated.resources.nv_fav_heading_none
import com.evvino.desktop.generated.resources.nv_show_all
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

/** ----- Favorites ----- */

/** The saved favorites title, unless blank or the default; else the plain or name-based heading. */
@Composable
fun favHeading(m: DesktopModel): String {
    // Trimming first means a title made only of spaces counts as empty and falls through to the
    // localized headings.
    val t = m.saved.favoritesTitle.trim()
    return when {
        // A saved title of "  Tech  " yields "Tech", while the exact default text is treated as
        // unset and replaced by a localized heading.
        t.isNotEmpty() && t != "Your Favorites" -> t
        m.cleanName.isEmpty() -> stringResource(Res.string.nv_fav_heading_none)
        else -> stringResource(Res.string.nv_fav_heading_named, m.cleanName)
    }
}

/**
 * The full favorites page ([DesktopModel.fullView]): a title built from the market names, a
 * bordered card of glance rows per market, and the enrichment-driven risk panel.
 */
@Composable
fun FavoritesFull(m: DesktopModel) {
    val wide = rememberWide()
    // One holder of hidden state for the whole page; every card's lookups, toggles, confirm dialog
    // and hidden-row check below go through it.
    val hidden = HiddenState(m, false)
    // Every market's symbols, upper-cased, in stored market order.
    val all = m.markets.flatMap { mkt -> mkt.symbols.map { it.uppercase() } }
    // Shared levels cache for the markets that have symbols.
    val levels = rememberLevels(m, m.markets.filter { it.symbols.isNotEmpty() }.map { it.code })
    // The symbols that are not hidden in their market.
    val shown = all.filter { hidden.shown(m.marketOf(it) + ":" + it) }
    // Full market names are joined with " & ", so two markets give "First & Second"; with no
    // markets the join is blank and the app name is used.
    val title = m.markets.joinToString(" & ") { m.marketNameFull(it) }
        .ifBlank { stringResource(Res.string.app_name) }
    // Back closes the full view.
    Page(
        title = title,
        onBack = { m.fullView = false },
        maxWidth = if (wide) 1200.dp else 760.dp,
        compact = true,
        titleLines = 1,
        styledTitle = AnnotatedString(title, SpanStyle(fontSize = 20.sp))
    ) {
        // The bookmark heading appears only when at least one market has a symbol.
        if (all.isNotEmpty()) {
            item { PageHeading(favHeading(m), Icons.Filled.Bookmark) }
        }
        // Cards are keyed by market id, so each card's composed state follows its market when the
        // list is reordered or shrinks.
        itemsIndexed(m.markets, key = { _, mkt -> mkt.id }) { i, mkt ->
            val syms = mkt.symbols.map { it.uppercase() }.distinct()
            // The first card sits 6dp below the heading and later cards 18dp below the one before,
            // on top of the 6dp spacer after each card.
            Spacer(Modifier.height(if (i == 0) 6.dp else 18.dp).fillMaxWidth())
            // One bordered card holding the market's glance rows.
            BoxWithConstraints(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))
                    .border(1.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.14f), RoundedCornerShape(18.dp))
                .background(brandCard)
                    .padding(10.dp)
            ) {
                // The chip-width budget: the card's width less the fill, key and edit columns.
                val cellAvail = (maxWidth - fillColumnWidth(syms.size) - KeyColumnWidth) - EditColumnWidth
                // Ids are market-qualified, so one shared store serves every card.
                fun hiddenFor(it: String) = hidden.hiddenFor(it)
                /** Shows one market's hidden rows again, after the confirm dialog. */
                fun showAll(mkt: Market, mktSyms: List<String>) = hidden.showAll(mktSyms,
                    "show-favorites-${mkt.code}", dialogTitle = {
                        getString(Res.string.nv_dialog_show_all_title, m.marketNameFull(mkt))
                    }, body = { forget: Boolean ->
                        getString(
                            if (forget) Res.string.nv_dialog_forget_all_body
                            else Res.string.nv_dialog_show_again_all_body
                        )
                    })
                // Lookups qualify the symbol with the market code, while toggles pass the code and
                // symbol separately. Hiding all applies at once, but showing all goes through the
                // confirm dialog in showAll. hasHidden is true when any of this card's symbols is
                // hidden.
                DesktopGlanceRows(
                    syms = syms,
                    hiddenFor = { s -> hiddenFor("${mkt.code}:$s") },
                    levelsFor = { s -> levels[s] },
                    onToggleHidden = { s -> hidden.toggle(mkt.code, s) },
                    onToggleAllHidden = { hideAll ->
                        if (hideAll) hidden.hideAll(mkt.code, syms) else showAll(mkt, syms)
                    },
                    dialogHost = hidden.Dialog(),
                    hasHidden = { syms.any { s -> hiddenFor("${mkt.code}:$s") } },
                    rowLabel = { mkt.code.uppercase() },
                    cellAvail = cellAvail
                )
            }
            // Trailing gap that separates this card from the next card's leading spacer.
            Spacer(Modifier.height(6.dp).fillMaxWidth())
        }
        // Risk panel driven by enrichment of the shown symbols.
        item {
            // The host is remembered against the market list, so the shown list it captures is
            // taken only when the markets change, not when only hidden rows change.
            val enrich = remember(m.markets) { FavEnrichHost(m, shown) }
            // The effect restarts whenever checked or inFlight changes, and calls load(false) only
            // once checked is true and no load is running.
            LaunchedEffect(enrich.checked, enrich.inFlight) { if (enrich.checked && !enrich.inFlight) enrich.load(false) }
            Spacer(Modifier.height(24.dp))
            FavEnrichSection(enrich)
            // The enrichment dialog is composed inside the same item as its section.
            enrich.Dialog()
        }
        item { Spacer(Modifier.height(40.dp)) }
    }
}

/** The "show all" chip: gold when [on], navy otherwise; a tap is tracked, then [onClick] runs. */
@Composable
fun ShowAllChip(
    on: Boolean,
    onClick: () -> Unit
) {
    Text(
        stringResource(Res.string.nv_show_all),
        Modifier.testTag("show-all")
            .padding(top = 2.dp)
            .clip(RoundedCornerShape(50))
            .background(if (on) Brand.gold else Brand.navy)
            .border(1.5.dp, Brand.gold, RoundedCornerShape(50))
            .clickable {
                // The tap is recorded under show_all_tickers with favorites_full before the
                // callback runs.
                tapTag("show_all_tickers", "favorites_full")
                onClick()
            }
            .padding(horizontal = 18.dp, vertical = 7.dp),
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

// A ticker chip's content description: its symbol, then its description.
private fun tickerChipSemantics(symbol: String, d: String, thisSemantics: SemanticsPropertyReceiver): Unit {
    // A symbol "AAPL" with description "Apple Inc" gives "AAPL, Apple Inc"; an empty description
    // still leaves the trailing ", ".
    thisSemantics.contentDescription = symbol + ", " + d
    return Unit
}
