/*
 * Renders the alerts step of a walkthrough: an animated hero with a chart, a timer ring, a clock
 * and a replay pill, plus a notification-style banner and the footer actions. The hero and the
 * banner both read demo.ms from one shared AlertsDemo and map it through AlertsTimeline into
 * alphas, sweeps and offsets, so every layer moves on the same clock. rememberAlertsDemo must
 * supply that demo, because it also starts playback. The footer composables read AlertsSetup state
 * (answer, showDenied). On each tap they log an event first and then call turnOn or maybeLater.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.alerts_banner_body
import com.evvino.desktop.generated.resources.alerts_banner_now
import com.evvino.desktop.generated.resources.alerts_denied
import com.evvino.desktop.generated.resources.alerts_next_report
import com.evvino.desktop.generated.resources.alerts_on
import com.evvino.desktop.generated.resources.alerts_replay
import com.evvino.desktop.generated.resources.alerts_turn_on
import com.evvino.desktop.generated.resources.app_art
import com.evvino.desktop.generated.resources.app_name
import com.evvino.desktop.generated.resources.walk_chart
import com.evvino.desktop.generated.resources.wd_maybe_later
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun rememberAlertsDemo(active: Boolean): AlertsDemo {
    // remember keeps one AlertsDemo across recompositions, so its run counter and clock survive. A
    // new instance per recomposition would reset the timeline and change the effect key on every
    // pass.
    val demo = remember { AlertsDemo() }
    // Play the loop only while this card is on screen + the replay count changes
    // (so Replay restarts it); stops when the user leaves the card.
    LaunchedEffect(active, demo.run) { if (active) demo.play() }
    return demo
}

/** The looping walkthrough visual: chart, timer ring and clock, with a Replay
 *  button once it ends. */
