package com.evvino.desktop.ui

import androidx.compose.ui.unit.Dp

/** Spacing values used by the intro layout. */
internal class Gaps(
    val title: Dp,
    val name: Dp,
    val small: Dp,
    val brk: Dp,
    val half: Dp,
    val icon: Dp,
    val photo: Dp,
)
