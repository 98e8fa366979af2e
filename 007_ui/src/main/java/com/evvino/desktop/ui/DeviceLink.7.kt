/*
 * Composable pieces for the install-link form, all driven by the flags of one InstallLinkForm. A
 * chip and a status slot react to the sent, invalid and failed flags, and the button labels pick
 * their text from sent and postPurchase. A plain handler copies a checkbox value into
 * DesktopModel.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.dl_bad_email
import com.evvino.desktop.generated.resources.dl_not_sent
import com.evvino.desktop.generated.resources.dl_send
import com.evvino.desktop.generated.resources.dl_send_again
import com.evvino.desktop.generated.resources.dl_sent
import com.evvino.desktop.generated.resources.dl_thanks
import com.evvino.desktop.generated.resources.pp_send
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Used as the text colour of the sent chip, drawn on a lighter green pill.
 */
private val SentGreen = Color(0xFF1F7A45)

// Small "sent" chip shown beside the install-link field once the link went out.
@Composable
private fun SentStatusLine(form: InstallLinkForm) {
    // Emits nothing at all when the link has not gone out, so the chip takes no space.
    if (!form.sent) return
    Text(
        stringResource(Res.string.dl_sent),
        modifier = Modifier.padding(end = 10.dp)
            .background(Color(0xFFE3F3E9), RoundedCornerShape(50)).padding(horizontal = 10.dp, vertical = 3.dp),
        color = SentGreen,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}

// Fixed-height slot so the layout does not jump when a status message appears.
@Composable
private fun InstallLinkStatusLines(form: InstallLinkForm) {
    // All messages sit in this one Box at top centre, so each is drawn in the same spot rather
    // than stacked in a column.
    Box(Modifier.fillMaxWidth().height(StatusSlotHeight), contentAlignment = Alignment.TopCenter) {
        if (form.sent) Text(
            stringResource(Res.string.dl_thanks),
            color = Brand.navy,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
        if (form.invalid) Text(
            stringResource(Res.string.dl_bad_email),
            color = Brand.resistance,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
        if (form.failed) Text(
            stringResource(Res.string.dl_not_sent),
            color = Brand.resistance,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
    }
}

/**
 * The RowScope receiver limits this label to row content such as a button body.
 */
@Composable
private fun RowScope.SendButtonLabel(form: InstallLinkForm, sendRes: StringResource?) {
    // The else branch is the whole elvis: sent gives dl_send_again; otherwise a non-null sendRes
    // wins; if it is null, postPurchase true gives pp_send and false gives dl_send.
    Text(
        stringResource(
            if (form.sent) Res.string.dl_send_again else sendRes
                ?: if (form.postPurchase) Res.string.pp_send else Res.string.dl_send
        ), fontWeight = FontWeight.Bold
    )
}

/**
 * Not composable, so it can be passed straight to a checkbox change callback.
 */
private fun SetupThisDeviceSyncChanged(m: DesktopModel, checked: Boolean) { m.syncOn = checked }

/**
 * Shows whatever resource the caller passes, with default styling.
 */
@Composable
private fun RowScope.SetupButtonLabel(r: StringResource) { Text(stringResource(r)) }
