/*
 * The settings rows the devices and account pieces call (DeviceLink.kt): the "Bird" settings rows
 * with their theme tokens, the Pro-gated switch, an icon row, the small spinner, the swirl colours
 * and the passkey button labels.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.get_pro
import com.evvino.desktop.generated.resources.pk_add
import com.evvino.desktop.generated.resources.pk_remove
import com.evvino.desktop.generated.resources.sign_out
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

// Ring and halo colours of DevicesSwirlWide.
internal val Teal = Color(0xFF2A9D8F)
internal val Cyan = Color(0xFF4CC9F0)

/** A small progress ring of [size] with a [stroke] wide line. */
@Composable
fun LoadingSpinner(modifier: Modifier = Modifier, size: Dp, stroke: Dp) {
    CircularProgressIndicator(modifier.size(size), color = Brand.navy, strokeWidth = stroke)
}

/** Tap on a Pro switch: without Pro it opens the upgrade for [reason]; with Pro it sets [value]. */
internal fun proSwitchTap(pro: Boolean, set: (Boolean) -> Unit, m: DesktopModel, reason: DesktopReason, value: Boolean) {
    if (pro) set(value) else m.openUpgrade(reason)
}

/** A settings switch row that needs Pro: shown off without Pro, and a tap then opens the upgrade. */
@Composable
internal fun ProSwitch(
    m: DesktopModel,
    icon: ImageVector,
    label: String,
    subtitle: String?,
    checked: Boolean,
    reason: DesktopReason,
    onChange: (Boolean) -> Unit,
) {
    val pro = m.hasAnyPro
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(20.dp), tint = Brand.navy)
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(label, fontWeight = FontWeight.SemiBold)
            subtitle?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp) }
        }
        Switch(
            checked = checked && pro,
            onCheckedChange = { proSwitchTap(pro, onChange, m, reason, it) },
            colors = SwitchDefaults.colors(checkedTrackColor = Brand.support),
        )
    }
}

/** An information row: icon, title and an optional detail line. */
@Composable
fun IconRow(icon: ImageVector, title: String, detail: String?) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(20.dp), tint = Brand.navy)
        Column(Modifier.padding(start = 12.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            detail?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp) }
        }
    }
}

@Composable
fun PasskeysAddButtonLabel() { Text(stringResource(Res.string.pk_add)) }

@Composable
fun PasskeysRemoveButtonLabel() { Text(stringResource(Res.string.pk_remove), color = Brand.danger) }

// ---- Bird settings rows ----

/** Colours the Bird rows take: text on a light or dark surface, and the accent. */
class BirdSemanticTokens(val isLight: Boolean, val accentColor: Color) {
    val text: Color get() = if (isLight) Brand.navy else Color.White
}

val LocalBirdSemantic = staticCompositionLocalOf { BirdSemanticTokens(isLight = true, accentColor = Brand.accent) }

object BirdAura {
    /** Alpha of rows that can't be used yet. */
    const val DISABLED_ALPHA = 0.4f
}

/** The icons the Bird rows name. */
enum class BirdSymbol(val vector: ImageVector) { Globe(Icons.Filled.Public) }

/** Icon lookup by a [BirdSymbol] name. */
object II {
    fun glyph(name: String): ImageVector = BirdSymbol.valueOf(name).vector
}

@Composable
fun BirdIcon(symbol: BirdSymbol, contentDescription: String, size: Dp) {
    Icon(symbol.vector, contentDescription, Modifier.size(size), tint = LocalBirdSemantic.current.accentColor)
}

@Composable
private fun BirdRow(icon: @Composable () -> Unit, title: String, enabled: Boolean = true, color: Color? = null, onClick: () -> Unit) {
    val tokens = LocalBirdSemantic.current
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        Spacer(Modifier.width(12.dp))
        Text(title, Modifier.weight(1f), color = (color ?: tokens.text).copy(alpha = if (enabled) 1f else BirdAura.DISABLED_ALPHA),
            fontWeight = FontWeight.SemiBold)
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = Color.Gray)
    }
}

@Composable
fun BirdSettingsNavRow(icon: @Composable () -> Unit, title: StringResource, onClick: () -> Unit) {
    BirdRow(icon, stringResource(title), onClick = onClick)
}

@Composable
fun BirdSettingsDivider(inset: Int = 0) {
    HorizontalDivider(Modifier.padding(start = inset.dp))
}

/** "Sign out" of this device, with a spinner while [loggingOut]. */
@Composable
fun SettingsLogoutRow(loggingOut: Boolean, enabled: Boolean, onClick: () -> Unit) {
    BirdRow({
        if (loggingOut) LoadingSpinner(size = 18.dp, stroke = 2.dp)
        else Icon(Icons.AutoMirrored.Filled.Logout, null, Modifier.size(18.dp), tint = Brand.resistance.copy(alpha = if (enabled) 1f else BirdAura.DISABLED_ALPHA))
    }, stringResource(Res.string.sign_out), enabled = enabled && !loggingOut, color = Brand.resistance, onClick = onClick)
}

/** State of the two-step sign-in row. */
sealed interface MfaRowState {
    /** Two-step sign-in is on; [enabled] tells whether the switch can be used here. */
    data class On(val enabled: Boolean) : MfaRowState
}

@Composable
fun MfaStatusRow(state: MfaRowState, showNote: Boolean, onToggle: (Boolean) -> Unit) {
    val tokens = LocalBirdSemantic.current
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Security, null, Modifier.size(18.dp), tint = tokens.accentColor)
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text("Two-step sign-in", color = tokens.text, fontWeight = FontWeight.SemiBold)
            if (showNote) Text("Set up and change it on your account page.",
                color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
        Switch(checked = state is MfaRowState.On, onCheckedChange = onToggle, enabled = (state as? MfaRowState.On)?.enabled == true)
    }
}

@Composable
fun MfaSetUpMfaRow(onClick: () -> Unit) {
    BirdRow({ Icon(Icons.Filled.Lock, null, Modifier.size(18.dp), tint = LocalBirdSemantic.current.accentColor) },
        "Set up two-step sign-in", onClick = onClick)
}

@Composable
fun MfaManageSessionsRow(onClick: () -> Unit) {
    BirdRow({ Icon(Icons.Filled.Devices, null, Modifier.size(18.dp), tint = LocalBirdSemantic.current.accentColor) },
        "Signed-in devices", onClick = onClick)
}

/** Covers a Pro-only card for free users: a lock and the upgrade button. [isPaid] marks the card's
 *  feature as a paid one, which shows the lock. */
@Composable
fun BoxScope.FreeMfaLockOverlay(isPaid: Boolean, onUpgradeClick: () -> Unit) {
    // The overlay takes the taps, so the rows under it can't be used without Pro.
    Box(Modifier.matchParentSize().background(Color.White.copy(alpha = 0.55f)).clickable(interactionSource = null, indication = null) {},
        contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (isPaid) Icon(Icons.Filled.Lock, null, Modifier.size(22.dp), tint = Brand.navy)
            Button(onClick = onUpgradeClick, colors = ButtonDefaults.buttonColors(containerColor = Brand.gold, contentColor = Color.White)) {
                Text(stringResource(Res.string.get_pro), fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
