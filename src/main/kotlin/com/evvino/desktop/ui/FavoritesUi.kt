/*
 * Renders the ticker-following editor as a centred column: a bold prompt, then for each market
 * that has symbols, a title and a wrapping row of pill chips. Market order, selection and greying
 * all come from DesktopModel. A chip tap logs a tag and calls m.toggle, and the model's updated
 * picked state drives the next composition. rememberWide turns the window width into dp and
 * compares it with the breakpoint.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.ticker_followed
import com.evvino.desktop.generated.resources.ticker_not_followed
import com.evvino.desktop.generated.resources.v4_active_traders
import com.evvino.desktop.generated.resources.v4_tap_star
import com.evvino.desktop.generated.resources.v4_us_indices
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.Dialog
import com.evvino.desktop.generated.resources.v4_drag_handle
import com.evvino.desktop.generated.resources.v4_move_down
import com.evvino.desktop.generated.resources.v4_move_up
import com.evvino.desktop.generated.resources.v4_starter_bar
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import com.evvino.core.LevelLine
import com.evvino.core.LevelsResponse
import com.evvino.core.SessionDate
import com.evvino.core.SymbolLevels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.evvino.desktop.generated.resources.export_copied_line
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import com.evvino.desktop.generated.resources.app_name
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import com.evvino.core.Market
import com.evvino.desktop.generated.resources.nv_dialog_forget_all_body
import com.evvino.desktop.generated.resources.nv_dialog_show_again_all_body
import com.evvino.desktop.generated.resources.nv_dialog_show_all_title
import com.evvino.desktop.generated.resources.nv_fav_heading_named
import com.evvino.desktop.generated.resources.nv_fav_heading_none
import com.evvino.desktop.generated.resources.nv_show_all
import org.jetbrains.compose.resources.getString
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import com.evvino.desktop.generated.resources.nv_edit_fav
import androidx.compose.foundation.PointerMatcher
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.onClick
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.IconButton
import androidx.compose.ui.input.pointer.PointerButton
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.favorites_empty_home
import com.evvino.desktop.generated.resources.h3_view_all
import androidx.compose.material3.Switch
import androidx.compose.runtime.MutableState
import com.evvino.desktop.generated.resources.v4_show_pencil
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.State
import com.evvino.desktop.generated.resources.nv_hint_desktop
import com.evvino.desktop.generated.resources.v4_fav_order
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.material3.CircularProgressIndicator
import com.evvino.desktop.generated.resources.h3_get_now
import com.evvino.desktop.Tab
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyListScope
import com.evvino.desktop.generated.resources.nv_export_fav
import com.evvino.desktop.generated.resources.v4_export_favorites
import com.evvino.desktop.generated.resources.h3_export_all

/**
 * Compared in dp, not pixels, so the same threshold holds on any display density.
 */
private const val WIDE_BREAKPOINT = 900f

// True when the window is at least 900 dp wide.
@Composable
internal fun rememberWide(): Boolean {
    val width = LocalWindowInfo.current.containerSize.width
    val density = LocalDensity.current
    // containerSize is in pixels, so dividing by density gives dp; for example 1800 px at density
    // 2.0 is 900 dp, which counts as wide.
    return width / density.density >= WIDE_BREAKPOINT
}

// The title shown above one market's ticker list.
@Composable
private fun listTitle(m: DesktopModel, code: String): String = when (code) {
    "US" -> stringResource(Res.string.v4_us_indices)
    "AT" -> stringResource(Res.string.v4_active_traders)
    else -> m.label(code)
}

// One tappable ticker chip; dimmed when greyed, lit only when followed and not greyed.
@Composable
private fun TickerChip(symbol: String, on: Boolean, grey: Boolean, onClick: () -> Unit) {
    // The spoken state follows only on, so a greyed chip that is followed is still announced as
    // followed even though it is drawn unlit.
    val d = stringResource(if (on) Res.string.ticker_followed else Res.string.ticker_not_followed)
    // The clip comes before clickable so the click indication is confined to the pill shape, where
    // 50 is a percentage of the corner size. Semantics announce for example "symbol, state" as a
    // switch.
    StarChip(symbol, on && !grey, Modifier.alpha(if (grey) 0.4f else 1f)
        .clip(RoundedCornerShape(50))
        .clickable { tapTag("favorite_chip", "favorites_editor"); onClick() }
        .semantics { contentDescription = listOf(symbol, d).joinToString(", "); role = Role.Switch })
}

// A titled, wrapping row of ticker chips for every market that has symbols.
@Composable
internal fun TickerLists(m: DesktopModel) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(Res.string.v4_tap_star), modifier = Modifier.fillMaxWidth(), color = Brand.navy,
            fontWeight = FontWeight.Bold,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center)
        // Markets with no symbols get neither a title nor a row. picked is made a set once per
        // market so each chip's membership test is cheap.
        m.markets.filter { it.symbols.isNotEmpty() }.forEach { mk ->
            val picked = m.picked(mk.code).toSet()
            // Whether this market's chips are shown greyed.
            val grey = m.greyed(mk.code)
            Text(listTitle(m, mk.code), color = Brand.navy, fontSize = 17.sp,
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            FlowRow(Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The toggle is keyed by market code as well as symbol, so a symbol listed under
                // two markets is followed separately in each.
                mk.symbols.forEach { t ->
                    TickerChip(t, t in picked, grey) { m.toggle(mk.code, t) }
                }
            }
        }
    }
}

