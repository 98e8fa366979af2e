/*
 * Draws the home screen's shared pieces: ticker chips grouped by market, a timing tag for each
 * market, and the countdown card with its eye toggle and navy timers. Data flows in from
 * DesktopModel (markets, picked symbols, Pro status, schedule and saved settings). Taps flow back
 * out as calls to model methods such as toggleSymbol, change and openUpgrade, or as updates to
 * HiddenState. CountdownCard reads the current instant once and passes that same value to every
 * timer it builds, so all clocks on the card agree. Pro status decides both which layout appears
 * and what a tap does.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.Countdown
import com.evvino.core.CountdownTarget
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.h3_after
import com.evvino.desktop.generated.resources.h3_before
import com.evvino.desktop.generated.resources.h3_gold_copy
import com.evvino.desktop.generated.resources.h3_hide
import com.evvino.desktop.generated.resources.h3_next
import com.evvino.desktop.generated.resources.h3_out
import com.evvino.desktop.generated.resources.h3_show
import com.evvino.desktop.generated.resources.h3_wait
import com.evvino.desktop.generated.resources.home_learn_more
import com.evvino.desktop.generated.resources.ticker_followed
import com.evvino.desktop.generated.resources.ticker_not_followed
import com.evvino.desktop.generated.resources.v4_tap_star
import java.time.Instant
import org.jetbrains.compose.resources.stringResource

/** Blue link colour, lighter in dark theme. */
private val LinkBlue: Color
    /**
     * The getter is composable, so the colour is re-read from the theme on every access and can
     * only be read during composition.
     */
    @Composable get() = if (isSystemInDarkTheme()) Color(0xFF6FA8FF) else Color(0xFF0A66D0)

/** One ticker chip: a pill, gold when shown, with a star that follows or unfollows the ticker and
 *  the symbol, which toggles whether the ticker is shown. */
