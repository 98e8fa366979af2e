/*
 * Builds part of the favorites editor on top of DesktopModel. A name handler caps the input,
 * stores it in the editor's state and renames the favorites from that stored value. A row shows a
 * label and a switch whose checked state comes from m.saved.showPencil; toggling it tags the tap,
 * then calls m.setShowPencil.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.v4_show_pencil
import org.jetbrains.compose.resources.stringResource

/** Maximum length of a favorites name. */
private const val FAVORITES_NAME_MAX_LEN = 40

// Trims the typed name, stores it in the editor's name state and renames the favorites.
private fun onFavoritesNameChanged(m: DesktopModel, nameDelegate: MutableState<String>, it: String) {
    // take keeps at most the first 40 characters, so a 50-character entry is cut to 40 and shorter
    // input is unchanged.
    nameDelegate.value = it.take(FAVORITES_NAME_MAX_LEN)
    m.renameFavorites(nameDelegate.value)
}

@Composable
private fun favoritesPencilRow(m: DesktopModel) {
    Row(
        Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(Res.string.v4_show_pencil), modifier = Modifier.weight(1f))
        val showPencil = m.saved.showPencil
        // Keyed on m, the same lambda is reused across recompositions until the model changes.
        val onCheckedChange = remember(m) {
            { value: Boolean ->
                tapTag("pencil_switch", "favorites_editor")
                m.setShowPencil(value)
            }
        }
        Switch(
            checked = showPencil,
            onCheckedChange = onCheckedChange,
        )
    }
}
