/*
 * The Account tab: sign in and out, delete the account, sync and devices, passkeys, the app lock,
 * layout switches, usage stats, text size, work with me, the legal pages and the version. Also the
 * lock screen shown while the app lock holds, and the account actions the devices page calls.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.APP_VERSION
import com.evvino.desktop.DesktopLock
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Saved
import com.evvino.desktop.Stats
import com.evvino.desktop.Tab
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.cancel
import com.evvino.desktop.generated.resources.delete_account
import com.evvino.desktop.generated.resources.delete_confirm_text
import com.evvino.desktop.generated.resources.delete_confirm_title
import com.evvino.desktop.generated.resources.layout_chart
import com.evvino.desktop.generated.resources.layout_pivots
import com.evvino.desktop.generated.resources.layout_reset
import com.evvino.desktop.generated.resources.layout_resistance
import com.evvino.desktop.generated.resources.layout_signal
import com.evvino.desktop.generated.resources.layout_style
import com.evvino.desktop.generated.resources.layout_support
import com.evvino.desktop.generated.resources.lock_hello
import com.evvino.desktop.generated.resources.lock_not_set_up
import com.evvino.desktop.generated.resources.lock_sub
import com.evvino.desktop.generated.resources.lock_touch
import com.evvino.desktop.generated.resources.locked
import com.evvino.desktop.generated.resources.pf_devices_title
import com.evvino.desktop.generated.resources.pf_privacy
import com.evvino.desktop.generated.resources.pf_sec_account
import com.evvino.desktop.generated.resources.pf_sec_devices
import com.evvino.desktop.generated.resources.pf_sec_layout
import com.evvino.desktop.generated.resources.pf_terms
import com.evvino.desktop.generated.resources.pf_version_n
import com.evvino.desktop.generated.resources.pk_title
import com.evvino.desktop.generated.resources.privacy_policy
import com.evvino.desktop.generated.resources.sign_in
import com.evvino.desktop.generated.resources.sign_in_finish_in_browser
import com.evvino.desktop.generated.resources.sign_in_with
import com.evvino.desktop.generated.resources.sign_out
import com.evvino.desktop.generated.resources.style_cards
import com.evvino.desktop.generated.resources.style_chart_list
import com.evvino.desktop.generated.resources.style_list
import com.evvino.desktop.generated.resources.sync_footer
import com.evvino.desktop.generated.resources.tab_account
import com.evvino.desktop.generated.resources.terms_of_service
import com.evvino.desktop.generated.resources.unlock
import com.evvino.desktop.generated.resources.unlock_reason
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

// ---- account actions the devices page calls ----

/** The web account page, where two-step sign-in and signed-in devices are managed. */
private const val ACCOUNT_PAGE = "https://vendor.example/account"

/**
 * Opens the security path under ACCOUNT_PAGE through accountOpen; the path is joined by string
 * interpolation, so it always sits one segment below the account page.
 */
fun DesktopModel.manageMfa() = accountOpen("$ACCOUNT_PAGE/security")

/**
 * Same as manageMfa, but for the sessions path of the account page.
 */
fun DesktopModel.manageSessions() = accountOpen("$ACCOUNT_PAGE/sessions")

/** Logging out this device is the sign-out. */
fun DesktopModel.logoutCurrentDevice() { signOut() }

/** The source tag of a paywall asked for from a settings card; setting one opens the upgrade. */
var DesktopModel.pendingPaywall: String?
    get() = Stats.upgradeSource.takeIf { showUpgrade }
    set(v) {
        // A null write does nothing: it doesn't close the upgrade or clear Stats.upgradeSource.
        // While showUpgrade stays true, the getter keeps returning the last stored tag.
        if (v == null) return
        // The tag is stored after openUpgrade returns, so the value left in Stats.upgradeSource is
        // always v. The getter reads it back only while showUpgrade is true.
        openUpgrade()
        Stats.upgradeSource = v
    }

