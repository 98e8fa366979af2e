/*
 * Draws a step-progress bar and holds colour, size and device-screen constants. pillsFilled turns
 * a zero-based step index into a fill count (step 2 gives 3), which callers pass to StepPills as
 * filled. StepPills lays out total equal bars and fades each between navy and grey as filled
 * changes.
 */
package com.evvino.desktop.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_art_hi
import com.evvino.desktop.generated.resources.dl_app_name
import com.evvino.desktop.generated.resources.dl_bad_email
import com.evvino.desktop.generated.resources.dl_email
import com.evvino.desktop.generated.resources.dl_not_sent
import com.evvino.desktop.generated.resources.dl_send
import com.evvino.desktop.generated.resources.dl_send_again
import com.evvino.desktop.generated.resources.dl_sent
import com.evvino.desktop.generated.resources.dl_small_print
import com.evvino.desktop.generated.resources.dl_sync_body
import com.evvino.desktop.generated.resources.dl_sync_head
import com.evvino.desktop.generated.resources.dl_sync_title
import com.evvino.desktop.generated.resources.dl_tab_add
import com.evvino.desktop.generated.resources.dl_tab_setup
import com.evvino.desktop.generated.resources.dl_thanks
import com.evvino.desktop.generated.resources.dl_title
import com.evvino.desktop.generated.resources.pf_devices_footer
import com.evvino.desktop.generated.resources.pf_devices_text
import com.evvino.desktop.generated.resources.pf_sign_in_apple
import com.evvino.desktop.generated.resources.pf_sign_in_bird
import com.evvino.desktop.generated.resources.pf_sign_in_google
import com.evvino.desktop.generated.resources.pf_sign_in_microsoft
import com.evvino.desktop.generated.resources.pf_signed_in
import com.evvino.desktop.generated.resources.pf_sync_my
import com.evvino.desktop.generated.resources.pp_send
import com.evvino.desktop.generated.resources.settings_sign_in
import com.evvino.desktop.generated.resources.sign_in_pitch
import com.evvino.desktop.generated.resources.sign_in_to_sync
import com.evvino.desktop.generated.resources.sync_devices
import com.evvino.desktop.generated.resources.sync_not_yet
import com.evvino.desktop.generated.resources.sync_on
import com.evvino.desktop.generated.resources.v4_settings
import java.awt.Image as AwtImage
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.imageResource
import org.jetbrains.compose.resources.stringResource

private val SendGold = Color(0xFFE0A62E)
private val SentGreen = Color(0xFF1F7A45)

/** Screen inset on each device shape: width x height. */
private val DeviceScreens =
    mapOf(
        "phone" to (30 to 54),
        "tablet" to (58 to 42),
        "laptop" to (60 to 38),
        "chrome" to (60 to 38),
        "mon" to (64 to 42),
        "watch" to (30 to 32),
        "fold" to (44 to 50),
    )

/** Number of filled pills for a zero-based step index. */
fun pillsFilled(stepIndex: Int): Int = stepIndex + 1

/**
 * Pills with an index below filled are navy and the rest grey; filled at or above total fills
 * every pill, zero or negative fills none, and total zero draws an empty row.
 */
@Composable
fun StepPills(total: Int, filled: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each pill animates its own colour over 400 ms, so when filled goes from 2 to 3 only pill
        // 2 fades; the index in the label keeps the animations apart.
        repeat(total) { i ->
            val c by animateColorAsState(
                if (i < filled) Brand.navy else Color(0xFFD5DAE3),
                tween(400),
                label = "pill$i",
            )
            // Equal weights share the width left after the 8 dp gaps, so four pills get three gaps
            // and a quarter of the rest each.
            Box(
                Modifier
                    .weight(1f)
                    .height(6.dp)
                    .background(c, RoundedCornerShape(3.dp)),
            )
        }
    }
}


/*
 * Builds a two-ring orbit layout scaled from one outer radius, and a composable that shows a fixed
 * 400 by 300 dp swirl in a box carrying the caller's modifier.
 */


