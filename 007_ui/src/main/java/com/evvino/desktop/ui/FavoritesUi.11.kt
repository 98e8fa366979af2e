/*
 * Renders a reorderable list of favorite tickers, where every row can be moved by dragging its
 * handle or by tapping its up and down buttons. Both paths end in m.moveFavoriteTicker(from, to),
 * and the model is expected to supply the reordered list on the next recomposition. The key(sym)
 * wrapper keeps each row's drag state attached to its ticker. The drag handler reads index and
 * size through rememberUpdatedState because its gesture coroutine is not restarted when they
 * change.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evvino.desktop.DesktopModel

// Row content of the favorites order list: for each ticker it draws a drag handle,
// the name, and the move-up and move-down buttons, with a divider between rows.
@Composable
private fun favoritesOrderListContent(
    list: List<String>,
    drag: String,
    rowPx: Float,
    m: DesktopModel,
    up: String,
    down: String,
) {
    Column {
        // index is the ticker's position in the list as of this composition, and it changes after
        // every reorder.
        list.forEachIndexed { index, sym ->
            // key(sym) keeps each row's remembered state with its ticker when
            // the list is reordered.
            key(sym) {
                // Drag distance accumulated since the last move.
                val dragAccumulatedDelta = remember { mutableStateOf(0f) }
                // Updated each recompose so the drag handler reads the current
                // index and list size.
                val indexState = rememberUpdatedState(index)
                // The list size is the exclusive upper bound for valid indexes in the drag checks
                // below.
                val maxIndexState = rememberUpdatedState(list.size)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The drag handler is installed with pointerInput(Unit), so it lives across
                    // recompositions and must read index and size from the state holders instead
                    // of capturing them.
                    Icon(
                        Icons.Filled.DragHandle, drag,
                        modifier = Modifier
                            .size(24.dp)
                            .pointerInput(Unit) {
                                detectDragGestures(
                                    onDrag = { _, dragAmount ->
                                        dragAccumulatedDelta.value += dragAmount.y
                                        // Move the ticker one row per half row height dragged.
                                        var unvisited = true
                                        while (unvisited) {
                                            // Worked example with rowPx = 100: the drag
                                            // accumulates to 60, which exceeds 50, so row k moves
                                            // to k+1 and the delta drops to -40. The loop repeats,
                                            // -40 is not below -50, and it stops. The leftover is
                                            // kept, so the next move needs more travel.
                                            val k = indexState.value
                                            val cnt = maxIndexState.value
                                            // An index outside 0 until cnt, such as when the list
                                            // is empty or has shrunk, ends the loop with no move.
                                            if (k in 0 until cnt) {
                                                // Requiring k < cnt - 1 stops the last row from
                                                // moving down; the k > 0 check below stops the first
                                                // row from moving up.
                                                if (dragAccumulatedDelta.value > rowPx / 2f && k < cnt - 1) {
                                                    m.moveFavoriteTicker(k, k + 1)
                                                    dragAccumulatedDelta.value -= rowPx
                                                } else if (dragAccumulatedDelta.value < -rowPx / 2f && k > 0) {
                                                    m.moveFavoriteTicker(k, k - 1)
                                                    dragAccumulatedDelta.value += rowPx
                                                } else {
                                                    unvisited = false
                                                }
                                            } else {
                                                // Without this exit, an out-of-range index would
                                                // keep the loop from ever terminating.
                                                unvisited = false
                                            }
                                        }
                                    },
                                    onDragStart = { dragAccumulatedDelta.value = 0f },
                                )
                            },
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // weight(1f) gives the name all the width left over, which pushes the two
                    // buttons to the row's right edge.
                    Text(
                        sym,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 12.dp),
                        fontWeight = FontWeight.SemiBold,
                    )
                    // Buttons move the ticker one position up or down.
                    val onMoveUp = remember(m, index) {
                        {
                            // This lambda is remembered per (m, index), so it is rebuilt after
                            // each reorder and always captures the row's current position.
                            tapTag("favorite_move_up", "favorites_editor")
                            m.moveFavoriteTicker(index, index - 1)
                        }
                    }
                    // Disabling the button on the first row keeps index - 1 from going negative.
                    IconButton(onClick = onMoveUp, enabled = index > 0) {
                        favoriteMoveUpIcon(up)
                    }
                    val onMoveDown = remember(m, index) {
                        {
                            tapTag("favorite_move_down", "favorites_editor")
                            m.moveFavoriteTicker(index, index + 1)
                        }
                    }
                    // Disabling the button on the last row keeps index + 1 within the list.
                    IconButton(onClick = onMoveDown, enabled = index < list.size - 1) {
                        favoriteMoveDownIcon(down)
                    }
                }
                // Dividers appear only between rows, none after the last one, and an empty list
                // draws nothing.
                if (index < list.size - 1) HorizontalDivider(modifier = Modifier.padding(start = 16.dp))
            }
        }
    }
}
