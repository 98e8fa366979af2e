/*
 * Turns a DesktopModel and the current instant into a TrayView: title text, tooltip, an ordered
 * list of menu rows, the share text and the icon choice. It also holds small helpers that return
 * edited copies of Saved. trayView builds its rows top to bottom: next-up, followed markets,
 * toggles, language, feedback links and quit. It inserts the Pro row and a separator at the front
 * only at the end. Market status text comes from trayStatus, which adds the 300-second grace only
 * when Pro covers that market. Both functions call stringResource, so they must run inside
 * composition.
 */
package com.evvino.desktop

import androidx.compose.runtime.Composable
import com.evvino.core.MarketNames
import com.evvino.core.MarketStatus
import com.evvino.core.ShareLink
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_name
import com.evvino.desktop.generated.resources.opens_in_time
import com.evvino.desktop.generated.resources.pf_share
import com.evvino.desktop.generated.resources.pf_share_text
import com.evvino.desktop.generated.resources.pf_whats_new
import com.evvino.desktop.generated.resources.send_lee_feedback
import com.evvino.desktop.generated.resources.status_free_in
import com.evvino.desktop.generated.resources.status_free_now
import com.evvino.desktop.generated.resources.status_next_soon
import com.evvino.desktop.generated.resources.status_ready
import com.evvino.desktop.generated.resources.tray_alerts
import com.evvino.desktop.generated.resources.tray_countdown
import com.evvino.desktop.generated.resources.tray_icon_app
import com.evvino.desktop.generated.resources.tray_icon_black
import com.evvino.desktop.generated.resources.tray_language
import com.evvino.desktop.generated.resources.tray_launch_login
import com.evvino.desktop.generated.resources.tray_menu_icon
import com.evvino.desktop.generated.resources.tray_next_up
import com.evvino.desktop.generated.resources.tray_open
import com.evvino.desktop.generated.resources.tray_pro
import com.evvino.desktop.generated.resources.tray_pro_day_left
import com.evvino.desktop.generated.resources.tray_pro_days_left
import com.evvino.desktop.generated.resources.tray_settings
import com.evvino.desktop.generated.resources.tray_quit
import com.evvino.desktop.generated.resources.tray_tooltip
import com.evvino.desktop.generated.resources.tray_upgrade
import com.evvino.desktop.ui.rateText
import com.evvino.desktop.ui.shortCountdown
import com.evvino.desktop.ui.websiteRowText
import java.time.Instant
import org.jetbrains.compose.resources.stringResource