fun deviceRings(outer: Dp = 122.dp): List<OrbitRing> {
    // Inner ring is 60% of outer, so the default 122.dp gives 73.2.dp, with no glyphs.
    // Order is kept: inner ring first, then outer.
    return listOf(
        OrbitRing(radius = outer * 0.60f, degPerSec = 0f, startDeg = 0f, items = emptyList()),
        OrbitRing(
            radius = outer,
            degPerSec = 4f,
            startDeg = -90f,
            items = listOf("watch", "mon", "phone", "laptop", "tablet", "phone"),
        ),
    )
}

@Composable
fun DevicesSwirl(modifier: Modifier = Modifier) {
    Box(modifier) {
        DevicesSwirlWide(400.dp, 300.dp)
    }
}


/*
 * Draws the decorative device swirl and builds the highlighted header title. DevicesSwirlWide
 * derives an icon size and ring radius from the available height, paints a dashed ring and a cyan
 * halo on a Canvas, then layers Orbit on top in the same centred Box. Orbit receives the ring
 * particles and the ticking clock. devicesTitle formats the localized title around the app name
 * and colours that name's run.
 */


val StatusSlotHeight: Dp = 52.dp

// ---- Swirl ----

@Composable
fun DevicesSwirlWide(w: Dp, h: Dp) {
    // Passing t to Orbit as the lambda { t } means the clock value is read only where Orbit calls
    // it.
    val t by rememberOrbitSeconds()
    // The icon is a third of the height, clamped to 64..160; for h = 300dp it is 96, giving k of
    // about 1.17.
    val iconTarget = (h.value * 0.32f).coerceIn(64f, 160f)
    val k = iconTarget / 82f
    // Half the height minus room scaled to the icon, so h = 300dp gives 150 - 42.1 - 6, about
    // 101.9dp; the floor on the next line is 0.9 of the icon, 86.4dp, so 101.9 stands.
    val budget = (h / 2) - (36 * k).dp - 6.dp
    val ringR = budget.coerceAtLeast((iconTarget * 0.9f).dp)
    // Keyed on ringR, so the ring particles are rebuilt only when the radius changes, not on every
    // tick.
    val ring = remember(ringR) { deviceRings(ringR) }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(modifier = Modifier.size(ringR * 3.3f)) {
            // The canvas is 3.3 ring radii wide; the ring box spans 2.4 of them.
            val box = size.minDimension / 3.3f * 2.4f
            // The single dashed tilted ring, origin at the centre.
            drawOval(
                color = Teal.copy(alpha = 0.32f),
                topLeft = Offset(center.x - box / 2, center.y - box / 2),
                size = Size(box, box),
                style = androidx.compose.ui.graphics.drawscope.Stroke(
                    width = 1.4f,
                    pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(9.6f, 9.6f),
                    ),
                ),
            )
            // Bottom-heavy cyan halo.
            val halo = Path().apply {
                // The open path is filled as if closed, making a lens under the 60% chord; the
                // quadratic's midpoint dips to 0.25·0.6 + 0.5·0.92 + 0.25·0.6 = 76% of the height.
                moveTo(0f, size.height * 0.60f)
                quadraticBezierTo(
                    size.width * 0.5f, size.height * 0.92f,
                    size.width, size.height * 0.60f,
                )
            }
            drawPath(
                halo,
                Brush.radialGradient(
                    colors = listOf(Cyan.copy(alpha = 0.18f), Color.Transparent),
                    radius = size.maxDimension * 0.6f,
                    center = Offset(size.width / 2, size.height * 0.7f),
                ),
            )
        }

        // Each ring item names a device kind ("watch", "phone", …), drawn as a small device at
        // the swirl's scale k (SwirlDevice).
        Orbit(
            rings = ring,
            seconds = { t },
            modifier = Modifier,
            iconSize = iconTarget.dp,
            ringColor = Color(0xFF9FACD9),
            ringWidth = 1.8.dp,
            item = { kind -> SwirlDevice(k, kind) },
        )
    }
}

