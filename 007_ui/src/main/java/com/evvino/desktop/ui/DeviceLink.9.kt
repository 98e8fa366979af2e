/*
 * Renders the desktop sync settings screen as a Page with a back link in its header and, in its
 * body, a two-button tab row above a single panel. One remembered boolean decides both which
 * button is highlighted and which panel is composed. Every tap first records an analytics event
 * through Stats.track, then changes the tab or navigates back.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.dl_tab_add
import com.evvino.desktop.generated.resources.dl_tab_setup
import com.evvino.desktop.generated.resources.v4_settings
import org.jetbrains.compose.resources.stringResource

// Settings sync page: a back link, a tab row choosing between adding devices and
// setting up this device, and the panel for the selected tab.
@Composable
fun SyncDevicesPage(m: DesktopModel, back: () -> Unit) {
    // True selects the add-devices tab, which is also the first tab shown; remember keeps the
    // choice across recompositions but resets it when the page leaves composition.
    var add by remember { mutableStateOf(true) }
    // Created at page level and passed down, so switching to the setup tab and back hands
    // AddDevicesPanel the same form instance.
    val form = remember { InstallLinkForm() }
    // Coroutines launched from this scope are cancelled when the page leaves composition, not when
    // the tab changes.
    val scope = rememberCoroutineScope()

    // The event's area is always settings_sync; only the button id varies.
    fun tab(b: String) {
        Stats.track("button_tapped", "button" to b, "area" to "settings_sync")
    }

    // The header click logs sync_back before calling back, so the event is sent before navigation
    // replaces this page.
    Page({
        Text(
            text = "‹ ${stringResource(Res.string.v4_settings)}",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFFD19A1E),
            modifier = Modifier
                .clickable(onClick = {
                    tab("sync_back")
                    back()
                })
                .padding(vertical = 4.dp),
        )
    }) {
        item {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each Triple holds the value of add that the tab selects, its label resource and
                // its analytics id; for example, with add false only the second entry gets sel
                // true.
                listOf(
                    Triple(true, Res.string.dl_tab_add, "sync_tab_add_devices"),
                    Triple(false, Res.string.dl_tab_setup, "sync_tab_setup_device"),
                ).forEach { (on, label, id) ->
                    val sel = add == on
                    // weight(1f) on both buttons splits the row into equal halves around the 8dp
                    // gap; tapping the already selected tab still logs its event.
                    Button(
                        onClick = {
                            tab(id)
                            add = on
                        },
                        modifier = Modifier.weight(1f).height(42.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (sel) Brand.navy else MaterialTheme.colorScheme.surface,
                            contentColor = if (sel) Color.White else Brand.navy,
                        ),
                        border = if (sel) null else BorderStroke(1.dp, Color(0xFFD5DAE3)),
                    ) {
                        Text(
                            stringResource(label),
                            fontSize = 13.sp,
                        )
                    }
                }
            }
        }
        item {
            // Only the selected panel is composed, so the other panel's own remembered state is
            // dropped on each switch.
            if (add) {
                AddDevicesPanel(form, scope)
            } else {
                SetupThisDevice(m)
            }
        }
    }
}