// ---- the tab ----

@Composable
fun AccountScreen(model: DesktopModel) {
    // Sub-pages open in place of the list: the devices page or one legal page.
    var devices by remember { mutableStateOf(false) }
    // Which legal page is open; null shows the list. Only one legal page can be open at a time.
    var legal by remember { mutableStateOf<LegalKind?>(null) }
    // The legal page is checked before devices, so it wins if both are set. The early return also
    // means everything remembered below leaves composition.
    legal?.let { kind ->
        LegalPage(kind, stringResource(if (kind == LegalKind.Terms) Res.string.terms_of_service else Res.string.privacy_policy)) { legal = null }
        // Returning here skips the list, the scroll effect and the delete dialog. confirmDelete
        // and listState are forgotten and start fresh when the list comes back, so the list
        // reopens at the top.
        return
    }
    if (devices) {
        // The page's back callback clears the flag, and the next recomposition falls through to
        // the list.
        SyncDevicesPage(model) { devices = false }
        return
    }

    val m = model
    // Created after the early returns, so a visit to a sub-page resets the scroll position.
    val listState = rememberLazyListState()
    // Drives the AlertDialog composed after the Page; the delete runs only from its confirm
    // button.
    var confirmDelete by remember { mutableStateOf(false) }
    // lbt.settings=about opens the tab scrolled down to the version.
    LaunchedEffect(m.shotScroll) { if (m.shotScroll == "about") listState.scroll { scrollAccount() } }

    // The window hides the side rail on this tab, so the page's back arrow leads home.
    Page(stringResource(Res.string.tab_account), listState = listState, onBack = { tapTag("settings_back", "settings"); m.tab = Tab.Home }) {
        // Each section call adds one lazy item holding a heading and a card.
        section(Res.string.pf_sec_account) {
            if (m.signedIn) {
                thisDeviceSignedIn(m)
                Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The tap is tagged before signOut runs, so it is recorded even when signing
                    // out changes what this screen shows.
                    OutlinedButton(onClick = { tapTag("sign_out", "settings"); m.signOut() }) { Text(stringResource(Res.string.sign_out)) }
                    // This only raises the confirmation dialog; nothing is deleted here.
                    TextButton(onClick = { confirmDelete = true }) { Text(stringResource(Res.string.delete_account), color = Brand.resistance) }
                }
            } else {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(Res.string.sign_in_with), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // Disabled while m.busy, so a second sign-in can't be started while one is
                    // pending.
                    Button(
                        onClick = { tapTag("sign_in", "settings"); m.signIn() },
                        enabled = !m.busy,
                        colors = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White),
                    ) { Text(stringResource(Res.string.sign_in)) }
                    // The browser hint shows for exactly as long as busy is true, next to the
                    // disabled button.
                    if (m.busy) Text(stringResource(Res.string.sign_in_finish_in_browser), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                }
            }
        }
        section(Res.string.pf_sec_devices) {
            // The Pro state is passed in explicitly, along with the model.
            thisDeviceSyncSwitch(m.hasAnyPro, m)
            BirdSettingsNavRow({ Icon(Icons.Filled.Devices, null, Modifier.size(18.dp), tint = Brand.navy) }, Res.string.pf_devices_title) {
                // Setting the flag makes the next recomposition take the devices branch above
                // instead of the list.
                tapTag("sync_devices", "settings"); devices = true
            }
            Text(stringResource(Res.string.sync_footer), Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
        // Passkeys only make sense with an account, so the whole section is left out when signed
        // out.
        if (m.signedIn) section(Res.string.pk_title) { PasskeysCard(m) }
        // A null title gives a card with no heading.
        section(null) { LockRow(m) }
        section(Res.string.pf_sec_layout) { LayoutRows(m) }
        section(null) {
            SwitchRow(Icons.Filled.Analytics, "Share anonymous usage stats", m.saved.statsOn) { on ->
                // Opting out also drops the events still queued.
                m.change { it.copy(statsOn = on) }
                // Events are cleared only when switching off; switching back on doesn't restore
                // them.
                if (!on) Stats.cleared()
            }
            Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text("Text size", fontWeight = FontWeight.SemiBold)
                // 8 steps between the ends give 10 stops 0.05 apart: (1.3 − 0.85) / 9 = 0.05, so
                // the values are 0.85, 0.90 … 1.30.
                Slider(m.saved.textScale, { v -> m.change { it.copy(textScale = v) } }, valueRange = 0.85f..1.3f, steps = 8)
            }
        }
        // A bare item, not a section, so it gets no heading or card around it.
        item { WorkWithMeCard(m) }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = { legal = LegalKind.Terms }) { Text(stringResource(Res.string.pf_terms)) }
                TextButton(onClick = { legal = LegalKind.Privacy }) { Text(stringResource(Res.string.pf_privacy)) }
                // APP_VERSION is formatted into the pf_version_n template.
                Text(stringResource(Res.string.pf_version_n, APP_VERSION), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            }
        }
    }

    // Every exit closes the dialog first. Confirm then tags the tap and calls deleteAccount;
    // dismiss and Cancel only close it.
    if (confirmDelete) AlertDialog(
        onDismissRequest = { confirmDelete = false },
        title = { Text(stringResource(Res.string.delete_confirm_title)) },
        text = { Text(stringResource(Res.string.delete_confirm_text)) },
        confirmButton = {
            TextButton(onClick = { confirmDelete = false; tapTag("delete_account", "settings"); m.deleteAccount() }) {
                Text(stringResource(Res.string.delete_account), color = Brand.resistance)
            }
        },
        dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text(stringResource(Res.string.cancel)) } },
    )
}

