/*
 * Shows a small Compose Desktop card window for one code and draws its levels card. CardWindow
 * opens the window, raises and focuses it, and closes it through close on Escape or when focus is
 * lost. The card data loads asynchronously, and a spinner shows until it arrives. LevelsCardBody
 * then draws one of two layouts: a patience layout with only a badge and message, or the chart and
 * level rows. When the card is closed, the level values are masked and blurred, and a free-at time
 * in New York and an upgrade button are added.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.evvino.core.LevelsCard
import com.evvino.core.Prices
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_name
import com.evvino.desktop.generated.resources.card_free_at
import com.evvino.desktop.generated.resources.card_free_soon
import com.evvino.desktop.generated.resources.card_get_plan
import com.evvino.desktop.generated.resources.card_open_app
import com.evvino.desktop.generated.resources.card_patience_badge
import com.evvino.desktop.generated.resources.card_patience_body
import com.evvino.desktop.generated.resources.card_patience_title
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import org.jetbrains.compose.resources.stringResource

/**
 * A small undecorated, always-on-top card window centered on screen. It closes via [close] on
 * Escape or when it loses focus. Loads the levels card for [code] each time it is shown.
 */
@Composable
fun CardWindow(
    m: DesktopModel,
    code: String,
    close: () -> Unit,
    openApp: () -> Unit,
    getPro: () -> Unit,
) {
    // Read once from the JVM os.name property; it drives the size, transparency, shape, width and
    // shadow choices below. On Linux the window has no fixed size, so its width comes from the 420
    // dp Surface instead.
    val isLinux = System.getProperty("os.name").lowercase().contains("linux")
    val windowState = rememberWindowState(
        position = WindowPosition(Alignment.Center),
        // Linux leaves the size unspecified; elsewhere the window gets a fixed 420 × 520 size.
        size = if (isLinux) DpSize.Unspecified else DpSize(420.dp, 520.dp),
    )
    // The close request and the Escape key both call close. The key handler returns true only for
    // Escape, so it consumes that key and lets every other key pass on.
    Window(
        onCloseRequest = close,
        state = windowState,
        title = stringResource(Res.string.app_name),
        undecorated = true,
        transparent = !isLinux, // opaque window on Linux
        resizable = false,
        alwaysOnTop = true,
        onKeyEvent = { if (it.key == Key.Escape) { close(); true } else false },
    ) {
        // Keyed on Unit, so it runs once for this window's composition. The window is brought to
        // front and asked for focus before the listener is attached. Clicking any other window
        // then fires windowLostFocus and dismisses the card, the same as Escape.
        LaunchedEffect(Unit) {
            window.toFront()
            window.requestFocus()
            // Auto-hide as soon as the card loses focus.
            window.addWindowFocusListener(object : WindowAdapter() {
                override fun windowLostFocus(e: WindowEvent) {
                    close()
                }
            })
        }
        LbtTheme {
            // Square corners on Linux, rounded elsewhere.
            val shape = if (isLinux) RectangleShape else RoundedCornerShape(20.dp)
            // Linux: fixed panel width; elsewhere padding around the panel.
            val surface = if (isLinux) Modifier.width(420.dp) else Modifier.padding(8.dp)
            Surface(
                modifier = surface,
                shape = shape,
                tonalElevation = 6.dp,
                shadowElevation = if (isLinux) 0.dp else 8.dp,
            ) {
                // A window without a fixed size (Linux) takes the size of what it first showed,
                // the spinner; it is fitted again each time the content's full size changes (the
                // loaded card, then its chart, which loads after it), after the layout pass, and
                // centred again.
                Column(
                    Modifier.wrapContentHeight(Alignment.Top, unbounded = true).padding(16.dp)
                        .onSizeChanged { if (isLinux) java.awt.EventQueue.invokeLater { window.pack(); window.setLocationRelativeTo(null) } },
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Text(
                        m.label(code),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                    )
                    // Starts at null and restarts whenever code changes. runCatching turns a
                    // failing levels call into null rather than throwing. LevelsCard.make then
                    // gets that null as r, along with the saved picked symbols.
                    val card by produceState<LevelsCard?>(null, code) {
                        val r = runCatching { m.api.levels(code) }.getOrNull()
                        value = LevelsCard.make(code, r, m.saved.pickedSymbols)
                    }
                    // Copies the delegated state into a local so the null check smart-casts c for
                    // the else branch.
                    val c = card
                    if (c == null) {
                        Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    } else {
                        LevelsCardBody(m, c, getPro)
                    }
                    // tapTag gets the tag and the screen name before openApp runs. The same
                    // pattern is used for the plan button.
                    TextButton(
                        onClick = { tapTag("card_open_app", "menu_card"); openApp() },
                        modifier = Modifier.align(Alignment.End),
                    ) { Text(stringResource(Res.string.card_open_app)) }
                }
            }
        }
    }
}

