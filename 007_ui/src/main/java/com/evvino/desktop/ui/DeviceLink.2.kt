/*
 * Builds a two-ring orbit layout scaled from one outer radius, and a composable that shows a fixed
 * 400 by 300 dp swirl in a box carrying the caller's modifier.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun deviceRings_0680j_4(outer: Dp = 122.dp): List<OrbitRing> {
    // Inner ring is 60% of outer, so the default 122.dp gives 73.2.dp, with no glyphs.
    val rings = arrayOf(
        OrbitRing(radius = outer * 0.60f, count = 0f, startAngle = 0f, glyphs = emptyList()),
        OrbitRing(
            radius = outer,
            count = 4f,
            startAngle = -90f,
            glyphs = listOf("watch", "mon", "phone", "laptop", "tablet", "phone"),
        ),
    )
    // Order is kept: inner ring first, then outer.
    return listOf(*rings)
}

@Composable
fun DevicesSwirl(modifier: Modifier = Modifier) {
    Box(modifier) {
        DevicesSwirlWide_i1RSzL4(400.dp, 300.dp)
    }
}