@Composable
fun AlertsHero(demo: AlertsDemo, onReplay: () -> Unit) {
    // The clock is read once here, so every layer drawn in this pass uses the same timeline value.
    val t = demo.ms
    // The outer Box centres the inner frame once the available width is more than the 760.dp cap.
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The aspect ratio ties height to width: at 760 dp wide the frame is about 413 dp tall
        // (760 / 1.839196). Clip comes before background, so both the scrim and the children get
        // the rounded corners.
        Box(
            Modifier
                .widthIn(max = 760.dp)
                .fillMaxWidth()
                .aspectRatio(1.839196f)
                .clip(RoundedCornerShape(14.dp))
                .background(AlertsColors.Scrim),
            contentAlignment = Alignment.TopStart,
        ) {
            // The candlestick chart (always rendered; its alpha follows the timeline).
            Image(
                painter = painterResource(Res.drawable.walk_chart),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().alpha(AlertsTimeline.chartAlpha(t)),
                contentScale = ContentScale.Crop,
            )

            // The cross-fading timer overlay on top of the graphic.
            val ringAlpha = AlertsTimeline.ringAlpha(t)
            // The overlay is left out of composition entirely while it is fully transparent.
            if (ringAlpha > 0f) {
                // Alpha on this wrapper fades the ring and the text beneath it together, as one
                // layer.
                Box(Modifier.fillMaxSize().alpha(ringAlpha), contentAlignment = Alignment.Center) {
                    // blue sets how much of the ring is overdrawn in blue: 0 draws none and 1
                    // covers the full circle.
                    val blue = AlertsTimeline.blue(t)
                    // The canvas is a square 84% of the hero's height, centred by the wrapper Box.
                    Canvas(Modifier.fillMaxHeight(0.84f).aspectRatio(1f)) {
                        // The arc is inset by half the stroke width and shrunk by the full width,
                        // so the stroke's outer edge meets the canvas edge instead of being
                        // clipped. With an 8 px stroke on a 300 px canvas, the arc is 292×292 at
                        // offset (4, 4).
                        val w = 4.dp.toPx()
                        val inset = w / 2
                        val arcSize = Size(size.width - w, size.height - w)
                        // A full gold circle is the base track that the blue segment covers.
                        drawArc(AlertsColors.RingGold, 0f, 360f, false,
                            topLeft = Offset(inset, inset), size = arcSize, style = Stroke(w))
                        // Near-zero progress is skipped, so no sliver of blue is drawn.
                        if (blue > 0.001f) {
                            // The start angle is -90 − 360·blue and the sweep is 360·blue, so the
                            // blue segment always ends at 12 o'clock and grows backwards from
                            // there. At blue = 0.25 it starts at -180° (9 o'clock) and sweeps 90°
                            // clockwise to the top. The butt cap keeps the ends square, so the
                            // drawn length matches the fraction exactly.
                            drawArc(AlertsColors.RingBlue, -90f - 360f * blue, 360f * blue,
                                false, topLeft = Offset(inset, inset), size = arcSize,
                                style = Stroke(w, cap = StrokeCap.Butt))
                        }
                    }
                    // The clock, the label and the ticker stack in the middle of the ring because
                    // the wrapper Box centres its children.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // A monospace font keeps each digit the same width, so the clock does not
                        // jitter as it changes.
                        Text(AlertsTimeline.clock(t), color = Color.White,
                            fontSize = 28.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                        Text(stringResource(Res.string.alerts_next_report), color = Color.White, fontSize = 13.sp)
                        Spacer(Modifier.height(10.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The ticker row is a fixed label with a decorative arrow; neither is
                            // interactive.
                            Text("SPY", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                            Icon(Icons.Filled.KeyboardArrowDown, null, Modifier.size(14.dp), tint = Color.White)
                        }
                    }
                }
            }

            // Replay: a soft pill that fades in with the timeline; clickable
            // only once it is mostly visible.
            val ra = AlertsTimeline.replayAlpha(t)
            // As with the ring, the pill is not composed at all until its alpha rises above zero.
            if (ra > 0f) {
                // Modifier order matters here: clip before background and clickable rounds both
                // the fill and the ripple. The padding comes last, so the whole padded pill is the
                // tap target. The tap is tagged before onReplay runs.
                Row(
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(10.dp)
                        .alpha(ra)
                        .clip(RoundedCornerShape(50))
                        .background(Color(0xFF4A5568))
                        .clickable(enabled = ra > 0.5f) { tapTag("alerts_replay", "walkthrough_alerts"); onReplay() }
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon has no content description because the text label beside it carries
                    // the meaning.
                    Icon(Icons.Filled.Replay, null, Modifier.size(16.dp), tint = Color.White)
                    Text(stringResource(Res.string.alerts_replay), color = Color.White,
                        fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/** The notification-style banner — slides down inside the page, not over the
 *  whole screen. Drives off the same demo clock as [AlertsHero] so the two
 *  stay in sync. */
@Composable
fun AlertsBanner(demo: AlertsDemo, modifier: Modifier = Modifier) {
    // The one value b drives both the banner's opacity and its slide offset.
    val b = AlertsTimeline.banner(demo.ms)
    if (b <= 0f) return  // not yet visible on this clock
    // Anchored to the top-end corner; the Box fills the page width so the
    // end alignment has somewhere to go.
    Box(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), contentAlignment = Alignment.TopEnd) {
        // The row is capped at 460.dp, so on wide pages it sits in the top-end corner instead of
        // stretching.
        Row(
            Modifier
                .widthIn(max = 460.dp)
                .fillMaxWidth()
                .offset(y = (-100f * (1f - b)).dp)  // slide down from above the panel
                .alpha(b)
                .shadow(10.dp, RoundedCornerShape(18.dp))
                .background(Color.White, RoundedCornerShape(18.dp))
                .padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The app artwork is clipped to its own rounded square, separate from the banner's
            // corners.
            Image(painterResource(Res.drawable.app_art), null,
                Modifier.size(40.dp).clip(RoundedCornerShape(9.dp)))
            // weight(1f) gives the text column all remaining width, so the "now" label stays
            // pinned to the end.
            Column(Modifier.weight(1f)) {
                Text(stringResource(Res.string.app_name), color = Color(0xFF111827), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(stringResource(Res.string.alerts_banner_body), color = Color(0xFF111827), fontSize = 14.sp)
            }
            Text(stringResource(Res.string.alerts_banner_now), color = Color(0xFF6B7280), fontSize = 12.sp)
        }
    }
}

/** The gold "Turn on / On" footer action. */
@Composable
fun ColumnScope.AlertsTurnOnAction(setup: AlertsSetup) {
    // The button's look is derived only from setup.answer: On switches it to the checked label.
    val on = setup.answer == AlertsAnswer.On
    Button(
        onClick = remember(setup) { { Stats.track("button_tapped", "button" to "alerts_turn_on", "area" to "walkthrough_alerts"); setup.turnOn() } },
        colors = ButtonDefaults.buttonColors(containerColor = AlertsColors.Gold, contentColor = Brand.navy),
        modifier = Modifier.widthIn(max = WalkthroughFooterSpec.maxWidth).fillMaxWidth().height(WalkthroughFooterSpec.buttonHeight),
    ) {
        // The check icon and its spacer appear only in the On state, ahead of the label.
        if (on) {
            Icon(Icons.Filled.Check, null, Modifier.size(20.dp))
            Spacer(Modifier.size(8.dp))
        }
        Text(stringResource(if (on) Res.string.alerts_on else Res.string.alerts_turn_on), fontWeight = FontWeight.SemiBold)
    }
}

/** Grey "Maybe later" pill. */
@Composable
fun ColumnScope.AlertsMaybeLater(setup: AlertsSetup) {
    // A vertical padding of 9.dp replaces the pill's 10.dp default.
    MaybeLaterPill(
        stringResource(Res.string.wd_maybe_later),
        onClick = remember(setup) { { Stats.track("button_tapped", "button" to "alerts_maybe_later", "area" to "walkthrough_alerts"); setup.maybeLater() } },
        modifier = Modifier.widthIn(max = WalkthroughFooterSpec.maxWidth).fillMaxWidth(),
        vertical = 9.dp,
    )
}

/** Grey pill button — the "Maybe later" style. */
@Composable
fun MaybeLaterPill(
    label: String,
    modifier: Modifier = Modifier,
    vertical: Dp = 10.dp,
    onClick: () -> Unit,
) {
    // RoundedCornerShape(50) is a percentage, so the ends are fully round at any height. The
    // padding comes after clickable, so the padded area responds to taps.
    Box(
        modifier.clip(RoundedCornerShape(50)).background(AlertsColors.LaterBg)
            .clickable(onClick = onClick).padding(horizontal = 28.dp, vertical = vertical),
        contentAlignment = Alignment.Center,
    ) { Text(label, color = AlertsColors.LaterText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold) }
}

/** Inline denied-permission hint under the footer once alerts are declined. */
@Composable
fun ColumnScope.AlertsDeniedNote(setup: AlertsSetup) {
    // The note is shown only while setup.showDenied is true; otherwise nothing is composed.
    if (setup.showDenied) {
        // The width cap is 120.dp wider than the footer buttons, so the longer message wraps onto
        // fewer lines while staying centred.
        Text(stringResource(Res.string.alerts_denied), color = Brand.resistance, fontSize = 14.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(max = WalkthroughFooterSpec.maxWidth + 120.dp).fillMaxWidth().padding(top = 10.dp))
    }
}