@Composable
fun ShownChip(
    symbol: String,
    favorite: Boolean,
    shown: Boolean,
    star: () -> Unit,
    toggle: () -> Unit,
) {
    // Shown takes priority over the theme, so a shown chip is gold in both light and dark theme;
    // only hidden chips follow the theme.
    val isDark = isSystemInDarkTheme()
    val bg = when {
        shown -> Brand.Gold
        isDark -> Color(0xFF48484A)
        else -> Color(0xFFD1D1D6)
    }
    // Text and star are white on gold or on the dark grey, and dark on the light grey that hidden
    // chips use in light theme.
    val fg = if (shown || isDark) Color.White else Color(0xFF1C1C1E)
    // The contentDescription carries the follow state in words.
    val followedLabel = stringResource(
        if (favorite) Res.string.ticker_followed else Res.string.ticker_not_followed,
    )
    // Clipping before background makes the fill follow the pill shape (50 percent corners), and
    // the Row itself is not clickable, so each half of the pill fires only its own callback.
    Row(
        modifier = Modifier.clip(RoundedCornerShape(50)).background(bg).pointerHoverIcon(PointerIcon.Hand),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Because clickable comes before padding, the hit area includes the padding: 10 + 16 + 3 =
        // 29 dp wide and 8 + 16 + 8 = 32 dp tall, much larger than the 16 dp glyph.
        Icon(
            imageVector = if (favorite) Icons.Filled.Star else Icons.Filled.StarBorder,
            contentDescription = "$symbol, $followedLabel",
            modifier = Modifier
                .clickable(onClick = star)
                .padding(start = 10.dp, end = 3.dp, top = 8.dp, bottom = 8.dp)
                .size(16.dp),
            tint = fg,
        )
        // The selected semantic exposes the shown state to accessibility services and UI tests,
        // which cannot read the background colour.
        Text(
            symbol,
            modifier = Modifier
                .clickable(onClick = toggle)
                .semantics { selected = shown }
                .padding(start = 2.dp, end = 12.dp, top = 7.dp, bottom = 7.dp),
            color = fg,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** Reveal timing tag for one market. Pro: a tinted tag. Free: a blue link, tapping it opens the
 *  Upgrade screen. */
@Composable
fun TimingTag(m: DesktopModel, market: String) {
    // Pro status is checked per market, so one market can show the tinted tag while another shows
    // the upgrade link.
    if (m.hasPro(market)) {
        // The Pro tag has no click handler; it is only a label.
        Text(
            stringResource(Res.string.h3_after),
            modifier = Modifier
                .background(Brand.Support.copy(alpha = 0.14f), RoundedCornerShape(50))
                .padding(horizontal = 14.dp, vertical = 5.dp),
            color = Brand.Support,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    } else {
        // Modifier order matters here: the clip bounds the ripple to the pill, the border is drawn
        // outside the padding, and the padding sits inside the clickable area so the whole
        // bordered pill reacts to taps.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .border(1.dp, LinkBlue, RoundedCornerShape(50))
                .pointerHoverIcon(PointerIcon.Hand)
                .clickable {
                    // The tap is recorded before navigation starts, under the same action name
                    // that the countdown eye uses.
                    tapTag("report_action", "levels")
                    // The Levels reason carries the market code, so the Upgrade screen can tell
                    // which market led the user there.
                    m.openUpgrade(DesktopReason.Levels(market))
                }
                .testTag("timing-$market")
                .padding(horizontal = 14.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(Res.string.h3_before),
                color = LinkBlue,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline,
            )
            // The arrow has a null description because it is decorative; the underlined text
            // carries the meaning.
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = LinkBlue, modifier = Modifier.size(14.dp))
        }
    }
}

/** The full-view layout: every ticker, centered and grouped by market, each a chip that stars the
 *  ticker or shows/hides it. Built from `DesktopModel.markets` and `picked`. */
@Composable
fun ListChips(m: DesktopModel, hidden: HiddenState) {
    // Every market gets a section with a title, its timing tag and a wrapping row of chips,
    // followed by one reset chip and a request link for the whole list.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(Res.string.v4_tap_star),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Followed symbols are turned into a set once per market, and each chip then checks
        // membership with its uppercased symbol.
        m.markets.forEach { mk ->
            val favs = m.picked(mk.code).toSet()
            // The US market is titled "US Indices"; other markets use their label.
            Text(
                if (mk.code == "US") "US Indices" else m.label(mk.code),
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            // Each market gets its own tag, so Pro and free markets are shown side by side in the
            // same list.
            TimingTag(m, mk.code)
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Symbols are uppercased before they are displayed and before the id is built, so
                // symbol abc in market US gets the id "US:ABC".
                mk.symbols.map { it.uppercase() }.forEach { symbol ->
                    // Hidden state is keyed per market and symbol, so the same symbol in two
                    // markets is hidden separately.
                    val id = "${mk.code}:$symbol"
                    // Both callbacks capture the market code, so toggling a symbol that appears in
                    // two markets changes only the market whose chip was tapped.
                    ShownChip(
                        symbol = symbol,
                        favorite = symbol in favs,
                        shown = hidden.shown(id),
                        // The star toggles the follow state; the symbol toggles visibility.
                        star = {
                            tapTag("favorite_chip", "favorites_full")
                            m.toggleSymbol(symbol, mk.code)
                        },
                        toggle = {
                            tapTag("favorite_chip_select", "favorites_full")
                            hidden.toggle(id)
                            Stats.track("feature_used", "feature" to "symbol_viewed", "format" to symbol)
                        },
                    )
                }
            }
        }
        // Tapping this chip clears every hidden-state entry across all markets at once.
        ShowAllChip(true) { hidden.clear() }
        // The context string marks the request as coming from the full view.
        RequestTickerBlueLink(m, "full_view")
    }
}

/** The countdown to the next market target. Pro users get the navy clock, on one line or in full;
 *  others get a gold upgrade card with the clock inside. */
@Composable
fun CountdownCard(m: DesktopModel) {
    // A single instant is shared by target selection and every clock below, so they cannot
    // disagree within one frame.
    val now = rememberNow()
    val reveal = m.hasAnyPro
    // The target comes from all schedule items, the current time, the any-Pro flag and a
    // per-market Pro check; it may be null when no target is found.
    val next = CountdownTarget.of(m.schedule.items.values, now, reveal) { m.hasPro(it) }
    val compact = m.saved.countdownOneLine
    // Motion stays on unless the system property is exactly "true"; a missing property or any
    // other value keeps the animation enabled.
    val animate = System.getProperty("lbt.reduceMotion") != "true"
    // The "out" title appears only when the schedule has items but none yields a target; an empty
    // schedule still shows the "next" title, with no clock.
    val title = stringResource(
        if (next == null && m.schedule.items.isNotEmpty()) Res.string.h3_out else Res.string.h3_next,
    )
    // Pro in any single market is enough to get the navy clock instead of the upgrade card.
    if (reveal) {
        if (compact) {
            // The one-line layout is a navy bar at least 44 dp tall, with the title and a small
            // clock centred in it and the eye overlaid at its end.
            Box(Modifier.fillMaxWidth()
                .background(Brand.Navy, RoundedCornerShape(16.dp))
                .heightIn(min = 44.dp)
                .testTag("home-countdown")) {
                Row(
                    Modifier.align(Alignment.Center)
                        // The end padding is the 40 dp eye plus 4 dp.
                        .padding(start = 10.dp, top = 8.dp, end = 44.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight without fill lets the title shrink and wrap to two lines, so the
                    // fixed 126 dp clock keeps its width.
                    Text(
                        title,
                        modifier = Modifier.weight(1f, fill = false),
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 2,
                    )
                    // When there is no target, only the title is shown.
                    next?.let { FlipClock(Countdown.padded(it.at, now), Modifier.width(126.dp), 17.dp, animate) }
                }
                // The eye is laid over the bar rather than placed in the Row, which is why the Row
                // reserves its width as end padding.
                CountdownEye(reveal, m, compact = true, Modifier.align(Alignment.CenterEnd))
            }
        } else {
            Box(Modifier.fillMaxWidth()) {
                // The full layout uses a single timer; in this branch the second target is never
                // shown.
                CountdownTimer(now, animate, title, next?.at, "home-countdown", Modifier.fillMaxWidth())
                CountdownEye(reveal, m, compact = false, Modifier.align(Alignment.TopEnd))
            }
        }
        // The early return keeps Pro users from also getting the upgrade card below.
        return
    }
    // Upgrade card: the whole card is tappable as well as the button.
    Box(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(Brand.Gold)
            .clickable { ButtonIds.tap(ButtonIds.GOLD_BOX, "home"); m.openUpgrade(DesktopReason.General) }
            .testTag("home-gold-box"),
    ) {
        // The 10 dp column padding plus the copy's 34 dp side padding totals 44 dp, which keeps
        // the text clear of the 40 dp eye at the top-right corner.
        Column(
            Modifier.fillMaxWidth().padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                stringResource(Res.string.h3_gold_copy),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 34.dp).padding(top = 4.dp),
                color = Color.White,
                fontSize = 13.sp,
                lineHeight = 17.sp,
                textAlign = TextAlign.Center,
            )
            // The button's own click handler takes the tap, so the card's handler does not also
            // fire; the two log different ids but both open Upgrade.
            Box(
                Modifier.fillMaxWidth()
                    .heightIn(min = 40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
                    .clickable { ButtonIds.tap(ButtonIds.LEARN_MORE, "home"); m.openUpgrade(DesktopReason.General) }
                    .testTag("home-learn-more"),
                contentAlignment = Alignment.Center,
            )
            { Text(stringResource(Res.string.home_learn_more), color = Brand.Gold, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
            // If there is no next target, the second target is null too, and a single timer shows
            // just the title.
            val second = next?.later
            val secondLabel = stringResource(Res.string.h3_wait)
            if (next == null || second == null) {
                CountdownTimer(now, animate, title, next?.at, "home-countdown", Modifier.fillMaxWidth())
            } else {
                BoxWithConstraints(Modifier.fillMaxWidth()) {
                    // At 574 dp or wider the two timers sit side by side, joined by a horizontal
                    // bar with a dot at its end. Narrower cards stack the timers, joined by a
                    // vertical bar with a dot at its bottom.
                    if (maxWidth >= 574.dp) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Here next is known to be non-null, because second came from
                            // next.later.
                            CountdownTimer(now, animate, title, next.at, "home-countdown", Modifier.weight(1f))
                            // The 34 dp connector box draws the bar first and then the dot,
                            // aligned to the end, so the dot sits next to the second timer.
                            Box(Modifier.width(34.dp), contentAlignment = Alignment.CenterEnd) {
                                Box(Modifier.fillMaxWidth().height(3.dp).background(Brand.Navy))
                                Box(Modifier.size(11.dp).background(Brand.Navy, CircleShape))
                            }
                            // The second timer has its own test tag, so tests can tell it apart
                            // from the main countdown.
                            CountdownTimer(now, animate, secondLabel, second, "home-second-timer", Modifier.weight(1f))
                        }
                    } else {
                        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                            CountdownTimer(now, animate, title, next.at, "home-countdown", Modifier.fillMaxWidth())
                            // The vertical connector is 20 dp tall, with the 11 dp dot at the
                            // bottom, just above the second timer.
                            Box(Modifier.height(20.dp).width(11.dp), contentAlignment = Alignment.BottomCenter) {
                                Box(Modifier.width(3.dp).height(20.dp).background(Brand.Navy))
                                Box(Modifier.size(11.dp).background(Brand.Navy, CircleShape))
                            }
                            CountdownTimer(now, animate, secondLabel, second, "home-second-timer", Modifier.fillMaxWidth())
                        }
                    }
                }
            }
        }
        // The eye is the Box's last child, so it is drawn on top and gets taps before the card
        // does. Since reveal is false in this branch, it always opens Upgrade.
        CountdownEye(reveal, m, compact = false, Modifier.align(Alignment.TopEnd))
    }
}

