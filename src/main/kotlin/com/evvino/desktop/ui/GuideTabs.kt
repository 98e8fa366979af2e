/*
 * Renders one guide's page: a hero with art and headline, a buy box, a full-width segmented tab
 * strip, and the body of the selected tab. The selected tab is local state remembered per guide
 * id, and it selects the body through fixed integer keys: 0 for Overview, 1 for What's new and 2
 * for Questions. Overview sections become grids of Tile cards, and each card's look depends on a
 * kind read from the section heading. Every tap calls tapTag with the "guide" screen before it
 * toggles state or opens a link through the model.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.Api
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.guide_eyebrow
import com.evvino.desktop.generated.resources.guide_free_reading
import com.evvino.desktop.generated.resources.v4_tab_overview
import com.evvino.desktop.generated.resources.v4_tab_questions
import com.evvino.desktop.generated.resources.v4_tab_whats_new
import org.jetbrains.compose.resources.stringResource

@Composable
fun GuideTabbed(m: DesktopModel, g: com.evvino.core.GuideInfo, wide: Boolean) {
    // Keying remember on g.id resets the tab to 0 when another guide is shown. A non-numeric
    // property value falls back to 0. A value of 1 on a guide without a preamble leaves the body
    // empty, and a value above 2 shows Questions.
    var tab by remember(g.id) { mutableStateOf(
        // Start tab can be preset through a system property, honoured only
        // against the local server.
        if (Api.defaultBase.startsWith("http://127.0.0.1:")) System.getProperty("lbt.guideTab")?.toIntOrNull() ?: 0 else 0
    ) }
    val hasNew = g.preamble != null
    // Keys stay fixed, so Questions keeps key 2 even when What's new is absent because the
    // preamble is null.
    val tabs = buildList {
        add(0 to Res.string.v4_tab_overview)
        if (hasNew) add(1 to Res.string.v4_tab_whats_new)
        add(2 to Res.string.v4_tab_questions)
    }
    Column(Modifier.widthIn(max = 1100.dp).fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp), horizontalAlignment = Alignment.Start) {

        // Hero (art + headline)
        if (wide) Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(28.dp)) {
            // The 0.46 to 0.54 weights give the art slightly less than half of the row width, and
            // the text column takes the rest.
            Box(Modifier.weight(0.46f)) { GuideArt(g, Modifier.fillMaxWidth()) }
            Column(Modifier.weight(0.54f), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) { HeroText(g) }
        } else Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
            GuideArt(g, Modifier.fillMaxWidth()); HeroText(g)
        }

        // The buy box always sits between the hero and the tabs and receives the same wide flag to
        // choose its own layout.
        BuyBox(m, g, wide)

        // Segmented tab strip (full width)
        Row(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp)).padding(4.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            tabs.forEach { (key, label) ->
                val on = tab == key
                // Every segment has weight 1, so two or three tabs split the strip evenly; only
                // the selected segment gets the white fill and bold label.
                Box(Modifier.weight(1f).background(if (on) Color.White else Color.Transparent, RoundedCornerShape(10.dp))
                    .clickable { tapTag("guide_tab", "guide"); tab = key }.padding(vertical = 10.dp),
                    contentAlignment = Alignment.Center) {
                    Text(stringResource(label), color = Brand.navy, fontWeight = if (on) FontWeight.Bold else FontWeight.Normal)
                }
            }
        }

        // Any key other than 0 or 1 falls through to the Questions body.
        when (tab) {
            0 -> g.sections.forEach { s ->
                val kind = when { s.heading.startsWith("Included") -> 1; s.heading.startsWith("Who") || s.heading.startsWith("Best") -> 2; else -> 0 }
                Text(s.heading, color = Brand.navy, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                // On a wide layout, a kind 0 section with 6 items uses 4 columns, giving a row of
                // 4 and a row of 2; a narrow layout always stacks one tile per row.
                val cols = when { !wide -> 1; kind == 0 -> 4; kind == 1 -> 2; else -> 3 }
                s.items.chunked(cols).forEach { row ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                        row.forEach { item -> Tile(item, kind, Modifier.weight(1f)) }
                        // Blank weighted boxes fill out a short last row so its tiles keep the
                        // same width as the full rows above, for example two tiles plus two empty
                        // boxes.
                        repeat(cols - row.size) { Box(Modifier.weight(1f)) }
                    }
                }
            }
            // If the preamble is null this branch draws nothing.
            1 -> g.preamble?.let { pre ->
                Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface) {
                    // The intrinsic minimum height gives the row a definite height, so the gold
                    // bar's fillMaxHeight matches the height of the text column.
                    Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min), verticalAlignment = Alignment.Top) {
                        Box(Modifier.width(5.dp).fillMaxHeight().background(Brand.gold))
                        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Text(pre.heading, color = Brand.navy, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                            Text(pre.text, color = Brand.muted, fontSize = 15.sp, lineHeight = 22.sp)
                        }
                    }
                }
            }
            else -> {
                Column(verticalArrangement = Arrangement.Top) {
                    g.faqs.forEach { f ->
                        var open by remember { mutableStateOf(false) }
                        Column(Modifier.fillMaxWidth().clickable { tapTag("guide_section_toggle", "guide"); open = !open }.padding(vertical = 12.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(f.q, modifier = Modifier.weight(1f), color = Brand.navy, fontWeight = FontWeight.SemiBold)
                                Icon(if (open) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, null, tint = Brand.muted)
                            }
                            if (open) Text(f.a, Modifier.padding(top = 6.dp), color = Brand.muted)
                        }
                        HorizontalDivider()
                    }
                }
                // The disclaimer appears only on the Questions tab, below the FAQs.
                Text(g.disclaimer, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                // Free reading sits under Questions.
                if (g.freeReading.links.isNotEmpty()) {
                    Text(stringResource(Res.string.guide_free_reading),
                        color = Brand.navy, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        // A tap logs the tag and then hands the link's url to m.browse; the chip
                        // only shows the title.
                        g.freeReading.links.forEach { l ->
                            Surface(modifier = Modifier.clickable { tapTag("guide_link", "guide"); m.browse(l.url) },
                                shape = RoundedCornerShape(50), color = MaterialTheme.colorScheme.surface) {
                                Text(l.title, modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                                    color = Brand.navy, fontSize = 14.sp, textDecoration = TextDecoration.Underline)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Emits the eyebrow, title and intro as loose Texts with no container of their own, so the
 * caller's Column sets their spacing: 8 dp beside the art and 16 dp when stacked.
 */