/**
 * Draws the card contents from a loaded LevelsCard. The patience flag is checked first, and the
 * open flag controls both masking and the upgrade footer.
 */
@Composable
fun LevelsCardBody(m: DesktopModel, c: LevelsCard, getPro: () -> Unit) {
    // Held as a composable lambda so the patience and closed branches draw an identical button. It
    // is composed only where it is invoked.
    val freePlanButton: @Composable () -> Unit = {
        Button(
            onClick = { tapTag("card_get_plan", "menu_card"); getPro() },
            colors = ButtonDefaults.buttonColors(containerColor = Brand.gold, contentColor = Color.White),
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(Res.string.card_get_plan)) }
    }

    // The early return means the chart, level rows and free-time text never appear in the patience
    // layout. Pro users see only the badge, title and body here.
    if (c.patience) {
        // Patience state: a paused badge and message instead of levels or chart. Free users also
        // get the upgrade button.
        Row(
            Modifier
                .background(Brand.muted.copy(alpha = 0.15f), RoundedCornerShape(50))
                .padding(horizontal = 10.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Filled.Pause,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.size(4.dp))
            Text(
                stringResource(Res.string.card_patience_badge),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
            )
        }
        Text(stringResource(Res.string.card_patience_title), fontWeight = FontWeight.Bold, fontSize = 20.sp)
        Text(stringResource(Res.string.card_patience_body))
        if (!c.pro) freePlanButton()
        return
    }

    // The report chart, when the card has one.
    c.chart?.let { ReportChart(m, it) }

    // The card's level lines, or placeholder rows when there are none.
    val lines = c.lines.takeIf { it.isNotEmpty() }
    // When the card has no lines, three fixed rows are used, each with a null value, so they
    // always show the "000.00" mask. For example, an open card with empty lines shows three
    // unblurred "000.00" rows, because blur depends only on c.open.
    val rows = lines?.map { Triple(it.role, Brand.color(it), it.value) } ?: listOf(
        Triple("Resistance", Brand.resistance, null),
        Triple("Pivot", Brand.pivot, null),
        Triple("Support", Brand.support, null),
    )
    rows.forEach { (role, color, value) ->
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            Text(role, modifier = Modifier.weight(1f))
            // A real price is formatted only when the card is open and the row has a value. A
            // closed card always shows the fixed mask, blurred by 5 dp, so an actual level is
            // never drawn.
            val text = if (c.open && value != null) Prices.level(value) else "000.00"
            Text(
                text,
                modifier = if (c.open) Modifier else Modifier.blur(5.dp),
                color = color,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }

    // Closed card: show when it frees up (New York time) or a generic line, plus the upgrade button.
    if (!c.open) {
        // Formats freeAt as a 12-hour time in New York with a US locale. For example, an instant
        // at 14:30 UTC during standard time (UTC−5) becomes "9:30 AM". A null freeAt leaves at as
        // null.
        val at = c.freeAt?.let {
            java.time.format.DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.US)
                .withZone(java.time.ZoneId.of("America/New_York"))
                .format(it)
        }
        // Uses the formatted time when there is one; otherwise it falls back to the generic
        // free-soon text.
        Text(
            if (at != null) stringResource(Res.string.card_free_at, at) else stringResource(Res.string.card_free_soon),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
        )
        // Closed cards show the upgrade button whatever c.pro is, unlike the patience layout,
        // which hides it for pro users.
        freePlanButton()
    }
}