/*
 * Composable panels for the saved favourites: a list box, a rename dialog, a reorder list with
 * drag and up/down controls, and a banner nudging Starter users to upgrade. Each reads its data
 * from the shared DesktopModel and passes it, along with resolved strings and sizes, to separate
 * content functions that draw the contents.
 */
/** The saved favourites list box. */
@Composable
fun FavoritesBox(m: DesktopModel, hidden: HiddenState) {
    // The ticker list is read once per composition and handed to the content function, so the box
    // shows whatever the model returned this pass.
    val favs = m.favoriteTickers()
    Surface(Modifier.fillMaxWidth().testTag("favorites-box"), shape = card) { FavoritesBoxContent(m, favs, hidden) }
}

/** Favorites editor modal — the rename text field. */
@Composable
fun FavoritesEditor(m: DesktopModel, close: () -> Unit) {
    val heading = favHeading(m)
    // remember has no key, so the field is seeded with the heading only on first composition;
    // later heading changes do not reset text the user is editing.
    val nameState = remember { mutableStateOf(heading) }
    // Dismissing the dialog calls the same close callback that the content receives, so both paths
    // end the editor the same way.
    Dialog(onDismissRequest = close) { favoritesEditorSurface(m, close, nameState) }
}

/** Drag handle + move up/down arrows (accessible alternatives to drag). */
@Composable
fun FavoritesOrderList(m: DesktopModel) {
    val list = m.favoriteTickers()
    // Converts a 48dp row height to pixels at the current density; for example, density 2.0 gives
    // 96 px.
    val rowPx = with(LocalDensity.current) { 48.dp.toPx() }
    // Labels are resolved here because stringResource must be called in a composable, then passed
    // down as plain strings.
    val drag = stringResource(Res.string.v4_drag_handle)
    val up = stringResource(Res.string.v4_move_up)
    val down = stringResource(Res.string.v4_move_down)
    Surface(Modifier.fillMaxWidth(), shape = card) {
        favoritesOrderListContent(list, drag, rowPx, m, up, down)
    }
}

/** Starter-only nudge shown when no Pro plan is active. */
@Composable
fun StarterBar(m: DesktopModel) {
    // Returns early, so nothing is drawn once any Pro plan is active.
    if (m.hasAnyPro) return
    Column(Modifier.fillMaxWidth().background(Brand.navy, RoundedCornerShape(8.dp))
        .padding(horizontal = 10.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // the message is the wide element, so it takes the width and wraps; the pill below
        // is capped by its own button padding and won't grow to the box width
        Text(stringResource(Res.string.v4_starter_bar),
            Modifier.fillMaxWidth(), color = Color.White, fontSize = 12.sp,
            textAlign = TextAlign.Center, maxLines = 3)
        // Tracks the tap under the exports tag, then opens the upgrade flow.
        Button(onClick = { tapTag("export_see_reports", "exports"); m.openUpgrade() },
            colors = ButtonDefaults.buttonColors(containerColor = Brand.gold, contentColor = Color.White)) {
            favoritesStarterButtonLabel()
        }
    }
}

/*
 * Fetches levels for each symbol into a shared state map and turns each entry into a ticker card.
 * rememberLevels fills the cache that callers pass on as resp. cardLines picks the lines to draw
 * from that response. TickerCard chooses among a trial box, a compact tile and a wide row.
 */
/**
 * Levels feed each card. Each symbol is fetched on its own and re-fetched when the symbol,
 * the account or the trial token changes; failed fetches leave the previous entry in place.
 */
@Composable
fun rememberLevels(m: DesktopModel, codes: List<String>): Map<String, LevelsResponse> {
    // The map survives recomposition, and because it is snapshot state, writes from the effects
    // recompose any card that reads it.
    val cache = remember { mutableStateMapOf<String, LevelsResponse>() }
    for (c in codes) {
        // The effect restarts only when one of its keys changes; a code dropped from codes stops
        // fetching, but its cache entry remains.
        LaunchedEffect(c, m.account, m.saved.trialToken) {
            // An exception or null result writes nothing, so the card keeps showing the old data.
            runCatching { m.api.levels(c) }.getOrNull()?.let { cache[c] = it }
        }
    }
    return cache
}

fun cardLines(m: DesktopModel, resp: LevelsResponse?, symbol: String): List<LevelLine> {
    if (resp == null) return emptyList()
    // An open response without this symbol falls back to the last free recap.
    if (resp.isOpen)
        // Visible lines are ordered highest value first, so values 5, 12 and 8 come out as 12, 8,
        // 5.
        resp.symbols?.get(symbol)?.let { l -> return l.lines.filter { m.visible(it) }.sortedByDescending { it.value } }
    // Recap levels carry only price and touches, so the label "Level", kind "pivot" and "day" are
    // fixed.
    return resp.lastFreeRecap?.get(symbol)?.levels
        ?.map { sp -> LevelLine(sp.level, "Level", "pivot", "day", touches = sp.touches) }.orEmpty()
}

@Composable
fun TickerCard(m: DesktopModel, symbol: String, resp: LevelsResponse?, wide: Boolean) {
    val lines = cardLines(m, resp, symbol)
    // When the response is open but this symbol has no lines, chartUrl becomes null so no chart is
    // drawn.
    val openEmpty = resp != null && resp.isOpen && resp.symbols?.get(symbol)?.lines.isNullOrEmpty()
    val chartUrl = if (openEmpty) null else resp?.chartFor(symbol) ?: resp?.lastFreeCharts?.get(symbol)
    // outside is true only for a non-null, closed response whose market the user lacks pro access
    // to, so resp!! below cannot be null.
    val outside = resp != null && !resp.isOpen && !m.hasPro(resp.market)
    val date = (if (resp != null && resp.isOpen) resp.report?.date else resp?.lastFreeDate)?.let { SessionDate.formatShort(it) }
    val trialLevels = (if (outside) resp?.lastFreeLevels?.get(symbol) ?: emptyList() else emptyList())
    if (trialLevels.isNotEmpty()) {
        // Each kind is capitalised for the label, turning "support" into "Support".
        val trialLines = trialLevels.map { l ->
            LevelLine(l.price, l.kind.replaceFirstChar { ch -> ch.uppercase() }, l.kind, "")
        }
        TickerBox(m, symbol, resp!!.market, date, chartUrl, SymbolLevels(lines = trialLines), trialLines, true)
        return
    }

    Surface(Modifier.fillMaxWidth(), shape = card) {
        if (!wide) tickerCardBody(false, symbol, resp, date, lines, outside, m, chartUrl)
        else Row(Modifier.fillMaxWidth().heightIn(min = 110.dp)) {
            Column(Modifier.weight(0.42f).padding(10.dp), Arrangement.Top) {
                tickerCardBody(true, symbol, resp, date, lines, outside, m, chartUrl)
            }
        }
    }
}

/*
 * Builds the home-page pieces from a DesktopModel and a map of LevelsResponse values keyed by
 * market code. ExportBlock reduces its tickers to distinct markets and hands them to PineExport. A
 * click in ExportCopyButton sets a remembered flag that reveals the copy confirmation.
 * HomeTickerCard picks TickerBox or TickerCard from a single response. lockedRows folds the
 * tickers of locked markets into one row per market, using an index map into the output list.
 */
/** Pine Script export for the markets of [tickers]; shows nothing when none of them has a market. */
@Composable
fun ExportBlock(
    m: DesktopModel, title: String, tickers: List<String>, levels: Map<String, LevelsResponse>,
) {
    // Tickers without a market drop out, and tickers sharing a market collapse, so [A, B] both on
    // X gives [X].
    val markets = tickers.mapNotNull(m::marketOf).distinct()
    if (markets.isEmpty()) return
    // Copy confirmation flag, reset whenever the ticker list changes.
    val copied = remember(tickers) { mutableStateOf(false) }
    // The scope survives recompositions and goes to ExportCopyButton along with the tickers and
    // levels.
    val scope = rememberCoroutineScope()
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = Brand.navy, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // The first market is passed as the selected one, while the full distinct list goes as
        // markets.
        PineExport(m, markets.first(), selected = true, compact = false, markets = markets) {
            ExportCopyButton(m, tickers, levels, copied, scope)
        }
        if (copied.value)
            Text(stringResource(Res.string.export_copied_line), color = Brand.support, fontSize = 13.sp)
    }
}