// Builds the status-bar menu for the current state.
@Composable
fun trayView(m: DesktopModel, now: Instant): TrayView {
    // When nothing is next, next is null: the title stays empty, the tooltip is just the app name,
    // and no next-up row or separator is added.
    val next = m.schedule.nextUp(m.favorites, now)
    val rows = mutableListOf<TrayRow>()
    // Next-up row: when Pro covers the market, the countdown runs to the
    // door-open (free + the 5-minute grace).
    var title = ""
    var tooltip = stringResource(Res.string.app_name)
    if (next != null) {
        val (detail, ready) = trayStatus(m, next.market, now)
        rows.add(TrayRow("next:${next.market}", stringResource(Res.string.tray_next_up, m.label(next.market)), detail = detail, symbol = "clock", bold = true, ready = ready))
        rows.add(TrayRow()) // separator
        val pro = m.hasPro(next.market)
        // Example: freeAt 12:00:00 with Pro gives a target of 12:05:00, so the title counts to
        // 12:05. The tooltip below still counts to freeAt itself.
        val target = if (pro) next.freeAt.plusSeconds(300L) else next.freeAt
        // The label and countdown appear in the menu bar only while menuCountdown is on. Otherwise
        // the title is an empty string.
        title = if (m.saved.menuCountdown) "${m.label(next.market)} ${shortCountdown(target, now)}" else ""
        tooltip = stringResource(Res.string.tray_tooltip, MarketNames.levelsName(next.market, m.label(next.market)), shortCountdown(next.freeAt, now))
    }
    // Followed markets, each with its status.
    for (code in m.favorites) {
        // Each followed market gets its text and ready flag from trayStatus, so Pro coverage is
        // checked per market, not once for the whole menu.
        val (detail, ready) = trayStatus(m, code, now)
        rows.add(TrayRow("market:$code", m.label(code), symbol = "star", detail = detail, ready = ready))
    }
    // The separator is added only when markets were listed, so an empty list leaves no extra
    // divider.
    if (m.favorites.isNotEmpty()) rows.add(TrayRow())
    rows.add(TrayRow("open", stringResource(Res.string.tray_open), symbol = "macwindow"))
    // Alerts reads "on" if either kind will fire.
    rows.add(TrayRow("alerts", stringResource(Res.string.tray_alerts), tick = m.saved.alertFree || m.saved.alertPro, symbol = "bell"))
    rows.add(TrayRow("countdown", stringResource(Res.string.tray_countdown), tick = m.saved.menuCountdown, symbol = "clock"))
    // Menu-bar icon choice is only offered with Pro.
    val freeIcon = if (m.hasAnyPro) m.saved.menuIcon else "app"
    if (m.hasAnyPro) {
        rows.add(TrayRow(
            id = "menuicon",
            text = stringResource(Res.string.tray_menu_icon),
            detail = stringResource(if (freeIcon == "black") Res.string.tray_icon_black else Res.string.tray_icon_app),
            symbol = "photo",
            children = listOf(
                TrayRow("icon:app", stringResource(Res.string.tray_icon_app), tick = freeIcon == "app"),
                TrayRow("icon:black", stringResource(Res.string.tray_icon_black), tick = freeIcon == "black"),
            ),
        ))
    }
    // Language — the tick follows the resolved language.
    val currentLang = Languages.current(m.saved.language)
    rows.add(TrayRow("language", stringResource(Res.string.tray_language), symbol = "globe.americas", children = Languages.all.map {
        TrayRow("lang:${it.tag}", it.name, tick = it.tag == currentLang)
    }))
    // Shown only where LaunchAtLogin is available. The tick reads isOn() live on each build rather
    // than a saved flag.
    if (LaunchAtLogin.available) rows.add(TrayRow("login", stringResource(Res.string.tray_launch_login), tick = LaunchAtLogin.isOn(), symbol = "power.circle"))
    rows.add(TrayRow()) // separator
    // Rating, sharing and feedback items.
    rows.add(TrayRow("rate", "⭐ " + rateText()))
    rows.add(TrayRow("share", stringResource(Res.string.pf_share), symbol = "square.and.arrow.up"))
    rows.add(TrayRow("lee", stringResource(Res.string.send_lee_feedback), symbol = "bubble.left"))
    rows.add(TrayRow("website", websiteRowText(), symbol = "globe"))
    rows.add(TrayRow()) // separator
    rows.add(TrayRow("whatsnew", stringResource(Res.string.pf_whats_new), symbol = "sparkles"))
    rows.add(TrayRow("settings", stringResource(Res.string.tray_settings), symbol = "gearshape"))
    rows.add(TrayRow()) // separator
    rows.add(TrayRow("quit", stringResource(Res.string.tray_quit), symbol = "power"))
    // The Pro row near the top: a status line while Pro or the trial runs,
    // an upgrade row otherwise.
    val pro = if (!m.hasAnyPro) {
        // With no Pro on any market, the top row offers an upgrade instead of a status line.
        TrayRow("upgrade", stringResource(Res.string.tray_upgrade), symbol = "crown", bold = true)
    } else {
        // Null days left yields the plain Pro text. A value of 1 uses the singular string, and any
        // other count, such as 5, is passed into the plural string.
        val left = m.trialDaysLeft()
        val proText = when {
            left == null -> stringResource(Res.string.tray_pro)
            left == 1 -> stringResource(Res.string.tray_pro_day_left)
            else -> stringResource(Res.string.tray_pro_days_left, left)
        }
        TrayRow("status", proText, symbol = "checkmark.seal", gold = true)
    }
    // These two inserts run after every other row is added, so the Pro row lands at index 0 and
    // its separator at index 1. Swapping their order would put the separator above the Pro row.
    rows.add(0, pro)
    rows.add(1, TrayRow()) // separator
    // The share text is tagged with "app-desktop" through ShareLink.tag before it is handed to the
    // view.
    return TrayView(title, tooltip, rows, ShareLink.tag(stringResource(Res.string.pf_share_text), "app-desktop"), freeIcon)
}

/** Status text for a market's tray row, and whether it's ready now. */
@Composable
private fun trayStatus(m: DesktopModel, code: String, now: Instant): Pair<String, Boolean> {
    // The checks run in order. Pro with FreeAt counts to at + 300 s and is never ready. Pro with
    // FreeNow reads "ready". Without Pro, FreeAt counts to at itself and FreeNow reads "free now".
    // Any other status reads "next soon" and is not ready.
    val st = m.schedule.status(code, now)
    val pro = m.hasPro(code)
    return if (pro && st is MarketStatus.FreeAt) {
        val target = st.at.plusSeconds(300L)
        stringResource(Res.string.opens_in_time, shortCountdown(target, now)) to false
    } else when {
        pro && st == MarketStatus.FreeNow -> stringResource(Res.string.status_ready) to true
        st is MarketStatus.FreeAt -> stringResource(Res.string.status_free_in, shortCountdown(st.at, now)) to false
        st == MarketStatus.FreeNow -> stringResource(Res.string.status_free_now) to true
        else -> stringResource(Res.string.status_next_soon) to false
    }
}

// Saved mutators used by main.
private fun withFavorites(f: String, s: Saved): Saved {
    // f is split on commas as given, with no trimming; an empty f gives a one-element list holding
    // an empty string. Saving favorites also marks onboarding and What's New as seen.
    return s.copy(favorites = f.split(","), onboarded = true, seenWhatsNew = true)
}
/**
 * Example: with no Pro, v = true sets alertFree true and leaves alertPro at its old value. With
 * Pro, both follow v.
 */
private fun withAlertFree(v: Boolean, model: DesktopModel, s: Saved): Saved {
    // Turning free alerts on can't enable Pro alerts — you must hold Pro.
    return s.copy(alertFree = v, alertPro = if (model.hasAnyPro) v else s.alertPro)
}
/**
 * Flips the flag, so each call toggles the title countdown on or off.
 */
private fun toggleMenuCountdown(s: Saved): Saved = s.copy(menuCountdown = !s.menuCountdown)
/**
 * Stores any string. trayView honors only "black" or "app" here, and only while Pro is held.
 */
private fun withMenuIcon(v: String, s: Saved): Saved = s.copy(menuIcon = v)
/**
 * The tag is stored as given. trayView resolves it through Languages.current before ticking a
 * language row.
 */
private fun withLanguage(tag: String, s: Saved): Saved = s.copy(language = tag)
