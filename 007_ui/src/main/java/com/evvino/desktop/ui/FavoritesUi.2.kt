/*
 * Composable panels for the saved favourites: a list box, a rename dialog, a reorder list with
 * drag and up/down controls, and a banner nudging Starter users to upgrade. Each reads its data
 * from the shared DesktopModel and passes it, along with resolved strings and sizes, to separate
 * content functions that draw the contents.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.v4_drag_handle
import com.evvino.desktop.generated.resources.v4_move_down
import com.evvino.desktop.generated.resources.v4_move_up
import com.evvino.desktop.generated.resources.v4_starter_bar
import org.jetbrains.compose.resources.stringResource

/** The saved favourites list box. */
@Composable
fun FavoritesBox(m: DesktopModel, hidden: HiddenState) {
    // The ticker list is read once per composition and handed to the content function, so the box
    // shows whatever the model returned this pass.
    val favs = m.favoriteTickers()
    Surface(Modifier.fillMaxWidth().testTag("favorites-box"), shape = card) { favoritesBoxContent(m, favs, hidden) }
}

/** Favorites editor modal — the rename text field. */
@Composable
fun FavoritesEditor(m: DesktopModel, close: () -> Unit) {
    val heading = favHeading(m)
    // remember has no key, so the field is seeded with the heading only on first composition;
    // later heading changes do not reset text the user is editing.
    val nameState = remember { mutableStateOf(heading) }
    // Dismissing the dialog calls the same close callback that the content receives, so both paths
    // end the editor the same way.
    Dialog(onDismissRequest = close) { favoritesEditorContent(m, close, nameState) }
}

/** Drag handle + move up/down arrows (accessible alternatives to drag). */
@Composable
fun FavoritesOrderList(m: DesktopModel) {
    val list = m.favoriteTickers()
    // Converts a 48dp row height to pixels at the current density; for example, density 2.0 gives
    // 96 px.
    val rowPx = with(LocalDensity.current) { 48.dp.toPx() }
    // Labels are resolved here because stringResource must be called in a composable, then passed
    // down as plain strings.
    val drag = stringResource(Res.string.v4_drag_handle)
    val up = stringResource(Res.string.v4_move_up)
    val down = stringResource(Res.string.v4_move_down)
    Surface(Modifier.fillMaxWidth(), shape = card) {
        favoritesOrderListContent(list, drag, rowPx, m, up, down)
    }
}

/** Starter-only nudge shown when no Pro plan is active. */
@Composable
fun StarterBar(m: DesktopModel) {
    // Returns early, so nothing is drawn once any Pro plan is active.
    if (m.hasAnyPro) return
    Column(Modifier.fillMaxWidth().background(Brand.navy, RoundedCornerShape(8.dp))
        .padding(horizontal = 10.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // the message is the wide element, so it takes the width and wraps; the pill below
        // is capped by its own button padding and won't grow to the box width
        Text(stringResource(Res.string.v4_starter_bar),
            Modifier.fillMaxWidth(), color = Color.White, fontSize = 12.sp,
            textAlign = TextAlign.Center, maxLines = 3)
        // Tracks the tap under the exports tag, then opens the upgrade flow.
        Button(onClick = { tapTag("export_see_reports", "exports"); m.openUpgrade() },
            colors = ButtonDefaults.buttonColors(containerColor = Brand.gold, contentColor = Color.White)) {
            favoritesStarterButtonLabel()
        }
    }
}
