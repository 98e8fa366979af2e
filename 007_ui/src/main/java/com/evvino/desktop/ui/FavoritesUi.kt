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
