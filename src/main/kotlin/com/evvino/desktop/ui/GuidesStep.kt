/*
 * Defines two guides, each with four tiles and two chips, and the composables that display them.
 * GuidesBody reads the selected guide by index and draws overlapping cover images, a tab strip, a
 * two-column tile grid and a chip row. It holds no selection state of its own: covers and tabs
 * report an index through onTab, and the caller must pass that index back as tab. Tiles and chips
 * both hand a GuideTile to onTile. GuideTileCard then shows one tile's lines in a card over a
 * dimmed scrim and calls close when either the scrim or the done button is tapped.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.*
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * List order is the tab index: GuidesBody looks up guideCards[tab], so tab must be 0 or 1 here or
 * the lookup throws. The cover layout also treats index 0 as the left card and every other index
 * as the right one. Tile and chip ids become test tags such as guide-tile-irs. Both guides use the
 * chip id pdf, but only the selected guide's chips are drawn, so the tags stay unique on screen.
 */
val guideCards = listOf(
    GuideCard(
        id = "tts_guide",
        cover = Res.drawable.guide_tts,
        tab = Res.string.guides_tab_tax,
        name = Res.string.guides_name_tax,
        tiles = listOf(
            GuideTile("irs", Icons.Filled.Balance, Color(0xFF2F7CF6), Res.string.gt_irs_t, Res.string.gt_irs_s, listOf(Res.string.gt_irs_1, Res.string.gt_irs_2, Res.string.gt_irs_3)),
            GuideTile("scorp", Icons.Filled.Business, Color(0xFF2FA866), Res.string.gt_scorp_t, Res.string.gt_scorp_s, listOf(Res.string.gt_scorp_1, Res.string.gt_scorp_2, Res.string.gt_scorp_3)),
            GuideTile("mtm", Icons.Filled.ShowChart, Color(0xFFF08A24), Res.string.gt_mtm_t, Res.string.gt_mtm_s, listOf(Res.string.gt_mtm_1, Res.string.gt_mtm_2, Res.string.gt_mtm_3)),
            GuideTile("dates", Icons.Filled.CalendarMonth, Color(0xFFE5484D), Res.string.gt_dates_t, Res.string.gt_dates_s, listOf(Res.string.gt_dates_1, Res.string.gt_dates_2, Res.string.gt_dates_3)),
        ),
        chips = listOf(
            GuideChip("pdf", Icons.Filled.Description, Res.string.guides_chip_pdf, Res.string.guides_chip_pdf, listOf(Res.string.gc_pdf_tax_1, Res.string.gc_pdf_tax_2, Res.string.gc_find)),
            GuideChip("sheet", Icons.Filled.TableChart, Res.string.guides_chip_sheet, Res.string.guides_chip_sheet, listOf(Res.string.gc_sheet_1, Res.string.gc_sheet_2, Res.string.gc_find)),
        ),
    ),
    GuideCard(
        id = "ai_guide",
        cover = Res.drawable.guide_ai,
        tab = Res.string.guides_tab_ai,
        name = Res.string.guides_name_ai,
        tiles = listOf(
            GuideTile("connect", Icons.Filled.Power, Color(0xFF2F7CF6), Res.string.gt_connect_t, Res.string.gt_connect_s, listOf(Res.string.gt_connect_1, Res.string.gt_connect_2, Res.string.gt_connect_3)),
            GuideTile("write", Icons.Filled.AutoAwesome, Color(0xFF2FA866), Res.string.gt_write_t, Res.string.gt_write_s, listOf(Res.string.gt_write_1, Res.string.gt_write_2, Res.string.gt_write_3)),
            GuideTile("review", Icons.Filled.Search, Color(0xFFF08A24), Res.string.gt_review_t, Res.string.gt_review_s, listOf(Res.string.gt_review_1, Res.string.gt_review_2, Res.string.gt_review_3)),
            GuideTile("paper", Icons.Filled.Science, Color(0xFFE5484D), Res.string.gt_paper_t, Res.string.gt_paper_s, listOf(Res.string.gt_paper_1, Res.string.gt_paper_2, Res.string.gt_paper_3)),
        ),
        chips = listOf(
            GuideChip("pdf", Icons.Filled.Description, Res.string.guides_chip_pdf, Res.string.guides_chip_pdf, listOf(Res.string.gc_pdf_ai_1, Res.string.gc_pdf_ai_2, Res.string.gc_find)),
            GuideChip("script", Icons.Filled.Code, Res.string.guides_chip_py, Res.string.guides_chip_py, listOf(Res.string.gc_py_1, Res.string.gc_py_2, Res.string.gc_find)),
        ),
    ),
)