// ---- Header title (the app name run highlighted) ----

@Composable
fun devicesTitle(): AnnotatedString {
    val app = stringResource(Res.string.dl_app_name)
    val full = stringResource(Res.string.dl_title, app)
    return buildAnnotatedString {
        // indexOf gives the first occurrence, so only the first run of the name is coloured; if
        // the formatted title lacks the name, the whole text is appended unstyled.
        val i = full.indexOf(app)
        if (i < 0) append(full) else {
            append(full.substring(0, i))
            withStyle(SpanStyle(color = Color(0xFFD19A1E))) { append(app) }
            append(full.substring(i + app.length))
        }
    }
}


/*
 * Renders an email entry form that edits a shared InstallLinkForm and launches its send on a
 * caller-supplied coroutine scope. The form object holds the shared state. Typing
 * writes form.email and drops status back to IDLE, the busy flag drives both spinners and the
 * disabled Send button, and status picks which result line appears. Focus and typing events are
 * passed to the caller's callbacks, with focus reported once per focus gain.
 */


/**
 * The install-link email form: an outlined email field plus a full-width Send button, with
 * the SENT / FAILED status line shown above or below the button.
 *
 * [onFocus] fires when the field takes focus and [onTyped] on each edit of the field; both
 * default to no-ops. The send itself is launched on [scope] and reports to [onSendResult].
 *
 * [maxWidth] caps the column width; it defaults to 420 dp.
 *
 * [statusAboveButton] renders the status line ABOVE the Send button (true) or BELOW it
 * (false, the default).
 */
