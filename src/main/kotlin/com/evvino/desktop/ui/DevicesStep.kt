/*
 * Lays out one full-screen wizard step as a vertical stack: a centered bold title from
 * devicesTitle(), a weighted area that absorbs spare height, the install-link fields with their
 * small print, and the caller-supplied footer. The form and coroutine scope pass straight through
 * to InstallLinkFields, so any state they hold stays with the caller.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

// Devices step of the onboarding wizard: title, a flexible middle area, the
// shared install-link fields, then the wizard footer.
@Composable
fun DevicesStepNew(
    form: InstallLinkForm,
    scope: CoroutineScope,
    footer: @Composable () -> Unit,
) = Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
    // Centered horizontally so the width-capped link column sits in the middle of wide windows.
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            devicesTitle(),
            modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, top = 28.dp),
            fontSize = 32.sp, fontWeight = FontWeight.Bold, color = Brand.navy,
            textAlign = TextAlign.Center, lineHeight = 38.sp,
        )
        // Takes up the remaining height between the title and the link fields.
        BoxWithConstraints(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
        }
        // widthIn(max) before fillMaxWidth caps this column at 640dp, and on a narrower window it
        // fills the full width instead; the same 640dp value is passed to InstallLinkSmallPrint.
        Column(Modifier.widthIn(max = 640.dp).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            InstallLinkFields(form, scope)
            InstallLinkSmallPrint(640.dp)
        }
        // Placed last, so the weighted area above pushes the footer to the bottom of the screen.
        footer()
    }
}
