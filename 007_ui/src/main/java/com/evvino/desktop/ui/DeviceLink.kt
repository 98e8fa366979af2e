/*
 * Draws a step-progress bar and holds colour, size and device-screen constants. pillsFilled turns
 * a zero-based step index into a fill count (step 2 gives 3), which callers pass to StepPills as
 * filled. StepPills lays out total equal bars and fades each between navy and grey as filled
 * changes.
 */
package com.evvino.desktop.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val SendGold = Color(0xFFE0A62E)
private val SentGreen = Color(0xFF1F7A45)

/** Screen inset on each device shape: width x height. */
private val DeviceScreens =
    mapOf(
        "phone" to (30 to 54),
        "tablet" to (58 to 42),
        "laptop" to (60 to 38),
        "chrome" to (60 to 38),
        "mon" to (64 to 42),
        "watch" to (30 to 32),
        "fold" to (44 to 50),
    )

/** Fixed height of the status-text slot. */
private val StatusSlotHeight = 34.dp

/** Number of filled pills for a zero-based step index. */
fun pillsFilled(stepIndex: Int): Int = stepIndex + 1

/**
 * Pills with an index below filled are navy and the rest grey; filled at or above total fills
 * every pill, zero or negative fills none, and total zero draws an empty row.
 */
@Composable
fun StepPills(total: Int, filled: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each pill animates its own colour over 400 ms, so when filled goes from 2 to 3 only pill
        // 2 fades; the index in the label keeps the animations apart.
        repeat(total) { i ->
            val c by animateColorAsState(
                if (i < filled) Brand.navy else Color(0xFFD5DAE3),
                tween(400),
                label = "pill$i",
            )
            // Equal weights share the width left after the 8 dp gaps, so four pills get three gaps
            // and a quarter of the rest each.
            Box(
                Modifier
                    .weight(1f)
                    .height(6.dp)
                    .background(c, RoundedCornerShape(3.dp)),
            )
        }
    }
}
