/*
 * Builds the favorites editor card in Compose, with every section driven by the same DesktopModel
 * so they all read one shared state. The scrollable column stacks a heading, a name field, the
 * ticker lists, a labelled order list, a nested section card, a hint and a Done button. The name
 * text lives in a MutableState owned by the caller, and edits go through
 * favoritesEditorNameChanged rather than being assigned here. Closing from inside the card happens
 * through the caller's close callback, which Done invokes after logging a tap tag. The small
 * helpers at the end wrap the order list's arrow icons and its state reads and writes.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.nv_edit_fav
import com.evvino.desktop.generated.resources.nv_hint_desktop
import com.evvino.desktop.generated.resources.v4_fav_order
import org.jetbrains.compose.resources.stringResource

/**
 * Favorites editor card: title, name field, ticker lists, order list, hint and the Done button,
 * in a scrollable column.
 */
@Composable private fun favoritesEditorSurface(
    m: DesktopModel,
    close: () -> Unit,
    name: MutableState<String>,
) = Surface(
    modifier = Modifier.width(560.dp).heightIn(max = 760.dp),
    shape = Card,
) {
    // verticalScroll comes before padding, so the 20dp padding scrolls with the content; with the
    // surface capped at 760dp high, taller content scrolls instead of being cut off.
    Column(
        Modifier.verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // favHeading(m) fills the title's format argument, and the hint below uses the same value,
        // so both show the same heading text.
        Text(
            stringResource(Res.string.nv_edit_fav, favHeading(m)),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            color = Brand.Navy,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        // The field only displays name.value; each keystroke is handed to
        // favoritesEditorNameChanged with the state and new text, so what shows next depends on
        // what that call stores.
        OutlinedTextField(
                value = name.value,
                onValueChange = { favoritesEditorNameChanged(m, name, it) },
                singleLine = true,
                label = { Text("Favorites name") },
                modifier = Modifier.fillMaxWidth(),
            )
        TickerLists(m)
        Text(
            stringResource(Res.string.v4_fav_order),
            fontSize = 13.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Placed directly under its label text; it reads the same model as TickerLists above.
        FavoritesOrderList(m)
        // A nested Surface with the shared Card shape frames favoritesEditorSection as its own
        // card inside the outer one.
        Surface(Modifier.fillMaxWidth(), shape = Card) { favoritesEditorSection(m) }
        Text(
            stringResource(Res.string.nv_hint_desktop, favHeading(m)),
            fontSize = 13.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // tapTag is called before close(), so the tag call runs even if closing removes this card
        // from composition.
        Button(
            onClick = { tapTag("favorites_editor_done", "favorites_editor"); close() },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Brand.Gold, contentColor = Color.White),
        ) { Text("Done") }
    }
}

/** Reorder arrows for the favorites order list, using the Material up/down chevrons. */
@Composable private fun favoritesOrderUpIcon(up: String) =
    Icon(Icons.Filled.KeyboardArrowUp, contentDescription = up)

/**
 * The accessibility label is whatever text the caller passes, so callers supply the localized
 * wording.
 */
@Composable private fun favoritesOrderDownIcon(down: String) =
    Icon(Icons.Filled.KeyboardArrowDown, contentDescription = down)

/** Read and write the order list's drag accumulator. */
private fun favoritesOrderAcc(acc: MutableState<Float>): Float = acc.value
/**
 * Writing a MutableState replaces the value outright and makes composables that read it recompose.
 */
private fun setFavoritesOrderAcc(acc: MutableState<Float>, f: Float) { acc.value = f }

/** Read the order list's current index and item count. */
private fun favoritesOrderIdx(idx: State<Int>): Int = idx.value
/**
 * Both helpers take read-only State, so callers can read the index and count through them but
 * never change them.
 */
private fun favoritesOrderN(n: State<Int>): Int = n.value
