/*
 * Builds the rows and labels for a device sync settings screen, all reading from one shared
 * DesktopModel. The sync switch works out a status subtitle from the model's pro, sign-in, failure
 * and device-count fields, then hands it to ProSwitch along with the current syncOn flag. The
 * signed-in row shows the account email, if there is one. tabClick opens a tab and then sets a
 * flag held in a MutableState owned by the caller.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.pf_signed_in
import com.evvino.desktop.generated.resources.pf_sync_my
import com.evvino.desktop.generated.resources.sign_in_to_sync
import com.evvino.desktop.generated.resources.sync_devices
import com.evvino.desktop.generated.resources.sync_not_yet
import com.evvino.desktop.generated.resources.sync_on
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun thisDeviceSyncSwitch(
    pro: Boolean,
    m: DesktopModel,
) {
    // Status line under the switch; only shown for pro users with sync enabled.
    val subtitle =
        if (pro && m.saved.syncOn) {
            // The branches are checked in order, so being signed out outranks a sync failure, and
            // a failure outranks the device count; for example, when signed in, not failed and
            // syncDevices = 3, the subtitle is sync_devices filled in with 3, while a count of 0
            // or 1 gives sync_on.
            when {
                !m.signedIn -> stringResource(Res.string.sign_in_to_sync)
                m.syncFailed -> stringResource(Res.string.sync_not_yet)
                m.syncDevices > 1 -> stringResource(Res.string.sync_devices, m.syncDevices)
                else -> stringResource(Res.string.sync_on)
            }
        } else {
            // ProSwitch gets a null subtitle whenever the user is not pro or sync is off.
            null
        }
    ProSwitch(
        m = m,
        icon = Icons.Filled.Sync,
        label = stringResource(Res.string.pf_sync_my),
        subtitle = subtitle,
        checked = m.saved.syncOn,
        reason = DesktopReason.Sync,
        onChange = remember(m) { { on -> setThisDeviceSyncOn(m, on) } },
    )
}

@Composable
private fun thisDeviceSignedIn(m: DesktopModel) {
    // detail is null when m.account is null.
    IconRow(
        icon = Icons.Filled.Person,
        title = stringResource(Res.string.pf_signed_in),
        detail = m.account?.email,
    )
}

private fun tabClick(
    id: String,
    on: Boolean,
    addState: MutableState<Boolean>,
) {
    // openTab runs before setAddState, so the flag changes only after the tab has been opened.
    openTab(id)
    setAddState(addState, on)
}

@Composable
private fun RowScope.tabButtonLabel(label: StringResource) {
    Text(
        text = stringResource(label),
        textAlign = TextAlign.Center,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
