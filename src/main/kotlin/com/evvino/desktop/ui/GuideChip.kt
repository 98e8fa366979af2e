/*
 * Describes a single-column how-to card and converts it to a GuideTile so that it can be shown
 * like a tile.
 */
package com.evvino.desktop.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.StringResource

/** A single-column "how to use" card. */
class GuideChip(
    val id: String,
    val icon: androidx.compose.ui.graphics.vector.ImageVector,
    /** Eyebrow label shown above the title. */
    val label: StringResource,
    val title: StringResource,
    val lines: List<StringResource>,
) {
    /**
     * Uses title for both the tile title and sub, with one fixed ARGB color.
     */
    fun asTile(): GuideTile = GuideTile(id, icon, Color(0xFFF08A24), title, title, lines)
}