@Composable
fun InstallLinkFields(
    form: InstallLinkForm,
    scope: CoroutineScope,
    statusAboveButton: Boolean = false,
    placeholder: StringResource? = Res.string.dl_email,
    sendRes: StringResource? = null,
    maxWidth: Dp = 420.dp,
    onFocus: () -> Unit = {},
    onTyped: () -> Unit = {},
    onSendResult: (Boolean) -> Unit = {},
) {
    // widthIn caps the constraint before fillMaxWidth fills it, so the column takes the available
    // width only up to maxWidth. With the default, a 600 dp parent gives a 420 dp column and a 300
    // dp parent gives a 300 dp one.
    Column(
        Modifier.widthIn(max = maxWidth).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Tracks whether the current focus has already been reported, so [onFocus] fires
        // only on the false->true transition.
        var emailFocusSent by remember { mutableStateOf(false) }
        // Remembered against form and onFocus, so the lambda is rebuilt only when either changes.
        // It reads and writes emailFocusSent through the state delegate, so it always sees the
        // current flag.
        val focusHandler = remember(form, onFocus) {
            { ev: FocusState ->
                when {
                    // Only the first focused event after a loss of focus reaches this branch.
                    // Repeated focused events fall to the next branch, and any unfocused event
                    // clears the flag so the next gain is reported again.
                    ev.isFocused && !emailFocusSent -> {
                        emailFocusSent = true
                        // Focus is passed on only while no result is showing. After SENT or
                        // FAILED, focusing the field stays silent until an edit resets status to
                        // IDLE.
                        if (!form.sent && !form.failed) {
                            onFocus()
                        }
                    }
                    ev.isFocused -> { /* already focused; ignore repeat events */ }
                    else -> emailFocusSent = false
                }
            }
        }
        // Every edit passes through here. The field shows form.email, so an edit takes effect only
        // through this write.
        val typedHandler = remember(form, onTyped) {
            { t: String ->
                // edit stores the address and resets the send status back to IDLE
                form.edit(t)
                // onTyped runs after the status reset, so the caller already sees the form back at
                // IDLE.
                onTyped()
            }
        }

        // The positional arguments are the value and onValueChange. The 56 dp height and
        // singleLine keep the field one row tall.
        OutlinedTextField(form.email, typedHandler,
                modifier = Modifier.fillMaxWidth().height(56.dp).onFocusChanged(focusHandler),
                placeholder = { placeholder?.let { Text(stringResource(it)) } },
                // Inline send-progress glyph at the end of the field.
                trailingIcon = {
                    if (form.busy) {
                        // This uses the same busy flag as the button, so this spinner and the
                        // disabled button appear and disappear together.
                        LoadingSpinner(size = 16.dp, stroke = 2.dp)
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true,
                shape = RoundedCornerShape(12.dp))

        // The SENT confirmation, the invalid-address or the FAILED error line.
        val statusLine: @Composable () -> Unit = {
            InstallLinkStatusLines(form)
        }
        // Exactly one of this call and the one after the button runs, chosen by statusAboveButton,
        // so the status line is never drawn twice.
        if (statusAboveButton) statusLine()

        // Full-width Send button: solid gold with navy text, disabled while a send is in
        // flight so a second tap can't start another request.
        Button(onClick = remember(scope, form, onSendResult) { { scope.launch { onSendResult(form.send()) } } },
            modifier = Modifier.fillMaxWidth().height(44.dp),
            enabled = !form.busy,
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                containerColor = SendGold,
                contentColor = Brand.navy,
                disabledContainerColor = SendGold.copy(alpha = 0.45f),
                disabledContentColor = Brand.navy.copy(alpha = 0.5f))) {
                // While a send is in flight the spinner leads the label.
                if (form.busy) {
                    // The 8 dp end padding keeps the spinner from touching the label.
                    LoadingSpinner(modifier = Modifier.padding(end = 8.dp), size = 16.dp, stroke = 2.dp)
                }
                // After a send the label reads "send again"; otherwise sendRes, falling back to
                // the send string.
                SendButtonLabel(form, sendRes)
        }

        // This mirrors the earlier check, so with the default false the status line sits below the
        // button.
        if (!statusAboveButton) statusLine()
    }
}


/*
 * Builds the centered section that stacks an icon, a bold headline, body text, the install-link
 * fields and small print in a single column. AddDevicesPanel keeps no state of its own and passes
 * the form and coroutine scope straight to InstallLinkFields. Both text blocks are capped at
 * 420dp, so they wrap at the same width.
 */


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


/*
 * Builds the desktop settings page for adding another phone or tablet, plus small private helpers
 * for the illustration and the install-link e-mail field. SyncDevicesPage hands Page two list
 * items: a guidance column with headers, an illustration, six numbered steps and an add button,
 * then an install card with QR art, the e-mail form and a copyable Android link. The e-mail form
 * is created once per composition and shared with InstallLinkFields, which reads and edits its
 * state. The focus and change handlers keep no state of their own; the caller passes the form, its
 * callbacks and a one-shot flag. Stats records the screen view, the copy tap and the first focus
 * of the e-mail field.
 */


// Canvas block behind DevicesSwirlWide: a light blue glow fading out towards the edge.
private fun DrawScope.drawSwirlGlow() {
    // The gradient radius and the circle radius are both half the smaller side, so the fade
    // reaches Transparent exactly at the circle's edge. For a 200×120 area the radius is 60, and
    // the circle sits in the centre: 0.95 alpha at the middle, 0.35 halfway out, clear at 60.
    drawCircle(
        brush = Brush.radialGradient(
            listOf(
                Color(0xFFB3C6F5).copy(alpha = 0.95f),
                Color(0xFFB3C6F5).copy(alpha = 0.35f),
                Color.Transparent,
            ),
            center = center,
            radius = size.minDimension / 2,
        ),
        radius = size.minDimension / 2,
        center = center,
    )
}

// One device of DevicesSwirlWide, drawn at scale k.
@Composable
private fun SwirlDevice(k: Float, kind: String) {
    // Passes the arguments to MiniDevice in the order kind, then scale.
    MiniDevice(kind, k)
}

// Focus handler of the install-link e-mail field: only the first focus is tracked.
private fun onInstallEmailFocus(onFocus: () -> Unit, form: InstallLinkForm, emailFocusSent: MutableState<Boolean>, state: FocusState) {
    // Only a focus gain counts, and only while the flag is false. A blur does nothing, and
    // focusing the field again does not report again as long as the caller keeps passing the same
    // MutableState.
    if (state.isFocused && !emailFocusSent.value) {
        // The flag is set before onFocus and tracking run, so a focus event raised from inside
        // them cannot report twice.
        emailFocusSent.value = true
        onFocus()
        // The event name depends on form.postPurchase, and the area comes from the form. The same
        // field therefore logs under different names on the settings page and after a purchase.
        Stats.track("button_tapped",
            "button" to if (form.postPurchase) "post_purchase_email_focus" else "email_field_focus",
            "area" to form.area)
    }
}

// Value handler of the install-link e-mail field.
private fun onInstallEmailChange(form: InstallLinkForm, onTyped: () -> Unit, text: String) {
    // The new text is compared with the form's current e-mail before edit is called. A callback
    // that repeats the stored value does not count as typing, but edit still runs on every call.
    if (text != form.email) onTyped()
    form.edit(text)
}

@Composable
private fun InstallLinkPlaceholder(placeholder: StringResource) {
    // The placeholder grey is a fixed colour rather than one taken from Beaks.
    Text(stringResource(placeholder), color = Color(0xFF8A94A6))
}


/*
 * Composable pieces for the install-link form, all driven by the flags of one InstallLinkForm. A
 * chip and a status slot react to the sent, invalid and failed flags, and the button labels pick
 * their text from sent and postPurchase. A plain handler copies a checkbox value into
 * DesktopModel.
 */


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
private fun SetupThisDeviceSyncChanged(m: DesktopModel, checked: Boolean) { m.setSyncOn(checked) }

/**
 * Shows whatever resource the caller passes, with default styling.
 */
@Composable
private fun RowScope.SetupButtonLabel(r: StringResource) { Text(stringResource(r)) }


/*
 * Builds the rows and labels for a device sync settings screen, all reading from one shared
 * DesktopModel. The sync switch works out a status subtitle from the model's pro, sign-in, failure
 * and device-count fields, then hands it to ProSwitch along with the current syncOn flag. The
 * signed-in row shows the account email, if there is one. tabClick opens a tab and then sets a
 * flag held in a MutableState owned by the caller.
 */



@Composable
internal fun thisDeviceSyncSwitch(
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
        onChange = remember(m) { { on -> SetupThisDeviceSyncChanged(m, on) } },
    )
}