/** A ticker on the home page: open markets with levels show the report box, everything else the plain ticker card. */
@Composable
fun HomeTickerCard(m: DesktopModel, symbol: String, resp: LevelsResponse?) {
    // A null response or an unknown symbol leaves sym null, which forces the plain card.
    val sym = resp?.symbols?.get(symbol)
    val lines = cardLines(m, resp, symbol)
    // A closed market, a missing symbol entry or empty card lines all fall back to TickerCard.
    val boxedOpen = resp?.isOpen == true && sym != null && lines.isNotEmpty()
    if (!boxedOpen) {
        TickerCard(m, symbol, resp, false)
    } else {
        val report = resp.report
        // The date is shown only when the response carries a report with a date; otherwise the
        // argument is null.
        TickerBox(m, symbol, resp.market, report?.date?.let { SessionDate.formatShort(it) },
            resp.chartFor(symbol), sym!!, lines)
    }
}

/** Collapse per-ticker rows for locked markets: each locked market becomes one row listing its locked
 *  symbols, placed where its first symbol was (order preserved). Other symbols keep one row each.
 *  A market counts as locked for a symbol when it is closed and has no last free recap, levels or chart for it. */
fun lockedRows(m: DesktopModel, symbols: List<String>, levels: Map<String, LevelsResponse>): List<TickerRow> {
    val out = ArrayList<TickerRow>()
    // Maps a market code to the index of its grouped row in out, so later symbols append to that
    // row.
    val at = LinkedHashMap<String, Int>()
    for (sym in symbols) {
        // A symbol with no market gets a null code and null d, so it is never locked and keeps a
        // row with a null code.
        val code = m.marketOf(sym); val d = code?.let(levels::get)
        val lockedMarket = code != null && d != null && !d.isOpen &&
            d.lastFreeRecap?.get(sym) == null && d.lastFreeLevels?.get(sym) == null && d.lastFreeCharts?.get(sym) == null
        if (!lockedMarket) { out.add(TickerRow(code, sym)); continue }
        val i = at[code]
        // code is non-null here because lockedMarket requires it; e.g. A and C on locked X with B
        // between gives [X:[A, C], B].
        if (i == null) { at[code!!] = out.size; out.add(TickerRow(code, null, listOf(sym))) }
        else out[i] = out[i].copy(locked = out[i].locked!! + sym)
    }
    return out
}