@Composable
private fun HeroText(g: com.evvino.core.GuideInfo) {
    Text(stringResource(Res.string.guide_eyebrow),
        color = Brand.gold, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 1.6.sp)
    Text(g.title, color = Brand.navy, fontSize = 32.sp, fontWeight = FontWeight.Bold, lineHeight = 38.sp)
    Text(g.intro,
        color = Brand.muted, fontSize = 17.sp, lineHeight = 24.sp)
}

/**
 * Draws one item card. Kind 0 gets a check icon, kind 1 gets an icon picked from keywords in the
 * lowercased text, and kind 2 gets no icon. Kind 1 text is bold navy, and the other kinds use the
 * muted colour. The spreadsheet and excel test runs first, so text that mentions both "excel" and
 * "script" gets the table icon. Any other kind 1 text without a keyword gets the document icon.
 */
@Composable
private fun Tile(text: String, kind: Int, modifier: Modifier) {
    Surface(modifier = modifier, shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface) {
        Row(modifier = Modifier.padding(14.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            val icon = when (kind) {
                0 -> androidx.compose.material.icons.Icons.Filled.CheckCircleOutline
                1 -> when {
                    text.lowercase().let { it.contains("spreadsheet") || it.contains("excel") } -> androidx.compose.material.icons.Icons.Filled.TableChart
                    text.lowercase().let { it.contains(".py") || it.contains("script") || it.contains("code") } -> androidx.compose.material.icons.Icons.Filled.Code
                    else -> androidx.compose.material.icons.Icons.Filled.Description
                }
                else -> null
            }
            // Only kind 2 skips the icon, so its text starts at the card's left padding.
            if (icon != null) Icon(icon, null, Modifier.size(22.dp), tint = Brand.gold)
            Text(text, color = if (kind == 1) Brand.navy else Brand.muted,
                fontSize = 15.sp, fontWeight = if (kind == 1) FontWeight.Bold else FontWeight.Normal, lineHeight = 21.sp)
        }
    }
}
