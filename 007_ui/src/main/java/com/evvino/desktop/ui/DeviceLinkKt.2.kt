/*
 * Renders the "set up this device" section of the settings screen from the state held in
 * DesktopModel. SetupThisDevice always shows an explanatory text, the MFA/session/logout card and
 * a footer, then branches on m.signedIn. When signed out it adds sign-in buttons; when signed in
 * it adds a second card. Both private cards wrap their rows in a CompositionLocalProvider, so the
 * Bird settings rows read theme tokens built from Brand. Every action goes back to DesktopModel
 * through method references or small lambdas.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.pf_devices_footer
import com.evvino.desktop.generated.resources.pf_devices_text
import com.evvino.desktop.generated.resources.pf_sign_in_apple
import com.evvino.desktop.generated.resources.pf_sign_in_bird
import com.evvino.desktop.generated.resources.pf_sign_in_google
import com.evvino.desktop.generated.resources.pf_sign_in_microsoft
import com.evvino.desktop.generated.resources.settings_sign_in
import com.evvino.desktop.generated.resources.sign_in_pitch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The pro flag picks the column's alpha and decides whether the lock overlay is drawn, so callers
 * should pass the model's current hasAnyPro value.
 */
@Composable
private fun setupThisDeviceSignedInCard(pro: Boolean, m: DesktopModel) {
    // The Bird rows below read LocalBirdSemantic, and here it is built from Brand.dark and
    // Brand.accent. Without this provider the rows would use whatever tokens an outer scope
    // supplies.
    CompositionLocalProvider(
        LocalBirdSemantic provides BirdSemanticTokens(
            isLight = !Brand.dark,
            accentColor = Brand.accent,
        ),
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(if (pro) 0f else BirdAura.DISABLED_ALPHA),
            ) {
                // The status row is fixed: it is built with enabled = false and a no-op toggle, so
                // the MFA state cannot be changed from this row.
                MfaStatusRow(
                    state = MfaRowState.On(enabled = false),
                    showNote = true,
                    onToggle = {},
                )
                MfaSetUpMfaRow(onClick = m::manageMfa)
                MfaManageSessionsRow(onClick = m::manageSessions)
                BirdSettingsDivider()
                // The logout row is enabled only while m.signedIn is true, and loggingOut is fixed
                // at false, so no progress state is shown here.
                SettingsLogoutRow(
                    loggingOut = false,
                    enabled = m.signedIn,
                    onClick = m::logoutCurrentDevice,
                )
            }
            // The overlay is a later child of the same Box, so it is drawn on top of the column.
            // Clicking upgrade stores the tag "settings_connectivity" in m.pendingPaywall.
            if (!pro) {
                FreeMfaLockOverlay(
                    isPaid = true,
                    onUpgradeClick = { m.pendingPaywall = "settings_connectivity" },
                )
            }
        }
    }
}

/**
 * A nav row calls m.signIn. Below the inset divider, the logout row is always disabled and its
 * click does nothing.
 */
@Composable
private fun setupThisDeviceSignedOutCard(m: DesktopModel) {
    CompositionLocalProvider(
        LocalBirdSemantic provides BirdSemanticTokens(
            isLight = !Brand.dark,
            accentColor = Brand.accent,
        ),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            BirdSettingsNavRow(
                icon = { BirdIcon(BirdSymbol.Globe, contentDescription = "", size = 18.dp) },
                title = Res.string.settings_sign_in,
                onClick = m::signIn,
            )
            BirdSettingsDivider(inset = 16)
            SettingsLogoutRow(
                loggingOut = false,
                enabled = false,
                onClick = { },
            )
        }
    }
}

@Composable
fun SetupThisDevice(m: DesktopModel) {
    val muted = MaterialTheme.colorScheme.onSurfaceVariant
    // hasAnyPro is read once per composition and then passed down, so the card and its overlay use
    // the same value.
    val pro = m.hasAnyPro
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(Res.string.pf_devices_text), color = muted)
        Surface(modifier = Modifier.fillMaxWidth(), shape = card) { setupThisDeviceSignedInCard(pro, m) }
        Text(
            stringResource(Res.string.pf_devices_footer),
            color = muted,
            fontSize = 12.sp,
            modifier = Modifier.padding(horizontal = 4.dp),
        )
        if (!m.signedIn) {
            // Signed out: show the sign-in pitch, the primary sign-in button and one
            // outlined button per OAuth provider.
            Text(stringResource(Res.string.sign_in_pitch), color = muted)
            // Tapping records the tag "sync_sign_in" under "settings_sync" before calling
            // m.signIn. The button is disabled while m.busy is true.
            Button(
                onClick = { tapTag("sync_sign_in", "settings_sync"); m.signIn(); },
                modifier = Modifier.fillMaxWidth().height(46.dp),
                enabled = !m.busy,
                colors = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White),
            ) { Text(stringResource(Res.string.pf_sign_in_bird)) }
            // The three provider buttons differ only in their label. Each one records
            // "sync_sign_in_other" and calls the same m.signIn.
            listOf(
                Res.string.pf_sign_in_apple,
                Res.string.pf_sign_in_google,
                Res.string.pf_sign_in_microsoft,
            ).forEach { r ->
                OutlinedButton(
                    onClick = { tapTag("sync_sign_in_other", "settings_sync"); m.signIn(); },
                    enabled = !m.busy,
                    modifier = Modifier.fillMaxWidth().height(46.dp),
                ) { setupThisDeviceOutlinedContent(r) }
            }
        } else {
            Surface(modifier = Modifier.fillMaxWidth(), shape = card) { setupThisDeviceSignedOutCard(m) }
        }
    }
}

/** Sign-in button content: a globe glyph + centered label. */
@Composable
private fun RowScope.setupThisDeviceOutlinedContent(r: StringResource) {
    // weight(1f) lets the Box fill the button's row. This way the icon can align to the start
    // while the label stays centered across the full width.
    Box(Modifier.weight(1f)) {
        Icon(II.glyph("Globe"), contentDescription = null, modifier = Modifier.size(16.dp).align(Alignment.CenterStart))
        Text(stringResource(r), modifier = Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.SemiBold)
    }
}