/*
 * Builds the home feed from the model's favorite tickers. It looks up each ticker's market code,
 * fetches levels once per distinct code, drops hidden market:symbol pairs and turns the rest into
 * rows with lockedRows. TickerRowView then renders each row, and a tour overlay sits over the page
 * while the saved home-tour flag is pending.
 */
/** One home feed row: a ticker card when it carries a symbol, otherwise a locked group card. */
@Composable
fun TickerRowView(m: DesktopModel, r: TickerRow, levels: Map<String, LevelsResponse>) {
    if (r.symbol != null) {
        // A row with no code, or a code missing from the map, passes null levels.
        HomeTickerCard(m, r.symbol, r.code?.let { levels[it] })
    } else {
        // A row without a symbol must carry a code, or this assertion throws.
        LockedGroupCard(m, r.code!!, r.locked)
    }
}

@Composable
fun LockedGroupCard(m: DesktopModel, code: String, symbols: List<String>) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
        LockedGroupBody(m, code, symbols)
    }
}

@Composable
fun FavoritesHome(m: DesktopModel) {
    val favs = m.favoriteTickers()
    // Favorites with no market are dropped here.
    val codes = favs.mapNotNull { sym -> m.marketOf(sym) }

    // Three favorites on two markets yield two codes, so each market is requested once.
    val levels = rememberLevels(m, codes.distinct())

    val wide = rememberWide()
    val hidden = HiddenState(m, true)
    // The hidden key is market, colon, symbol; a symbol without a market gives "null:" plus the
    // symbol.
    val rows = lockedRows(m, favs.filter { sym -> hidden.shown((m.marketOf(sym) + ":" + sym)) }, levels)
    val tour = remember { TourTargets() }
    val listState = rememberLazyListState()
    // Read only once per composition, so later changes to the saved flag do not reopen the tour.
    val showTour = remember { mutableStateOf(m.saved.homeTourPending) }
    Box(Modifier.fillMaxSize()) {
        Page(
            title = stringResource(Res.string.app_name), titleMaxLines = 1, settings = true,
            listState = listState,
            maxWidth = if (wide) 1200.dp else 760.dp,
            content = {
                addFavoritesPage(m, tour, rows, hidden, favs, levels)
            },
        )
        // First-use walkthrough overlay, shown while the home tour is pending.
        if (showTour.value)
            // Dismissing hides the overlay locally and also clears the model's pending flag.
            HomeTourOverlay(tour, listState, onClose = {
                showTour.value = false
                m.dismissHomeTour()
            })
    }
}

/*
 * Renders the desktop favorites page from a DesktopModel: a heading taken from the saved title or
 * the user's name, one bordered card of glance rows per market, and a risk panel fed by enrichment
 * of the visible symbols. FavoritesFull builds one HiddenState and hands its lookups, toggles and
 * dialog host to every market card. Because lookups use market-qualified ids such as "CODE:SYM",
 * one store can serve all cards. Symbols are upper-cased before every lookup, so the hidden ids
 * and the levels keys match across cards. ShowAllChip and the semantics helper stand on their own.
 */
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
    val hidden = remember(m) { HiddenState(m, false) }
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
        titleMaxLines = 1,
        styledTitle = AnnotatedString(title, SpanStyle(fontSize = 20.sp))
    ) {
        // The bookmark heading appears only when at least one market has a symbol.
        if (all.isNotEmpty()) {
            item { PageHeading(favHeading(m), Icons.Filled.Bookmark) }
        }
        favoritesFullPage(m, hidden, all, levels, shown)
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
                    levelsFor = { levels[mkt.code] },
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

/*
 * Builds flow-row chips for a market's tickers and for the user's favorites, plus the favorites
 * edit icon. Chip clicks go to DesktopModel, which either toggles a symbol together with its
 * market code or opens the upgrade prompt, while favorites also keep a per-chip shown flag in
 * HiddenState.
 */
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

/*
 * Draws the favorites box on the desktop Home screen with Compose Multiplatform. The one
 * composable reads the DesktopModel and the favorites list it is given. It never navigates itself:
 * its click handlers only log a Stats event and then set fullView or editFavorites on the model.
 * Drawing the favorite chips is left to FavoritesBoxItems, and the ticker-request link to
 * RequestTickerBlueLink.
 */
// ── Favorites box on Home ────────────────────────────────────────────────────────

/**
 * Content of the Home favorites box: the "view all" link, the heading with its
 * pencil button, then the favorites or an empty message.
 * Right-clicking the title also opens the favorites editor.
 */
@OptIn(ExperimentalLayoutApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
private fun FavoritesBoxContent(m: DesktopModel, favs: List<String>, hidden: HiddenState) {
    // The column centres every child and puts 8dp between them, so the view-all link needs its own
    // End alignment to break out of the centring.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // "View all" link, top-trailing; opens the full view.
        Row(
            modifier = Modifier
                .align(Alignment.End)
                .clip(RoundedCornerShape(50))
                .clickable {
                    // The event is logged before the flag is set, so a tap is counted even if
                    // setting the flag leads to a new screen.
                    Stats.track("button_tapped", "button" to "open_favorite", "area" to "latest_reports")
                    m.fullView = true
                }
                .testTag("favorites-view-all")
                .padding(horizontal = 6.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(Res.string.h3_view_all),
                color = Brand.gold, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            )
            // The content description is null because the arrow is decorative and the text beside
            // it already gives the link its meaning.
            androidx.compose.material3.Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight, null,
                Modifier.size(16.dp), tint = Brand.gold,
            )
        }
        // Arrangement.Center, together with the matching spacer, keeps the heading centred in the
        // box whether or not the pencil is shown.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            // Invisible leading twin for the pencil's IconButton
            // so the centered title stays centered while the pencil is showing.
            if (m.saved.showPencil) Spacer(Modifier.size(32.dp))
            // Only the secondary mouse button fires this handler, and it fires even when the
            // pencil is hidden. Unlike the pencil, it sets editFavorites without logging a Stats
            // event.
            Text(
                favHeading(m),
                color = Brand.navy, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.onClick(matcher = PointerMatcher.mouse(PointerButton.Secondary)) { m.editFavorites = true },
            )
            // Pencil button opens the favorites editor.
            if (m.saved.showPencil) {
                // The button is sized at 32dp to match the leading spacer exactly; if the two
                // sizes differ, the heading drifts off centre.
                IconButton(onClick = {
                    Stats.track("button_tapped", "button" to "favorites_pencil", "area" to "latest_reports")
                    m.editFavorites = true
                }, modifier = Modifier.size(32.dp), enabled = true) { favoritesEditIcon(m) }
            }
        }
        // With an empty list only the message is drawn, so the FlowRow and FavoritesBoxItems are
        // never composed with nothing in them.
        if (favs.isEmpty()) {
            Text(
                stringResource(Res.string.favorites_empty_home),
                color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, textAlign = TextAlign.Center,
            )
        } else {
            FlowRow(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The FlowRow receiver is passed on as an argument, so the items FavoritesBoxItems
                // emits are laid out inside this row.
                favoritesChips(favs, m, hidden)
            }
        }
        // The ticker link is drawn after both branches, so it shows whether or not there are any
        // favorites. The "home" argument names the screen it sits on.
        RequestTickerBlueLink(m, "home")
    }
}

