/*
 * Decides whether this version's release notes are due, and shows them in a modal dialog.
 * whatsNewDue reads two saved fields: the opt-out flag and the last version seen. WhatsNewDialog
 * keeps its own copy of the opt-out flag while it is open. Its single close action writes the seen
 * version and that flag back through model.change, then calls onDismiss. Both ways of leaving, a
 * dismiss request from the dialog and the button, run that same close action, so either one marks
 * this version as seen.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evvino.desktop.APP_VERSION
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.pf_close
import com.evvino.desktop.generated.resources.pf_dont_show
import com.evvino.desktop.generated.resources.pf_whats_new
import com.evvino.desktop.generated.resources.pf_wn_alerts
import com.evvino.desktop.generated.resources.pf_wn_guides
import com.evvino.desktop.generated.resources.pf_wn_levels
import com.evvino.desktop.generated.resources.pf_wn_pro
import com.evvino.desktop.generated.resources.pf_wn_sync
import org.jetbrains.compose.resources.stringResource

/** This version's notes are unseen, and the user hasn't opted out of them. */
fun whatsNewDue(model: DesktopModel): Boolean =
    !model.saved.whatsNewNever && model.saved.whatsNewSeen != APP_VERSION

/**
 * This version's notes. [force] is set when they show on their own at start (due, or forced by the
 * harness); only then is "Don't show this again" offered. Closing marks this version as seen.
 */
@Composable
fun WhatsNewDialog(model: DesktopModel, force: Boolean, onDismiss: () -> Unit) {
    // Seeded from the saved flag, so the checkbox shows the earlier choice. Ticking it changes
    // only this local state until close runs.
    var never by remember { mutableStateOf(model.saved.whatsNewNever) }
    // Shared by the dialog's dismiss request and the button. Every exit stores whatsNewSeen =
    // APP_VERSION, which keeps whatsNewDue false until APP_VERSION changes.
    val close = {
        model.change { it.copy(whatsNewSeen = APP_VERSION, whatsNewNever = never) }
        onDismiss()
    }
    Dialog(onDismissRequest = close) {
        Surface(modifier = Modifier.width(440.dp), shape = RoundedCornerShape(28.dp), color = MaterialTheme.colorScheme.background) {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(stringResource(Res.string.pf_whats_new), color = Brand.navy, fontWeight = FontWeight.Bold, fontSize = 26.sp)
                // The notes always appear in this fixed order, each as a gold bullet beside its
                // resource text.
                for (note in listOf(Res.string.pf_wn_levels, Res.string.pf_wn_alerts, Res.string.pf_wn_guides, Res.string.pf_wn_pro, Res.string.pf_wn_sync)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("•", color = Brand.gold, fontWeight = FontWeight.Bold)
                        Text(stringResource(note))
                    }
                }
                // When force is false the checkbox is hidden, so close writes back the saved
                // whatsNewNever unchanged.
                if (force) Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(never, { never = it })
                    Text(stringResource(Res.string.pf_dont_show), fontSize = 13.sp)
                }
                Button(onClick = close, modifier = Modifier.fillMaxWidth().height(52.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White)) {
                    Text(stringResource(Res.string.pf_close))
                }
            }
        }
    }
}
