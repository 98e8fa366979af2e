package com.evvino.desktop.ui

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** A guide card with a cover, a tab label, tiles and chips. */
class GuideCard(
    val id: String,
    val cover: DrawableResource,
    val tab: StringResource,
    val name: StringResource,
    val tiles: List<GuideTile>,
    /** Single-column how-to cards. */
    val chips: List<GuideChip>,
)