/*
 * Builds part of the favorites editor on top of DesktopModel. A name handler caps the input,
 * stores it in the editor's state and renames the favorites from that stored value. A row shows a
 * label and a switch whose checked state comes from m.saved.showPencil; toggling it tags the tap,
 * then calls m.setShowPencil.
 */
/** Maximum length of a favorites name. */
private const val FAVORITES_NAME_MAX_LEN = 40

// Trims the typed name, stores it in the editor's name state and renames the favorites.
private fun onFavoritesNameChanged(m: DesktopModel, name: MutableState<String>, value: String) {
    // take keeps at most the first 40 characters, so a 50-character entry is cut to 40 and shorter
    // input is unchanged.
    name.value = value.take(FAVORITES_NAME_MAX_LEN)
    m.renameFavorites(name.value)
}

@Composable
private fun favoritesPencilRow(m: DesktopModel) {
    Row(
        Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(Res.string.v4_show_pencil), modifier = Modifier.weight(1f))
        val showPencil = m.saved.showPencil
        // Keyed on m, the same lambda is reused across recompositions until the model changes.
        val onCheckedChange = remember(m) {
            { value: Boolean ->
                tapTag("pencil_switch", "favorites_editor")
                m.setShowPencil(value)
            }
        }
        Switch(
            checked = showPencil,
            onCheckedChange = onCheckedChange,
        )
    }
}

/*
 * Builds the favorites editor card in Compose, with every section driven by the same DesktopModel
 * so they all read one shared state. The scrollable column stacks a heading, a name field, the
 * ticker lists, a labelled order list, a nested section card, a hint and a Done button. The name
 * text lives in a MutableState owned by the caller, and edits go through
 * favoritesEditorNameChanged rather than being assigned here. Closing from inside the card happens
 * through the caller's close callback, which Done invokes after logging a tap tag. The small
 * helpers at the end wrap the order list's arrow icons and its state reads and writes.
 */
/**
 * Favorites editor card: title, name field, ticker lists, order list, hint and the Done button,
 * in a scrollable column.
 */