/** A titled card in the account list. */
private fun LazyListScope.section(title: StringResource?, content: @Composable () -> Unit) {
    // The whole card is one lazy item, so it scrolls and recomposes as a unit.
    item {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            title?.let { SectionTitle(stringResource(it)) }
            // The card shape comes from the shared card value; content stacks vertically inside
            // it.
            Surface(Modifier.fillMaxWidth(), shape = card) { Column { content() } }
        }
    }
}

/**
 * Stateless: the switch shows the checked value it is given and reports taps through onChange. The
 * caller must write the new value back or the switch won't move.
 */
@Composable
private fun SwitchRow(icon: androidx.compose.ui.graphics.vector.ImageVector, label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(20.dp), tint = Brand.navy)
        Text(label, Modifier.weight(1f).padding(start = 12.dp), fontWeight = FontWeight.SemiBold)
        Switch(checked, onChange, colors = SwitchDefaults.colors(checkedTrackColor = Brand.support))
    }
}

/** The app lock switch: turning it on asks the system verifier first (lockRowSet). Without a
 *  verifier (Linux) the switch still sets the flag, and DesktopModel.lockNeeded never locks. */
@Composable
private fun LockRow(m: DesktopModel) {
    // lockRowSet and getString suspend, so they run in this composition-bound scope and are
    // cancelled if the row leaves composition.
    val scope = rememberCoroutineScope()
    // A null kind means no system verifier, which shows the not-set-up subtitle.
    val kind = DesktopLock.kind
    // Through ProSwitch, a user without Pro sees the switch off, and a tap opens the upgrade with
    // DesktopReason.Lock. Turning it off writes lockOn = false at once; turning it on goes through
    // lockRowSet.
    ProSwitch(
        m = m,
        icon = Icons.Filled.Lock,
        label = "Lock the app",
        subtitle = if (kind == null) stringResource(Res.string.lock_not_set_up) else null,
        checked = m.saved.lockOn,
        reason = DesktopReason.Lock,
        onChange = { on ->
            if (on) scope.launch { lockRowSet(getString(Res.string.unlock_reason), m) }
            else m.change { it.copy(lockOn = false) }
        },
    )
}

