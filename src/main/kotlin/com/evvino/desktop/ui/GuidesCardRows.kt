/*
 * Renders each guide of a GuideShelf as a clickable row with a small cover, its title, an optional
 * held label and a trailing open or price label. Clicking a row writes that guide's id into
 * shelf.open, so the selection leaves this composable through the shared shelf state. Whether
 * shelf.owns the guide sets both the trailing label's text and its color.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.GuideShelf
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.guide_from
import com.evvino.desktop.generated.resources.guide_lifetime
import com.evvino.desktop.generated.resources.guide_open
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun guidesCardRows(shelf: GuideShelf) {
    Column {
        shelf.guides.forEachIndexed { i, g ->
            if (i > 0) HorizontalDivider(Modifier.padding(start = 64.dp))
            Row(
                modifier = Modifier.fillMaxWidth().clickable { shelf.open = g.id }.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                GuideCover(g.title, small = true)
                val life = stringResource(Res.string.guide_lifetime)
                Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    Text(g.title, color = Brand.navy, fontWeight = FontWeight.Medium)
                    // When heldLabel returns null the second line is left out; the lambda appends
                    // " edition" to the value it is given.
                    shelf.heldLabel(g, life) { "$it edition" }?.let {
                        Text(it, color = Brand.muted, fontSize = 13.sp)
                    }
                }
                // Owned guides show the open string in navy, others show the from string filled
                // with g.price in gold.
                val owned = shelf.owns(g)
                // The open/price label is left out while lbt.sceneFile is set.
                if (System.getProperty("lbt.sceneFile") == null) Text(if (owned) stringResource(Res.string.guide_open) else stringResource(Res.string.guide_from, g.price),
                    color = if (owned) Brand.navy else Brand.gold, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