@Composable private fun favoritesEditorSurface(
    m: DesktopModel,
    close: () -> Unit,
    name: MutableState<String>,
) = Surface(
    modifier = Modifier.width(560.dp).heightIn(max = 760.dp),
    shape = card,
) {
    // verticalScroll comes before padding, so the 20dp padding scrolls with the content; with the
    // surface capped at 760dp high, taller content scrolls instead of being cut off.
    Column(
        Modifier.verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // favHeading(m) fills the title's format argument, and the hint below uses the same value,
        // so both show the same heading text.
        Text(
            stringResource(Res.string.nv_edit_fav, favHeading(m)),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            color = Brand.Navy,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        // The field only displays name.value; each keystroke is handed to
        // favoritesEditorNameChanged with the state and new text, so what shows next depends on
        // what that call stores.
        OutlinedTextField(
                value = name.value,
                onValueChange = { onFavoritesNameChanged(m, name, it) },
                singleLine = true,
                label = { Text("Favorites name") },
                modifier = Modifier.fillMaxWidth(),
            )
        TickerLists(m)
        Text(
            stringResource(Res.string.v4_fav_order),
            fontSize = 13.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Placed directly under its label text; it reads the same model as TickerLists above.
        FavoritesOrderList(m)
        // A nested Surface with the shared Card shape frames favoritesEditorSection as its own
        // card inside the outer one.
        Surface(Modifier.fillMaxWidth(), shape = card) { favoritesPencilRow(m) }
        Text(
            stringResource(Res.string.nv_hint_desktop, favHeading(m)),
            fontSize = 13.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // tapTag is called before close(), so the tag call runs even if closing removes this card
        // from composition.
        Button(
            onClick = { tapTag("favorites_editor_done", "favorites_editor"); close() },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Brand.Gold, contentColor = Color.White),
        ) { Text("Done") }
    }
}

/** Reorder arrows for the favorites order list, using the Material up/down chevrons. */
@Composable private fun favoritesOrderUpIcon(up: String) =
    Icon(Icons.Filled.KeyboardArrowUp, contentDescription = up)

/**
 * The accessibility label is whatever text the caller passes, so callers supply the localized
 * wording.
 */
@Composable private fun favoritesOrderDownIcon(down: String) =
    Icon(Icons.Filled.KeyboardArrowDown, contentDescription = down)

/** Read and write the order list's drag accumulator. */
private fun favoritesOrderAcc(acc: MutableState<Float>): Float = acc.value
/**
 * Writing a MutableState replaces the value outright and makes composables that read it recompose.
 */
private fun setFavoritesOrderAcc(acc: MutableState<Float>, f: Float) { acc.value = f }

/** Read the order list's current index and item count. */
private fun favoritesOrderIdx(idx: State<Int>): Int = idx.value
/**
 * Both helpers take read-only State, so callers can read the index and count through them but
 * never change them.
 */
private fun favoritesOrderN(n: State<Int>): Int = n.value

/*
 * Renders a reorderable list of favorite tickers, where every row can be moved by dragging its
 * handle or by tapping its up and down buttons. Both paths end in m.moveFavoriteTicker(from, to),
 * and the model is expected to supply the reordered list on the next recomposition. The key(sym)
 * wrapper keeps each row's drag state attached to its ticker. The drag handler reads index and
 * size through rememberUpdatedState because its gesture coroutine is not restarted when they
 * change.
 */
// Row content of the favorites order list: for each ticker it draws a drag handle,
// the name, and the move-up and move-down buttons, with a divider between rows.
@Composable
private fun favoritesOrderListContent(
    list: List<String>,
    drag: String,
    rowPx: Float,
    m: DesktopModel,
    up: String,
    down: String,
) {
    Column {
        // index is the ticker's position in the list as of this composition, and it changes after
        // every reorder.
        list.forEachIndexed { index, sym ->
            // key(sym) keeps each row's remembered state with its ticker when
            // the list is reordered.
            key(sym) {
                // Drag distance accumulated since the last move.
                val dragAccumulatedDelta = remember { mutableStateOf(0f) }
                // Updated each recompose so the drag handler reads the current
                // index and list size.
                val indexState = rememberUpdatedState(index)
                // The list size is the exclusive upper bound for valid indexes in the drag checks
                // below.
                val sizeState = rememberUpdatedState(list.size)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The drag handler is installed with pointerInput(Unit), so it lives across
                    // recompositions and must read index and size from the state holders instead
                    // of capturing them.
                    Icon(
                        Icons.Filled.DragHandle, drag,
                        modifier = Modifier
                            .size(24.dp)
                            .pointerInput(Unit) {
                                detectDragGestures(
                                    onDrag = { _, dragAmount ->
                                        dragAccumulatedDelta.value += dragAmount.y
                                        // Move the ticker one row per half row height dragged.
                                        var keepMoving = true
                                        while (keepMoving) {
                                            // Worked example with rowPx = 100: the drag
                                            // accumulates to 60, which exceeds 50, so row k moves
                                            // to k+1 and the delta drops to -40. The loop repeats,
                                            // -40 is not below -50, and it stops. The leftover is
                                            // kept, so the next move needs more travel.
                                            val k = indexState.value
                                            val count = sizeState.value
                                            // An index outside 0 until count, such as when the list
                                            // is empty or has shrunk, ends the loop with no move.
                                            if (k in 0 until count) {
                                                // Requiring k < count - 1 stops the last row from
                                                // moving down; the k > 0 check below stops the first
                                                // row from moving up.
                                                if (dragAccumulatedDelta.value > rowPx / 2f && k < count - 1) {
                                                    m.moveFavoriteTicker(k, k + 1)
                                                    dragAccumulatedDelta.value -= rowPx
                                                } else if (dragAccumulatedDelta.value < -rowPx / 2f && k > 0) {
                                                    m.moveFavoriteTicker(k, k - 1)
                                                    dragAccumulatedDelta.value += rowPx
                                                } else {
                                                    keepMoving = false
                                                }
                                            } else {
                                                // Without this exit, an out-of-range index would
                                                // keep the loop from ever terminating.
                                                keepMoving = false
                                            }
                                        }
                                    },
                                    onDragStart = { dragAccumulatedDelta.value = 0f },
                                )
                            },
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // weight(1f) gives the name all the width left over, which pushes the two
                    // buttons to the row's right edge.
                    Text(
                        sym,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 12.dp),
                        fontWeight = FontWeight.SemiBold,
                    )
                    // Buttons move the ticker one position up or down.
                    val onMoveUp = remember(m, index) {
                        {
                            // This lambda is remembered per (m, index), so it is rebuilt after
                            // each reorder and always captures the row's current position.
                            tapTag("favorite_move_up", "favorites_editor")
                            m.moveFavoriteTicker(index, index - 1)
                        }
                    }
                    // Disabling the button on the first row keeps index - 1 from going negative.
                    IconButton(onClick = onMoveUp, enabled = index > 0) {
                        favoritesOrderUpIcon(up)
                    }
                    val onMoveDown = remember(m, index) {
                        {
                            tapTag("favorite_move_down", "favorites_editor")
                            m.moveFavoriteTicker(index, index + 1)
                        }
                    }
                    // Disabling the button on the last row keeps index + 1 within the list.
                    IconButton(onClick = onMoveDown, enabled = index < list.size - 1) {
                        favoritesOrderDownIcon(down)
                    }
                }
                // Dividers appear only between rows, none after the last one, and an empty list
                // draws nothing.
                if (index < list.size - 1) HorizontalDivider(modifier = Modifier.padding(start = 16.dp))
            }
        }
    }
}

// Chart area of a ticker card: the report chart once a URL is known, a spinner while levels are loading.
@Composable
private fun TickerCardChart(chartUrl: String?, m: DesktopModel, resp: LevelsResponse?, mod: Modifier) {
    Box(modifier = mod) {
        if (chartUrl != null) {
            // Keying on the URL discards ReportChart's remembered state whenever the URL changes,
            // so a new chart never reuses state from the previous one.
            key(chartUrl) {
                ReportChart(m, chartUrl)
            }
        } else if (resp == null) {
            // The spinner appears only while both the URL and the response are null; a loaded
            // response without a chart URL leaves the box empty.
            CircularProgressIndicator(modifier = Modifier.padding(16.dp))
        }
    }
}

// Levels area of a ticker card; stays empty when there are no lines.
@Composable
private fun TickerCardLevels(lines: List<LevelLine>, mod: Modifier) {
    // The Box is emitted even with no lines, so the modifier still applies its size and placement.
    Box(modifier = mod) {
        if (lines.isNotEmpty()) LevelList(lines)
    }
}

/*
 * Renders the body of a ticker card. A header row holds the symbol and an optional date. Below it,
 * the chart and levels list sit side by side or stacked depending on `wide`, and an upgrade pill
 * follows when `outside` is true. The chart gets the model and the response, while the levels list
 * only gets precomputed lines. Tapping the pill logs a tag and then asks the model to open the
 * upgrade flow for the response's market.
 */
// Content of the ticker card: symbol and date, chart and levels, and the
// "get now" pill when outside.
@Composable
private fun tickerCardBody(
    wide: Boolean, symbol: String, resp: LevelsResponse?,
    date: String?, lines: List<LevelLine>, outside: Boolean, m: DesktopModel,
    chartUrl: String?,
) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // `alignByBaseline` on both texts lines the 22sp symbol and the 14sp date up on a shared
        // text baseline rather than by their boxes.
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                symbol,
                modifier = Modifier.alignByBaseline(),
                color = Brand.navy,
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            // With no date, the row holds only the symbol.
            if (date != null) {
                Text(
                    date,
                    modifier = Modifier.alignByBaseline().padding(start = 10.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                )
            }
        }
        if (wide) {
            // Wide: chart + levels side by side.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // Weights of 1.25 and 1 give the chart 1.25/2.25, about 56%, of the width left
                // after the 12dp gap.
                TickerCardChart(chartUrl, m, resp, Modifier.weight(1.25f))
                TickerCardLevels(lines, Modifier.weight(1f))
            }
        } else {
            // Narrow: stack them.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                TickerCardChart(chartUrl, m, resp, Modifier.fillMaxWidth())
                TickerCardLevels(lines, Modifier.fillMaxWidth())
            }
        }
        if (outside) {
            // Opens the upgrade flow for this market.
            GoldPill(stringResource(Res.string.h3_get_now),
                tag = "get-now-$symbol",
                onClick = remember(m, resp) {
                    {
                        tapTag("get_the_reports_now", "home")
                        // `remember` is keyed on `m` and `resp`, so this lambda is rebuilt with
                        // the current response. The pill requires `resp` to be non-null whenever
                        // `outside` is true, because it is dereferenced on tap.
                        m.openUpgrade(DesktopReason.Levels(resp!!.market))
                    }
                })
        }
    }
}