@Composable
private fun LayoutRows(m: DesktopModel) {
    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(stringResource(Res.string.layout_style), fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The first string of each pair is the value stored in layoutStyle. The button whose
            // value matches is drawn filled. If the saved style matches none of the three, no
            // button is highlighted.
            listOf("cards" to Res.string.style_cards, "chartList" to Res.string.style_chart_list, "list" to Res.string.style_list).forEach { (v, r) ->
                val sel = m.saved.layoutStyle == v
                OutlinedButton(
                    onClick = { m.change { it.copy(layoutStyle = v) } },
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = if (sel) Brand.navy else Color.Transparent,
                        contentColor = if (sel) Color.White else Brand.navy,
                    ),
                ) { Text(stringResource(r)) }
            }
        }
    }
    // Each entry pairs a label with a getter and a copy-based setter for one Saved flag. A new
    // layout toggle needs only another Triple here.
    val rows: List<Triple<StringResource, (Saved) -> Boolean, (Saved, Boolean) -> Saved>> = listOf(
        Triple(Res.string.layout_chart, { s -> s.layoutChart }, { s, v -> s.copy(layoutChart = v) }),
        Triple(Res.string.layout_support, { s -> s.layoutSupport }, { s, v -> s.copy(layoutSupport = v) }),
        Triple(Res.string.layout_resistance, { s -> s.layoutResistance }, { s, v -> s.copy(layoutResistance = v) }),
        Triple(Res.string.layout_pivots, { s -> s.layoutPivots }, { s, v -> s.copy(layoutPivots = v) }),
        Triple(Res.string.layout_signal, { s -> s.layoutSignal }, { s, v -> s.copy(layoutSignal = v) }),
    )
    rows.forEach { (label, get, set) ->
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(label), Modifier.weight(1f))
            // The setter copies the current Saved inside change, so other fields written in
            // between are kept.
            Switch(get(m.saved), { on -> m.change { set(it, on) } }, colors = SwitchDefaults.colors(checkedTrackColor = Brand.support))
        }
    }
    // The defaults come from a fresh Saved(), and only the layout style and the five layout flags
    // are copied. Text size, stats and the lock keep their current values.
    TextButton(onClick = {
        val d = Saved()
        m.change { it.copy(layoutStyle = d.layoutStyle, layoutChart = d.layoutChart, layoutSupport = d.layoutSupport,
            layoutResistance = d.layoutResistance, layoutPivots = d.layoutPivots, layoutSignal = d.layoutSignal) }
    }, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(Res.string.layout_reset)) }
}

// ---- the lock screen ----

/** Shown instead of the window's content while DesktopModel.lockNeeded: unlocks after the system
 *  verifier passes. */
@Composable
fun LockScreen(model: DesktopModel) {
    // DesktopLock.verify and getString suspend, so the tap launches them in this scope.
    val scope = rememberCoroutineScope()
    // Set after a failed check and never cleared on this screen, so the refusal line stays through
    // later attempts until an unlock replaces the screen.
    var refused by remember { mutableStateOf(false) }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.Filled.Lock, null, Modifier.size(48.dp), tint = Brand.navy)
            Text(stringResource(Res.string.lock_hello), color = Brand.navy, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(stringResource(Res.string.lock_sub), color = MaterialTheme.colorScheme.onSurfaceVariant)
            // The Touch ID hint appears only for that verifier kind.
            if (DesktopLock.kind == DesktopLock.Kind.TouchId) Text(stringResource(Res.string.lock_touch), color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (refused) Text(stringResource(Res.string.locked), color = Brand.resistance)
            // Success sets model.unlocked; any other result only shows the refusal, and the lock
            // screen stays up.
            Button(
                onClick = { scope.launch { if (DesktopLock.verify(getString(Res.string.unlock_reason))) model.unlocked = true else refused = true } },
                colors = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White),
            ) { Text(stringResource(Res.string.unlock)) }
        }
    }
}
