/*
 * Reorders a favorite ticker by vertical drag: movement builds up in acc, and each full row height
 * crossed moves the ticker one slot through the model. idx and n are read as State, so each step
 * sees the position after the previous move.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.evvino.desktop.DesktopModel

internal class FavoritesOrderDrag(
    private val acc: MutableState<Float>,
    private val rowPx: Float,
    private val m: DesktopModel,
    private val idx: State<Int>,
    private val n: State<Int>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragEnd = { acc.value = 0f },
            onDragCancel = { acc.value = 0f },
            onDrag = { change, d ->
                change.consume()
                acc.value += d.y
                if (acc.value > rowPx && idx.value < n.value - 1) {
                    // Subtracting rowPx keeps the remainder, and only one move happens per drag
                    // event, so a large jump finishes over later events.
                    m.moveFavoriteTicker(idx.value, idx.value + 1); acc.value -= rowPx
                } else if (acc.value < -rowPx && idx.value > 0) {
                    m.moveFavoriteTicker(idx.value, idx.value - 1); acc.value += rowPx
                }
            },
        )
    }
}