/*
 * Renders two pieces of the favorites screen in Compose: a button that copies ticker cards as
 * plain text to the system clipboard, and the body of a locked market group. Both read from the
 * shared DesktopModel. The copy button also writes a copied flag the caller owns and launches work
 * in the caller's scope. The locked body changes the model's tab and showUpgrade fields to send
 * the user to the Account view.
 */
// Copies the text of every ticker card that has a market to the clipboard.
@Composable
private fun ExportCopyButton(
    m: DesktopModel, tickers: List<String>,
    levels: Map<String, LevelsResponse>, copied: MutableState<Boolean>,
    scope: CoroutineScope,
) {
    // Work runs only on click. mapNotNull drops tickers whose marketOf is null, so for tickers A
    // and B with only A mapped, only A's card is copied. Levels are looked up by market, not by
    // symbol, and a missing entry passes null to cardLines. The joined text is trimmed before it
    // reaches the clipboard. The copied flag is set after that, and exportCopiedReset is launched
    // in the given scope so the handler returns at once.
    Button(
        onClick = {
            val cards = tickers.mapNotNull { s -> m.marketOf(s)?.let { Triple(s, it, cardLines(m, levels[it], s)) } }
            Toolkit.getDefaultToolkit().systemClipboard
                .setContents(StringSelection(copyTextFor(m, cards).trim()), null)
            ButtonIds.tap(ButtonIds.EXPORT_COPY_TEXT, "export")
            Stats.track("feature_used", "feature" to "export_text_copy", "format" to "text")
            copied.value = true
            scope.launch { resetCopiedAfterDelay(copied) }
        },
        shape = RoundedCornerShape(50), colors = goldButton(),
    ) { Text("Copy text") }
}