/**
 * Pale fill behind each chip in GuidesBody.
 */
private val chipFill = Color(0xFFFFF3D6)
/**
 * Dark ink shared by chip icons, chip labels and the text of unselected tabs.
 */
private val chipInk = Color(0xFF8A6410)
/**
 * Accent used for the tab strip's shadow and border and for the done button in GuideTileCard.
 */
private val gold = Color(0xFFDBA63D)

/**
 * The tab parameter selects both the content shown and the highlighted cover and tab; onTab and
 * onTile only report taps, and re-rendering depends on the caller updating tab.
 */
@Composable
fun GuidesBody(tab: Int, onTab: (Int) -> Unit, onTile: (GuideTile) -> Unit) {
    val guide = guideCards[tab]
    val muted = MaterialTheme.colorScheme.onSurfaceVariant
    // Scale with window height, relative to a 720dp baseline
    val r = (LocalWindowInfo.current.containerSize.height / LocalDensity.current.density / 720f).coerceIn(1f, 1.35f)
    // Vertical gaps grow with r, for example 18 * 1.25 = 22.5dp between the subtitle and the main
    // row.
    Column(Modifier.fillMaxWidth(), Arrangement.spacedBy((18 * r).dp), Alignment.CenterHorizontally) {
        Text(stringResource(Res.string.guides_sub), Modifier.fillMaxWidth(), color = muted, fontSize = 18.sp, textAlign = TextAlign.Center)

        // Both children take weight 1f, so the covers fill the left half and the tabs, tiles and
        // chips fill the right half.
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(36.dp), Alignment.CenterVertically) {
            // Cover width and horizontal spread are capped at 1.1 while height and vertical
            // offsets use the full r. At r = 1.25 each cover is 374dp wide and shifted 110dp
            // sideways.
            val wide = minOf(r, 1.1f)
            // Both covers sit in the same centred Box and overlap; the offsets push the first left
            // and down and the other right and up.
            Box(Modifier.weight(1f).height(340.dp * r), contentAlignment = Alignment.Center) {
                guideCards.forEachIndexed { i, g ->
                    val on = i == tab
                    Image(
                        painterResource(g.cover), null,
                        Modifier
                            .width((340 * wide).dp)
                            .offset(x = (if (i == 0) -100 else 100).dp * wide, y = (if (i == 0) 52 else -44).dp * r)
                            .zIndex(if (on) 1f else 0f)
                            .graphicsLayer {
                                // The two covers tilt in opposite directions. Shadow and clip come
                                // after graphicsLayer in the chain, so they rotate and scale with
                                // the image.
                                rotationZ = if (i == 0) -5f else 4f
                                // The active cover is enlarged to 1.04 and the other shrunk to
                                // 0.94, which makes the difference in size visible as well as in
                                // opacity.
                                val s = if (on) 1.04f else 0.94f; scaleX = s; scaleY = s
                                // The inactive cover is drawn at half opacity.
                                alpha = if (on) 1f else 0.5f
                            }
                            .shadow(if (on) 10.dp else 3.dp, RoundedCornerShape(12.dp))
                            .clip(RoundedCornerShape(12.dp))
                            .clickable { onTab(i) }
                            .testTag("guide-cover-$i"),
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }
            // The right-hand column stacks three parts in order: the tab strip, the tile rows and
            // the chip row.
            Column(Modifier.weight(1f), Arrangement.spacedBy(12.dp), Alignment.Start) {
                // The 3dp padding inside the border leaves a gap around the segments, so the white
                // selected segment looks inset within the grey strip.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .shadow(14.dp, RoundedCornerShape(13.dp), ambientColor = gold, spotColor = gold)
                        .background(Color(0xFFE3E3E8), RoundedCornerShape(13.dp))
                        .border(2.dp, gold, RoundedCornerShape(13.dp))
                        .padding(3.dp),
                    Arrangement.spacedBy(3.dp),
                ) {
                    // One equal-width segment is drawn per guide. Clicking a segment reports the
                    // same index as clicking its cover.
                    guideCards.forEachIndexed { i, g ->
                        val on = i == tab
                        Box(
                            Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(9.dp))
                                .background(if (on) Color.White else Color.Transparent)
                                .clickable { onTab(i) }
                                .padding(vertical = 11.dp)
                                .testTag("guide-tab-$i"),
                            contentAlignment = Alignment.Center,
                        ) {
                            // maxLines = 1 keeps every tab label on one line so that the segments
                            // stay the same height.
                            Text(
                                stringResource(g.tab),
                                color = if (on) Brand.navy else chipInk,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 16.sp,
                                maxLines = 1,
                            )
                        }
                    }
                }
                // The four tiles become two rows of two. If a guide had an odd count, the last
                // tile would be alone in its row and its weight would stretch it to the full
                // width.
                guide.tiles.chunked(2).forEach { row ->
                    Row(Modifier.fillMaxWidth().height(IntrinsicSize.Max), Arrangement.spacedBy(12.dp), Alignment.Top) {
                        // The row height is IntrinsicSize.Max and each tile uses fillMaxHeight, so
                        // both tiles in a row match the taller one even when their subtitles wrap
                        // differently.
                        row.forEach { t ->
                            Column(
                                Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(Color.White)
                                    .clickable { onTile(t) }
                                    .padding(horizontal = 10.dp, vertical = 14.dp)
                                    .testTag("guide-tile-${t.id}"),
                                Arrangement.spacedBy(5.dp),
                                Alignment.CenterHorizontally,
                            ) {
                                // At size 38 the icon box has a corner radius of about 11.2dp and
                                // the glyph inside is about 21.3dp.
                                TileIcon(t.icon, t.color, 38)
                                Text(stringResource(t.title), color = Brand.navy, fontWeight = FontWeight.Bold, fontSize = 17.sp, textAlign = TextAlign.Center)
                                Text(stringResource(t.sub), color = muted, fontSize = 13.sp, textAlign = TextAlign.Center)
                            }
                        }
                    }
                }
                // Chips split the width equally. The 66dp minimum height leaves room for a label
                // that wraps to its two-line limit.
                Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(14.dp), Alignment.Top) {
                    // Clicking a chip passes c.asTile() to the same onTile callback the tiles use,
                    // so callers handle both through one path.
                    guide.chips.forEach { c ->
                        Row(
                            Modifier
                                .weight(1f)
                                .heightIn(min = 66.dp)
                                .clip(RoundedCornerShape(18.dp))
                                .background(chipFill)
                                .border(1.5.dp, Color(0xFFE7C878), RoundedCornerShape(18.dp))
                                .clickable { onTile(c.asTile()) }
                                .padding(horizontal = 8.dp)
                                .testTag("guide-chip-${c.id}"),
                            Arrangement.Center,
                            Alignment.CenterVertically,
                        ) {
                            // Icon, 10dp spacer and label are centred together as a group rather
                            // than spread across the chip.
                            Icon(c.icon, null, Modifier.size(26.dp), tint = chipInk)
                            Spacer(Modifier.width(10.dp))
                            Text(stringResource(c.label), color = chipInk, fontWeight = FontWeight.Bold, fontSize = 18.sp, maxLines = 2)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The icon box is sized in dp from one integer. The corner radius is size / 3.4 and the glyph is
 * 56% of the box, and the box background is the icon color at 16% alpha.
 */
@Composable
private fun TileIcon(icon: androidx.compose.ui.graphics.vector.ImageVector, color: Color, size: Int) {
    Box(
        Modifier.size(size.dp).background(color.copy(alpha = 0.16f), RoundedCornerShape((size / 3.4f).dp)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, Modifier.size((size * 0.56f).dp), tint = color)
    }
}

/**
 * guide is used only for its name in the subtitle. The content comes entirely from tile, so any
 * tile, including one built from a chip, can be shown.
 */
@Composable
fun GuideTileCard(tile: GuideTile, guide: GuideCard, close: () -> Unit) {
    // The scrim fills the whole area and is clickable, so a tap outside the card calls tapTag with
    // the close tag and then close.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0x59000000))
            .clickable { tapTag("guide_card_close", "walkthrough_guides"); close() }
            .testTag("guide-card-scrim"),
        contentAlignment = Alignment.Center,
    ) {
        // widthIn is applied first, so fillMaxWidth takes 90% of the capped width. In a 1000dp
        // window that is 0.9 × 460 = 414dp, and in a 400dp window it is 360dp.
        Column(
            Modifier
                .widthIn(max = 460.dp)
                .fillMaxWidth(0.9f)
                .clip(RoundedCornerShape(22.dp))
                .background(Color.White)
                // Disabled, empty click handler on the card surface
                .clickable(enabled = false) {}
                .padding(28.dp)
                .testTag("guide-card"),
            Arrangement.spacedBy(10.dp),
            Alignment.CenterHorizontally,
        ) {
            // Uses a larger 52dp icon box than the 38dp grid tiles, with about a 15.3dp corner
            // radius and a 29.1dp glyph.
            TileIcon(tile.icon, tile.color, 52)
            Text(stringResource(tile.title), color = Brand.navy, fontWeight = FontWeight.Bold, fontSize = 24.sp, textAlign = TextAlign.Center)
            // The guide's name is resolved first and then passed as the format argument to the
            // guides_from string.
            Text(stringResource(Res.string.guides_from, stringResource(guide.name)), color = Brand.muted, fontSize = 14.sp, textAlign = TextAlign.Center)
            Column(
                Modifier.padding(vertical = 6.dp),
                Arrangement.spacedBy(8.dp),
                Alignment.CenterHorizontally,
            ) {
                // Each line of the tile gets a green check mark followed by its text, centred as a
                // pair.
                tile.lines.forEach { l ->
                    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.Check, null, Modifier.size(18.dp), tint = Color(0xFF22A25A))
                        Spacer(Modifier.width(8.dp))
                        Text(stringResource(l), color = Brand.navy, fontSize = 16.sp, textAlign = TextAlign.Center)
                    }
                }
            }
            // The done button records its tap through Stats.track with button and area pairs, then
            // calls the same close callback the scrim uses.
            Box(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(gold)
                    .clickable { Stats.track("button_tapped", "button" to "guide_card_done", "area" to "walkthrough_guides"); close() }
                    .padding(vertical = 14.dp)
                    .testTag("guide-card-done"),
                contentAlignment = Alignment.Center,
            ) {
                Text(stringResource(Res.string.guides_done), color = Color(0xFF122A4D), fontWeight = FontWeight.Bold, fontSize = 17.sp)
            }
            // The closing note sits below the button in smaller muted text.
            Text(stringResource(Res.string.guides_note), color = Brand.muted, fontSize = 13.sp, textAlign = TextAlign.Center)
        }
    }
}
