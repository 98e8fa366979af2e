/*
 * Builds the centered section that stacks an icon, a bold headline, body text, the install-link
 * fields and small print in a single column. AddDevicesPanel keeps no state of its own and passes
 * the form and coroutine scope straight to InstallLinkFields. Both text blocks are capped at
 * 420dp, so they wrap at the same width.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.dl_small_print
import com.evvino.desktop.generated.resources.dl_sync_body
import com.evvino.desktop.generated.resources.dl_sync_head
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.stringResource

/**
 * The 420dp default matches the body text cap in AddDevicesPanel, and callers may pass a narrower
 * or wider limit.
 */
@Composable
fun InstallLinkSmallPrint(maxWidth: Dp = 420.dp) {
    Text(
        stringResource(Res.string.dl_small_print),
      modifier = Modifier.widthIn(max = maxWidth), fontSize = 12.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun AddDevicesPanel(form: InstallLinkForm, scope: CoroutineScope) {
    // spacedBy puts a fixed 10dp gap between each pair of children and none before the first or
    // after the last.
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        // Center the icon/headline/body/link.
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        DevicesSwirl()
        Text(
            stringResource(Res.string.dl_sync_head),
            fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Brand.navy,
            textAlign = TextAlign.Center,
        )
        Text(
            stringResource(Res.string.dl_sync_body),
          modifier = Modifier.widthIn(max = 420.dp), fontSize = 14.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        // The form and scope are forwarded unchanged, and this panel never reads them.
        InstallLinkFields(form, scope)
        // Called with the default width, so the small print wraps at 420dp like the body text
        // above it.
        InstallLinkSmallPrint()
    }
}