/** Locked market group: the market label, its symbols as chips, and a Get reports button when the market isn't Pro. */
@Composable
private fun LockedGroupBody(m: DesktopModel, code: String, symbols: List<String>) {
    Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text(m.label(code), color = Brand.navy, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // Chips sit in a centered FlowRow, so a long symbol list wraps onto new rows instead of
        // overflowing the padded column.
        FlowRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each symbol gets one pill-shaped chip, in list order. An empty list shows only the
            // label and, for non-Pro markets, the button.
            symbols.forEach { s ->
                Text(s, Modifier.background(Brand.goldLight, RoundedCornerShape(50)).padding(horizontal = 14.dp, vertical = 8.dp),
                    color = Brand.gold, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
        }
        // For a market with Pro, no button appears, so the group shows only the label and chips.
        if (!m.hasPro(code)) {
            // The click records the tap and stores the locked market and upgrade source in Stats
            // before it switches the model to the Account tab with the upgrade view showing.
            Button(onClick = {
                tapTag("locked_get_reports", "home")
                Stats.setLockedMarket(code); Stats.setUpgradeSource("locked_feature")
                m.tab = Tab.Account; m.showUpgrade = true
            }, modifier = Modifier.fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Brand.gold, contentColor = Color.White)) {
                Text("To get reports", fontWeight = FontWeight.Bold, fontSize = 15.sp)
            }
        }
    }
}

/*
 * Builds the favorites home page as one lazy-list item, and holds helpers for reading and closing
 * the tour. One column stacks the countdown, the favorites box, the export block and a view for
 * each ticker row. The favorites and export boxes are wrapped as tour targets 1 and 2 so the tour
 * can point at them. Closing the tour changes the screen state and the model setting together.
 */
// Lazy page content of the favorites home: countdown, favorites box, export block and ticker rows.
fun LazyListScope.addFavoritesPage(m: DesktopModel, tour: TourTargets, rows: List<TickerRow>, hidden: HiddenState, favs: List<String>, levels: Map<String, LevelsResponse>) {
                // All content sits in one item, so every ticker row is composed at once rather
                // than lazily as it scrolls into view.
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        CountdownCard(m)

                        // Favorites — tour target #1.
                        Box(Modifier.tourTarget(tour, TOUR_STARS), contentAlignment = Alignment.TopStart) {
                            FavoritesBox(m, hidden)
                        }

                        // Export — tour target #2.
                        Box(Modifier.tourTarget(tour, TOUR_EXPORT), contentAlignment = Alignment.TopStart) {
                            // The title depends on cleanName: when it is empty the generic export
                            // label is used, otherwise the name is formatted into the personalized
                            // label.
                            ExportBlock(
                                m,
                                if (m.cleanName.isEmpty()) stringResource(Res.string.v4_export_favorites) else stringResource(Res.string.nv_export_fav, m.cleanName),
                                favs,
                                levels,
                            )
                        }

                        for (r in rows) {
                            // Keying on code and symbol lets each row's composed state follow its
                            // ticker when the list is reordered.
                            key(r.code, r.symbol) { TickerRowView(m, r, levels) }
                        }
                    }
                }
}

// Current value of the tour visibility state.
private fun readShowTour(showTour: MutableState<Boolean>): Boolean = showTour.value

// Hides the tour and stores that it should not be shown again.
private fun dismissTour(m: DesktopModel, showTour: MutableState<Boolean>) {
    // Setting the local state hides the tour on this screen, and the model change keeps the
    // homeTourPending setting in agreement with it.
    showTour.value = false
    m.change { it.copy(homeTourPending = false) }
}

/*
 * Fills a lazy list with the favorites page and gives markets display titles. The model, hidden
 * state and level data pass down to cards, the export block and ticker rows.
 */
// Display title of a market; the US market is shown as its indices.
private fun marketTitle(m: DesktopModel, it: Market): CharSequence =
    if (it.code == "US") "US Indices" else m.label(it.code)

// Page content of the full favorites screen: header cards, the export block and the ticker rows.
private fun LazyListScope.favoritesFullPage(
    m: DesktopModel,
    hidden: HiddenState,
    all: List<String>,
    levels: Map<String, LevelsResponse>,
    shown: List<String>,
) {
    // A single item holds the whole page, so every row is composed at once rather than lazily.
    item {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            CountdownCard(m)
            ListChips(m, hidden)
            ReportAlertsCard(m)
            // Export receives every ticker in all, while the rows below use only shown.
            ExportBlock(m, stringResource(Res.string.h3_export_all), all, levels)
            lockedRows(m, shown, levels).forEach { r ->
                // Keyed by code and symbol so each row keeps its state when the list changes.
                key(r.code, r.symbol) {
                    // Each row gets the same levels map that the export block receives.
                    TickerRowView(m, r, levels)
                }
            }
        }
    }
}
