/*
 * Draws the favorites box on the desktop Home screen with Compose Multiplatform. The one
 * composable reads the DesktopModel and the favorites list it is given. It never navigates itself:
 * its click handlers only log a Stats event and then set fullView or editFavorites on the model.
 * Drawing the favorite chips is left to FavoritesBoxItems, and the ticker-request link to
 * RequestTickerBlueLink.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.PointerMatcher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.onClick
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.favorites_empty_home
import com.evvino.desktop.generated.resources.h3_view_all
import org.jetbrains.compose.resources.stringResource

// ── Favorites box on Home ────────────────────────────────────────────────────────

/**
 * Content of the Home favorites box: the "view all" link, the heading with its
 * pencil button, then the favorites or an empty message.
 * Right-clicking the title also opens the favorites editor.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FavoritesBoxContent(m: DesktopModel, favs: List<Favorite>, hidden: HiddenState) {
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
                }, modifier = Modifier.size(32.dp), enabled = true) { FavoritesBoxPencilIcon(m) }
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
                FavoritesBoxItems(favs, m, hidden, this)
            }
        }
        // The ticker link is drawn after both branches, so it shows whether or not there are any
        // favorites. The "home" argument names the screen it sits on.
        RequestTickerBlueLink(m, "home")
    }
}