/**
 * The eye has two jobs: for Pro it flips the saved one-line setting through a copy of the
 * settings, and for everyone else it opens Upgrade. The icon shows the current compact state.
 */
@Composable
private fun CountdownEye(
    reveal: Boolean,
    m: DesktopModel,
    compact: Boolean,
    modifier: Modifier,
) {
    Box(
        modifier.size(40.dp)
            .clip(CircleShape)
            .pointerHoverIcon(PointerIcon.Hand)
            // Pro users switch the one-line countdown; others are sent to Upgrade.
            .clickable { tapTag("report_action", "home"); if (reveal) m.change { it.copy(countdownOneLine = !it.countdownOneLine) } else m.openUpgrade(DesktopReason.General) }
            .testTag("countdown-eye"),
        contentAlignment = Alignment.Center,
    ) {
        // In compact mode the icon is the crossed-out eye and the label asks to show the clock; in
        // full mode it is the open eye, labelled hide.
        Icon(
            if (compact) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
            contentDescription = stringResource(if (compact) Res.string.h3_show else Res.string.h3_hide),
            modifier = Modifier.size(20.dp),
            tint = Color.White,
        )
    }
}

/** The navy clock surface: a label and, when there is a target time, a flip clock. Call sites pass
 *  the test tag that identifies their role. */
@Composable
private fun CountdownTimer(
    now: Instant,
    animate: Boolean,
    label: String,
    at: Instant?,
    tag: String,
    modifier: Modifier,
) {
    // The test tag is applied before the background and padding, so it covers the whole navy
    // surface; the caller's modifier sets the width or weight.
    Column(
        modifier.testTag(tag)
            .background(Brand.Navy, RoundedCornerShape(18.dp))
            .padding(top = 10.dp, bottom = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The 34 dp side padding keeps the label clear of the eye that can overlap the surface's
        // top-right corner.
        Text(
            label,
            modifier = Modifier.padding(horizontal = 34.dp),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        // With no target time the surface shows only the label; otherwise the time remaining until
        // that instant, measured from the shared now, feeds a 240 dp clock.
        at?.let { Countdown.padded(it, now) }?.let { parts ->
            FlipClock(
                parts,
                Modifier.width(240.dp),
                32.dp,
                animate,
            )
        }
    }
}
