/*
 * The Guides tab: the shelf of guides from the server's catalog (shown from its disk copy first),
 * or, once a guide is open on the shelf, that guide's page and reader (GuideScreen). GuideBuyBox is
 * the purchase panel BuyBox shows for a guide that is not owned.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.GuideInfo
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.buyOpen
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.guide_buy_note_desktop
import com.evvino.desktop.generated.resources.guide_one_time
import com.evvino.desktop.generated.resources.guide_this_edition
import com.evvino.desktop.generated.resources.loading_generic
import com.evvino.desktop.generated.resources.your_guides
import org.jetbrains.compose.resources.stringResource

/** The Guides tab: the open guide's page, else the list of guides. */
@Composable
fun GuidesScreen(model: DesktopModel) {
    val shelf = model.guides
    // The catalog is refreshed each time the tab opens; a failed fetch keeps the cached list.
    LaunchedEffect(shelf) { shelf.load() }
    val open = shelf.open
    if (open != null) {
        GuideScreen(model, open); return
    }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Column(Modifier.widthIn(max = 720.dp).fillMaxWidth().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(stringResource(Res.string.your_guides), color = Brand.navy, fontSize = 24.sp,
                    fontWeight = FontWeight.Bold)
                // Nothing cached and nothing fetched yet.
                if (shelf.guides.isEmpty()) Text(stringResource(Res.string.loading_generic), color = Brand.muted)
                else Surface(Modifier.fillMaxWidth(), shape = card, color = MaterialTheme.colorScheme.surface) {
                    guidesCardRows(shelf)
                }
            }
        }
    }
}

/**
 * The purchase panel of a guide the user does not own: what the price buys, and the button with
 * the price that starts the checkout. Side by side when [side], stacked otherwise.
 */
@Composable
fun GuideBuyBox(m: DesktopModel, g: GuideInfo, side: Boolean = false) {
    val e = g.editions
    val what = if (e != null) stringResource(Res.string.guide_this_edition) + " · " + e.currentLabel
        else stringResource(Res.string.guide_one_time)
    // The purchase goes through the checkout (in-app or the browser), with the guide's id.
    val buy: @Composable (Modifier) -> Unit = { modifier ->
        Button(
            onClick = { tapTag("guide_buy", "guides"); m.buyOpen(g.url, g.id) },
            modifier = modifier.height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Brand.gold),
        ) { Text(g.price, fontSize = 17.sp, fontWeight = FontWeight.Bold) }
    }
    if (side) Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Text(what, Modifier.weight(1f), color = Brand.navy, fontWeight = FontWeight.SemiBold)
        buy(Modifier.widthIn(min = 160.dp))
    } else {
        Text(what, color = Brand.navy, fontWeight = FontWeight.SemiBold)
        buy(Modifier.fillMaxWidth())
    }
    Text(stringResource(Res.string.guide_buy_note_desktop),
        color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
}