@Composable
internal fun thisDeviceSignedIn(m: DesktopModel) {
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
    // The tap is recorded before the flag changes, so the event goes out before the tab switches.
    Stats.track("button_tapped", "button" to id, "area" to "settings_sync")
    addState.value = on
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


/*
 * Renders the desktop sync settings screen as a Page with a back link in its header and, in its
 * body, a two-button tab row above a single panel. One remembered boolean decides both which
 * button is highlighted and which panel is composed. Every tap first records an analytics event
 * through Stats.track, then changes the tab or navigates back.
 */


// Settings sync page: a back link, a tab row choosing between adding devices and
// setting up this device, and the panel for the selected tab.
@Composable
fun SyncDevicesPage(m: DesktopModel, back: () -> Unit) {
    // True selects the add-devices tab, which is also the first tab shown; remember keeps the
    // choice across recompositions but resets it when the page leaves composition.
    var add by remember { mutableStateOf(true) }
    // Created at page level and passed down, so switching to the setup tab and back hands
    // AddDevicesPanel the same form instance.
    val form = remember { InstallLinkForm({ m.api }, "settings_sync", "settings_sync") }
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


/*
 * Renders a miniature device mockup: a white, shadowed, navy-bordered screen sized from a per-kind
 * dimension table and a scale factor, with the app art centred inside and navy strap, stand or
 * base pieces added by kind. The icon is resampled once per pixel size through AWT area averaging,
 * cached with remember, then shown at exactly that pixel size so Compose does not rescale it
 * again.
 */


// Draws a small device frame of the given kind with the app icon inside it.
@Composable
fun MiniDevice(kind: String, scale: Float = 1f) {
    // Unknown kinds fall back to a 40 by 40 screen; both sides are multiplied by scale, so 40 at
    // scale 1.5 gives 60 dp.
    val dims = DeviceScreens[kind] ?: (40 to 40)
    val rw = (dims.first * scale).dp
    val rh = (dims.second * scale).dp
    // Corner radius in dp for each kind; any kind not listed gets 6.
    val corner = when (kind) {
        "phone" -> 7; "watch" -> 9; "mon", "laptop", "chrome" -> 4; else -> 6
    }.dp
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // A watch gets a strap piece with rounded top corners above the screen and a matching
        // piece below it.
        if (kind == "watch") {
            Box(Modifier.size(16.dp * scale, 9.dp * scale).background(Brand.navy,
                RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)))
        }
        Box(
            modifier = Modifier.size(rw, rh)
                .shadow(6.dp, RoundedCornerShape(corner), ambientColor = Color(0x33102A4D), spotColor = Color(0x33102A4D))
                .background(Color.White, RoundedCornerShape(corner))
                .border(2.dp, Brand.navy, RoundedCornerShape(corner)),
            contentAlignment = Alignment.Center,
        ) {
            // The app logo, downscaled through AWT and drawn at exactly the rendered size
            // at low filter quality.
            val iconPx = (minOf(rw.value, rh.value) * 0.62f)
            val src = imageResource(Res.drawable.app_art_hi)
            val density = LocalDensity.current.density
            // The icon edge is 62% of the shorter screen side, converted to device pixels and kept
            // at least 8 px; a 60 dp side at density 2 gives 37.2 dp, or 74 px.
            val px = (iconPx * density).roundToInt().coerceAtLeast(8)
            // Keyed only on px, so the AWT resample runs again only when the pixel size changes.
            val icon = remember(px) {
                val scaled = src.toAwtImage().getScaledInstance(px, px, AwtImage.SCALE_AREA_AVERAGING)
                val out = java.awt.image.BufferedImage(px, px, java.awt.image.BufferedImage.TYPE_INT_ARGB)
                // Drawing the scaled image into an ARGB BufferedImage yields a concrete bitmap
                // with alpha that can be turned into a Compose ImageBitmap.
                val g = out.createGraphics(); g.drawImage(scaled, 0, 0, null); g.dispose()
                out.toComposeImageBitmap()
            }
            Image(
                bitmap = icon, contentDescription = null,
                modifier = Modifier.size((px / density).dp).clip(RoundedCornerShape((iconPx / 5).dp)),
                filterQuality = FilterQuality.Low,
            )
        }
        // Pieces below the screen: a monitor gets a neck and a 3 dp foot, a laptop or chrome gets
        // a base 12 dp wider than the screen, and other kinds get nothing.
        when (kind) {
            "mon" -> {
                Box(Modifier.size(6.dp * scale, 7.dp * scale).background(Brand.navy))
                Box(Modifier.size(24.dp * scale, 3.dp).background(Brand.navy, RoundedCornerShape(2.dp)))
            }
            "watch" -> Box(Modifier.size(16.dp * scale, 9.dp * scale).background(Brand.navy,
                RoundedCornerShape(bottomStart = 4.dp, bottomEnd = 4.dp)))
            "chrome", "laptop" -> Box(Modifier.size(rw + 12.dp, 4.dp).background(Brand.navy, RoundedCornerShape(2.dp)))
        }
    }
}


/*
 * Renders the "set up this device" section of the settings screen from the state held in
 * DesktopModel. SetupThisDevice always shows an explanatory text, the MFA/session/logout card and
 * a footer, then branches on m.signedIn. When signed out it adds sign-in buttons; when signed in
 * it adds a second card. Both private cards wrap their rows in a CompositionLocalProvider, so the
 * Bird settings rows read theme tokens built from Brand. Every action goes back to DesktopModel
 * through method references or small lambdas.
 */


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
                    .alpha(if (pro) 1f else BirdAura.DISABLED_ALPHA),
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
