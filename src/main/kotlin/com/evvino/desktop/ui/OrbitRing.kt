package com.evvino.desktop.ui

import androidx.compose.ui.unit.Dp

/**
 * A single orbit: an ordered ring of labels, the [radius] it sits at, its angular
 * velocity in degrees per second, and [startDeg], the ring's starting angular phase.
 */
class OrbitRing(
    val radius: Dp,
    val degPerSec: Float,
    val startDeg: Float,
    val items: List<String>,
)
