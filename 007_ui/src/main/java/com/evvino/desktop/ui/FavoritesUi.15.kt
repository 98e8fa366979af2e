/*
 * Builds the favorites home page as one lazy-list item, and holds helpers for reading and closing
 * the tour. One column stacks the countdown, the favorites box, the export block and a view for
 * each ticker row. The favorites and export boxes are wrapped as tour targets 1 and 2 so the tour
 * can point at them. Closing the tour changes the screen state and the model setting together.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.nv_export_fav
import com.evvino.desktop.generated.resources.v4_export_favorites
import org.jetbrains.compose.resources.stringResource

// Lazy page content of the favorites home: countdown, favorites box, export block and ticker rows.
fun LazyListScope.addFavoritesPage(m: DesktopModel, tour: TourTargets, rows: List<TickerRow>, hidden: HiddenState, favs: List<String>, levels: Map<String, LevelsResponse>) {
                // All content sits in one item, so every ticker row is composed at once rather
                // than lazily as it scrolls into view.
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        CountdownCard(m)

                        // Favorites — tour target #1.
                        Box(Modifier.tourTarget(tour, 1), contentAlignment = Alignment.TopStart) {
                            FavoritesBox(m, hidden)
                        }

                        // Export — tour target #2.
                        Box(Modifier.tourTarget(tour, 2), contentAlignment = Alignment.TopStart) {
                            // The title depends on cleanName: when it is empty the generic export
                            // label is used, otherwise the name is formatted into the personalized
                            // label.
                            ExportBlock(
                                m,
                                if (m.cleanName.isEmpty()) stringResource(Res.string.v4_export_favorites) else stringResource(Res.string.nv_export_fav, m.cleanName),
                                favs,
                                levels,
                            )
                        }

                        for (r in rows) {
                            // Keying on code and symbol lets each row's composed state follow its
                            // ticker when the list is reordered.
                            key(r.code, r.symbol) { TickerRowView(m, r, levels) }
                        }
                    }
                }
}

// Current value of the tour visibility state.
private fun readShowTour(showTour: MutableState<Boolean>): Boolean = showTour.value

// Hides the tour and stores that it should not be shown again.
private fun dismissTour(m: DesktopModel, showTour: MutableState<Boolean>) {
    // Setting the local state hides the tour on this screen, and the model change keeps the
    // showFavoritesTour setting in agreement with it.
    showTour.value = false
    m.change { it.copy(showFavoritesTour = false) }
}
