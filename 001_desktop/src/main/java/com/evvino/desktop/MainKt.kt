/*
 * Starts the desktop app. It sets the server-text language from the system locale and reads a set
 * of `lbt.*` system properties, most of which only take effect when the API base is a loopback
 * address, and then builds the DesktopModel and hands control to a Compose application. Inside the
 * application, the tray menu is rebuilt as a TrayView whenever the minute clock, the language key
 * or the model state it reads changes. TrayHost sends chosen row ids back into select, which
 * changes the model and calls show to raise the main window. The window renders App, which puts
 * the lock screen and walkthrough ahead of the dialogs, update banner, navigation rail and current
 * screen; trayStatus supplies each market row's subtitle and open flag.
 */
@file:JvmName("MainKt")

package com.evvino.desktop

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import com.evvino.core.Api
import com.evvino.core.MarketStatus
import com.evvino.core.ServerText
import com.evvino.core.StoreShotClock
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_name
import com.evvino.desktop.generated.resources.opens_in_time
import com.evvino.desktop.generated.resources.pf_bug
import com.evvino.desktop.generated.resources.pf_feature_menu
import com.evvino.desktop.generated.resources.pf_rate
import com.evvino.desktop.generated.resources.pf_share
import com.evvino.desktop.generated.resources.pf_share_text
import com.evvino.desktop.generated.resources.pf_website
import com.evvino.desktop.generated.resources.pf_whats_new
import com.evvino.desktop.generated.resources.status_free_in
import com.evvino.desktop.generated.resources.status_free_now
import com.evvino.desktop.generated.resources.status_next_soon
import com.evvino.desktop.generated.resources.status_ready
import com.evvino.desktop.generated.resources.tab_account
import com.evvino.desktop.generated.resources.tab_alerts
import com.evvino.desktop.generated.resources.tab_home
import com.evvino.desktop.generated.resources.tab_markets
import com.evvino.desktop.generated.resources.tray_alerts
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
import com.evvino.desktop.generated.resources.tray_quit
import com.evvino.desktop.generated.resources.tray_settings
import com.evvino.desktop.generated.resources.tray_tooltip
import com.evvino.desktop.generated.resources.tray_upgrade
import com.evvino.desktop.generated.resources.update_downloading
import com.evvino.desktop.generated.resources.update_failed
import com.evvino.desktop.generated.resources.update_store
import com.evvino.desktop.ui.AccountScreen
import com.evvino.desktop.ui.AlertsScreen
import com.evvino.desktop.ui.CardWindow
import com.evvino.desktop.ui.DayThreeDialog
import com.evvino.desktop.ui.FeedbackSheet
import com.evvino.desktop.ui.HomeScreen
import com.evvino.desktop.ui.LbtTheme
import com.evvino.desktop.ui.LockScreen
import com.evvino.desktop.ui.MarketsScreen
import com.evvino.desktop.ui.TrialOffer
import com.evvino.desktop.ui.Walkthrough
import com.evvino.desktop.ui.WhatsNewDialog
import com.evvino.desktop.ui.YoureOnFree
import com.evvino.desktop.ui.shortCountdown
import com.evvino.desktop.ui.whatsNewDue
import com.evvino.desktop.update.DistributionUpdateChecker
import com.evvino.desktop.update.UpdateBanner
import com.evvino.desktop.update.UpdateCheckResult
import com.evvino.desktop.update.UpdateInstallStatus
import com.evvino.desktop.update.Version
import com.evvino.desktop.update.installUpdate
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import java.io.File
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource

/**
 * All property handling runs before application starts, because the model, tab and signed-in state
 * set here are what the first frame reads; AppLink.handOff can still end the launch before any
 * window exists.
 */
fun main(args: Array<String>) {
    // Taken from the JVM default locale before the model exists; a persisted UI language is
    // applied separately once the model is loaded.
    ServerText.setLang(ServerText.langOf(Locale.getDefault()))
    // Local-capture override: point the app at a local server. Only a
    // loopback address is honored.
    System.getProperty("lbt.api")
        ?.takeIf { it.startsWith("http://127.0.0.1:") }
        ?.let { Api.defaultBase = it }
    val localApi = Api.defaultBase.startsWith("http://127.0.0.1:")
    // Capture seam: freeze the store-shot clock at the given instant.
    // Local captures with a scene file only.
    if (localApi && System.getProperty("lbt.sceneFile") != null) {
        // Read only in local runs that also name a scene file; otherwise lbt.shotNow is ignored.
        System.getProperty("lbt.shotNow")?.let {
            // Instant.parse needs an ISO-8601 instant; a malformed value throws
            // DateTimeParseException and aborts startup.
            StoreShotClock.setFrozen(java.time.Instant.parse(it))
        }
    }
    // In local runs `lbt.dir` relocates the store; otherwise the default
    // store is used.
    val model = System.getProperty("lbt.dir")
        ?.takeIf { localApi }
        ?.let {
            // mkdirs creates the directory and any missing parents and its result is ignored, so
            // an existing directory is reused. Outside local runs takeIf yields null and the
            // default DesktopModel() is built even when lbt.dir is set.
            File(it).apply { mkdirs() }.let { dir -> DesktopModel(DesktopStore(dir)) }
        }
        ?: DesktopModel()
    // Apply the persisted UI language.
    model.saved.language?.let { Languages.apply(it) }
    // Attached once the model exists, before the tab, favorites and sign-in changes below.
    Stats.attach(model)
    // Capture seam: open a specific section (e.g. `lbt.tab=alerts`);
    // harmless when unset.
    System.getProperty("lbt.tab")?.let { name ->
        Tab.entries.firstOrNull { it.name.equals(name, true) }?.let { model.setTab(it) }
    }
    // Same loopback test as localApi, so every property in this block is ignored outside local
    // runs.
    if (Api.defaultBase.startsWith("http://127.0.0.1:")) {
        // Capture seam: mount a token + favorites so the app opens
        // signed-in; harmless when unset.
        System.getProperty("lbt.token")?.let {
            // The token is stored and signedIn set directly, with no request to the server.
            model.store.token = it
            model.signedIn = true
        }
        // Split on commas with no trimming, so "US, DE" yields " DE". welcomeDone and
        // trialOfferSeen are set as well, so App skips the walkthrough and never raises the trial
        // offer card.
        System.getProperty("lbt.favorites")?.let { f ->
            model.change { s -> s.copy(favorites = f.split(","), welcomeDone = true, trialOfferSeen = true) }
        }
        // Capture seams: open a specific market or guide; harmless when unset.
        System.getProperty("lbt.market")?.let { code ->
            model.setTab(Tab.Markets)
            // The Home reset in the application's first LaunchedEffect is skipped when lbt.market
            // is set in a local run, so this market stays open.
            model.setOpen(code)
        }
        System.getProperty("lbt.guide")?.let { slug ->
            model.guides.setOpen(slug)
            // Reading mode is on only for the exact string "true"; any other value, or no value,
            // passes false.
            model.guides.setReading(System.getProperty("lbt.read") == "true")
        }
    }
    // A link handed off to an already-running instance ends this launch.
    if (AppLink.handOff(model.store, args.firstOrNull())) return
    // Reached only when the launch was not handed off to a running instance.
    WindowsIdentity.registerInBackground()
    application {
        // When the first argument resolves to a card market, the main window starts hidden and
        // only the card window shows; cardMarket is called once for each of these two states.
        var visible by remember { mutableStateOf(args.firstOrNull()?.let(AppLink::cardMarket) == null) }
        var card by remember { mutableStateOf(args.firstOrNull()?.let(AppLink::cardMarket)) }
        // Counts show() calls; the window's LaunchedEffect keyed on it calls toFront on each
        // increment and does nothing for the initial 0.
        var front by remember { mutableStateOf(0) }
        fun show() { visible = true; front++ }
        // The tray rows read the schedule against a once-a-minute clock.
        var now by remember { mutableStateOf(java.time.Instant.now()) }
        LaunchedEffect(Unit) {
            // Because now is read inside the trayView block, each tick recomposes the tray rows
            // with fresh countdowns; between ticks they can lag by up to a minute.
            while (true) { delay(60_000); now = java.time.Instant.now() }
        }
        // Keying on languageKey reruns every stringResource lookup below after select bumps the
        // key on a language change.
        val trayView = key(model.languageKey) {
            // Null when no favorite has a next-up entry; the title then stays empty and the
            // tooltip is just the app name.
            val next = model.schedule.nextUp(model.favorites, now)
            val rows = ArrayList<TrayRow>()
            var title = ""
            var tooltip = stringResource(Res.string.app_name)
            // The next-up row leads the market rows and drives the title
            // and tooltip.
            if (next != null) {
                // The next-up row's open flag comes from the same trayStatus used for each
                // favorite row.
                val (sub, open) = trayStatus(model, next.market, now)
                rows += TrayRow(
                    id = "next:${next.market}",
                    title = stringResource(Res.string.tray_next_up, model.label(next.market)),
                    sub = sub,
                    icon = "clock",
                    badge = true,
                    open = open,
                )
                // An empty TrayRow is a separator.
                rows += TrayRow()
                // Pro markets count down to five minutes past the free time.
                val at = if (model.hasPro(next.market)) next.freeAt.plusSeconds(300) else next.freeAt
                title = "${model.label(next.market)} ${shortCountdown(at, now)}"
                tooltip = stringResource(
                    Res.string.tray_tooltip,
                    model.label(next.market),
                    shortCountdown(next.freeAt, now),
                )
            }
            // Listed in stored order. A favorite that is also next up appears twice, once with a
            // "next:" id and once with a "market:" id.
            for (code in model.favorites) {
                val (sub, open) = trayStatus(model, code, now)
                rows += TrayRow(
                    id = "market:$code",
                    title = model.label(code),
                    sub = sub,
                    icon = "star",
                    open = open,
                )
            }
            // The separator after the market rows is added only when there are favorites.
            if (model.favorites.isNotEmpty()) rows += TrayRow()
            rows += TrayRow("open", stringResource(Res.string.tray_open), icon = "macwindow")
            // Checked when either alert kind is on; the "alerts" branch of select uses the
            // matching test to toggle.
            rows += TrayRow("alerts", stringResource(Res.string.tray_alerts), icon = "bell", checked = model.saved.alertFree || model.saved.alertPro)
            // Free users get the app icon; the icon picker is Pro only.
            val menuIcon = if (model.hasAnyPro) model.saved.menuIcon else "app"
            if (model.hasAnyPro) {
                rows += TrayRow(
                    "menuicon", stringResource(Res.string.tray_menu_icon),
                    sub = stringResource(if (menuIcon == "black") Res.string.tray_icon_black else Res.string.tray_icon_app),
                    icon = "photo",
                    options = listOf(
                        TrayRow("icon:app", stringResource(Res.string.tray_icon_app), checked = menuIcon == "app"),
                        TrayRow("icon:black", stringResource(Res.string.tray_icon_black), checked = menuIcon == "black"),
                    ),
                )
            }
            // The language picker, with a check on the active language.
            val current = Languages.current(model.saved.language)
            // Each option's id carries the language tag after "lang:", which select persists and
            // applies.
            rows += TrayRow(
                "language", stringResource(Res.string.tray_language),
                icon = "globe.americas",
                options = Languages.all.map { it ->
                    TrayRow("lang:${it.tag}", it.name, checked = it.tag == current)
                },
            )
            // The row is added only when LaunchAtLogin reports it is available, and its check mark
            // reflects the current state.
            if (LaunchAtLogin.available) {
                rows += TrayRow("login", stringResource(Res.string.tray_launch_login), icon = "power.circle", checked = LaunchAtLogin.isOn())
            }
            // Separates the toggle rows from the share, feedback and settings rows.
            rows += TrayRow()
            rows += TrayRow("share", stringResource(Res.string.pf_share), icon = "square.and.arrow.up")
            rows += TrayRow("rate", stringResource(Res.string.pf_rate), icon = "star.bubble")
            rows += TrayRow("whatsnew", stringResource(Res.string.pf_whats_new), icon = "sparkles")
            rows += TrayRow("website", stringResource(Res.string.pf_website), icon = "globe")
            rows += TrayRow("feature", stringResource(Res.string.pf_feature_menu), icon = "lightbulb")
            rows += TrayRow("bug", stringResource(Res.string.pf_bug), icon = "ladybug")
            rows += TrayRow("settings", stringResource(Res.string.tray_settings), icon = "gearshape")
            rows += TrayRow()
            // Quit is last, after its own separator.
            rows += TrayRow("quit", stringResource(Res.string.tray_quit), icon = "power")
            // A Pro status row or the upgrade row leads the menu, followed by
            // a separator.
            if (model.hasAnyPro) {
                // Null means Pro with no trial countdown, which shows the plain Pro label; 1 uses
                // the singular string.
                val left = model.trialDaysLeft()
                val status = when (left) {
                    null -> stringResource(Res.string.tray_pro)
                    1 -> stringResource(Res.string.tray_pro_day_left)
                    else -> stringResource(Res.string.tray_pro_days_left, left)
                }
                // Inserted at indices 0 and 1 after the rest is built, so the status row and its
                // separator lead everything, including the next-up row.
                rows.add(0, TrayRow("status", status, icon = "checkmark.seal", isStatus = true))
                rows.add(1, TrayRow())
            } else {
                // Without Pro the upgrade row takes the same two leading slots, with a badge.
                rows.add(0, TrayRow("upgrade", stringResource(Res.string.tray_upgrade), icon = "crown", badge = true))
                rows.add(1, TrayRow())
            }
            // This value is the key of the LaunchedEffect that calls host.sync, so sync reruns
            // whenever a recomposition yields a TrayView not equal to the previous one.
            TrayView(title, tooltip, rows, stringResource(Res.string.pf_share_text), menuIcon)
        }

        // Receives row ids from TrayHost. Prefixed ids carry their value after the first colon; an
        // id that matches no branch does nothing.
        fun select(id: String) {
            when {
                id.startsWith("market:") || id.startsWith("next:") -> {
                    // Both "next:JP" and "market:JP" open JP on the Markets tab and raise the
                    // window.
                    model.setTab(Tab.Markets); model.setOpen(id.substringAfter(':')); show()
                }
                id == "open" -> show()
                id == "card" -> {
                    // Keeps a card already showing. Otherwise it falls back to the first favorite,
                    // then to "US".
                    card = card ?: model.favorites.firstOrNull() ?: "US"
                }
                id == "alerts" -> {
                    // on is true only when both kinds are off, so a mixed state turns both off.
                    // alertPro changes only with Pro; without it the stored value is kept.
                    val on = !model.saved.alertFree && !model.saved.alertPro
                    model.change {
                        it.copy(alertFree = on, alertPro = if (model.hasAnyPro) on else it.alertPro)
                    }
                }
                id == "share" -> {
                    // The share text comes from the TrayView built in composition; the clipboard
                    // owner is null.
                    Toolkit.getDefaultToolkit().systemClipboard
                        .setContents(StringSelection(trayView.shareText), null)
                }
                id == "rate" -> model.browse("https://vendor.example/review?platform=${SignIn.platform()}&v=1.1.0")
                id == "website" -> model.browse("https://vendor.example")
                id == "settings" -> { model.setTab(Tab.Account); show() }
                // The upgrade source is recorded before the tab and plan picker change.
                id == "upgrade" -> {
                    // Opens the in-app plan picker.
                    Stats.setUpgradeSource("menu_bar")
                    model.setTab(Tab.Account)
                    model.setShowUpgrade(true)
                    show()
                }
                id.startsWith("icon:") -> {
                    val choice = id.substringAfter(':')
                    // Stored even though, without Pro, the tray keeps showing the app icon.
                    model.change { it.copy(menuIcon = choice) }
                    Stats.track("menu_icon_changed", "style" to choice)
                }
                id.startsWith("lang:") -> {
                    // Persist, then apply, then bump languageKey, so the keyed tray and window
                    // blocks recompose with the new strings.
                    val tag = id.substringAfter(':')
                    model.change { it.copy(language = tag) }
                    Languages.apply(tag)
                    model.languageKey++
                    Stats.track("language_changed", "language" to tag)
                }
                // Toggles whatever state LaunchAtLogin reports at the moment of the click.
                id == "login" -> LaunchAtLogin.set(!LaunchAtLogin.isOn())
                id == "whatsnew" || id == "feature" || id == "bug" -> {
                    // Shown as a dialog in the main window.
                    model.trayDialog = id
                    show()
                }
                // The only exit path; closing the window just hides it.
                id == "quit" -> exitApplication()
            }
        }

        val brand = stringResource(Res.string.app_name)
        // remember creates the host once for the life of the application, and later recompositions
        // do not replace it or its select callback.
        val host = remember {
            TrayHost.create(::select)
        }

        // Starts on Home unless the lbt.tab or lbt.market seams chose a section before the first
        // frame.
        LaunchedEffect(Unit) {
            // Outside local runs lbt.market was never applied, so only lbt.tab prevents this reset
            // to Home.
            if (System.getProperty("lbt.tab") == null && (!localApi || System.getProperty("lbt.market") == null)) {
                model.setTab(Tab.Home)
            }
        }

        // Each card callback clears card first; open and upgrade then switch tabs and call show.
        card?.let { code ->
            CardWindow(
                model, code,
                onClose = { card = null },
                onOpen = {
                    card = null; model.setTab(Tab.Markets); model.setOpen(code); show()
                },
                onUpgrade = {
                    card = null; model.setTab(Tab.Account); model.setShowUpgrade(true); show()
                },
            )
        }

        LaunchedEffect(trayView) { host.sync(trayView) }
        // The host is disposed when the application composition leaves, for example after
        // exitApplication.
        DisposableEffect(Unit) { onDispose { host.dispose() } }
        // Runs once, when the application first composes.
        LaunchedEffect(Unit) { model.refresh() }
        // Capture seam: mount a scene file in local runs. Harmless when unset.
        val scene = System.getProperty("lbt.sceneFile")?.takeIf { localApi }
        // The effect is created only when a scene is set; scene is read once and does not change
        // during the run.
        if (scene != null) LaunchedEffect(Unit) { model.loadScene(scene) }
        // The reminder loop receives the same host that carries the tray menu.
        LaunchedEffect(Unit) { model.runReminders(host) }

        // Closing hides the window and sets unlocked to false, while the tray keeps the app
        // running.
        Window(
            onCloseRequest = { visible = false; model.unlocked = false },
            visible = visible,
            title = brand,
            icon = painterResource("icon-window.png"),
            state = rememberWindowState(size = DpSize(1080.dp, 760.dp)),
        ) {
            // Each show() bumps `front` and brings the window forward.
            LaunchedEffect(front) { if (front > 0) window.toFront() }
            // Keyed like the tray, so a language change rebuilds the whole window content with the
            // new strings.
            key(model.languageKey) {
                LbtTheme {
                    App(model)
                }
            }
        }
    }
}

/** The lock gate, the first-run walkthrough, then the main window content. */
@Composable
private fun App(model: DesktopModel, checkUpdates: Boolean = true) {
    // Checks for a newer distribution build when enabled.
    var update by remember { mutableStateOf<UpdateCheckResult>(UpdateCheckResult.Disabled) }
    // Null means no install has been started, and no status text is shown.
    var updateInstallStatus by remember { mutableStateOf<InstallState?>(null) }
    if (checkUpdates) LaunchedEffect(Unit) {
        // If the version string fails to parse, no check runs and update stays Disabled.
        Version.parse("1.1.0")?.let { current ->
            update = DistributionUpdateChecker(current).checkForUpdate()
        }
    }
    if (model.lockNeeded) {
        // The early return skips everything below, including the stats flush and trial effects,
        // until lockNeeded turns false.
        LockScreen(model)
        return
    }
    // First-run walkthrough; either outcome marks it done.
    if (!model.saved.welcomeDone) {
        Walkthrough(model) { stayed ->
            model.change {
                // Only "stayed" is written; the other outcome keeps whatever freeCard held.
                it.copy(welcomeDone = true, freeCard = if (stayed) "stayed" else it.freeCard)
            }
        }
        return
    }
    // The free card shows only while no Pro is active.
    val upgradeCard = model.saved.freeCard?.takeUnless { model.hasAnyPro }
    // Both actions clear freeCard; "ended" is the only value that sets fresh.
    if (upgradeCard != null) {
        YoureOnFree(
            model,
            fresh = upgradeCard == "ended",
            onTry = { model.change { it.copy(freeCard = null) }
                model.setTab(Tab.Account); model.setShowUpgrade(true) },
            onClose = { model.change { it.copy(freeCard = null) } },
        )
    }
    // Flush stats every five minutes.
    LaunchedEffect(Unit) {
        // Flushes first and then waits, so one flush happens as soon as the gates above are
        // passed.
        while (true) { Stats.flush(); delay(300_000) }
    }
    // Start the trial, then decide which trial cards show.
    LaunchedEffect(Unit) {
        model.beginTrial()
        // The offer card needs an offer that was shown but not yet seen, no Pro and no trial end
        // date; this runs after beginTrial.
        if (model.saved.trialOfferShown && !model.saved.trialOfferSeen &&
            !model.hasAnyPro && model.saved.trialEndsAt == null) model.setOfferCard(true)
        // The day-three card is decided once per composition of App, after beginTrial.
        if (model.dayThreeDue()) model.setDayThreeCard(true)
    }
    if (model.offerCard) {
        TrialOffer(model) { model.setOfferCard(false) }
    }
    if (model.dayThreeCard) {
        DayThreeDialog(model)
    }
    // The what's-new dialog shows once when due; the tray can reopen it.
    var showWhatsNew by remember { mutableStateOf(whatsNewDue(model)) }
    if (showWhatsNew) {
        WhatsNewDialog(model, first = true) { showWhatsNew = false }
    }
    // Dialogs requested from the tray menu.
    when (model.trayDialog) {
        "feature", "bug" -> {
            // One sheet serves both ids; bug is true only for "bug".
            FeedbackSheet(
                model, bug = model.trayDialog == "bug",
                onClose = { model.trayDialog = null },
            )
        }
        "whatsnew" -> {
            // first = false tells the dialog it was opened from the tray rather than shown because
            // it was due.
            WhatsNewDialog(model, first = false) { model.trayDialog = null }
        }
    }
    // Update banner above a navigation rail and the current screen.
    Column(Modifier.fillMaxSize()) {
        // Maps the install state to banner text; Failed shows a fixed string, while its reason
        // goes only to stderr.
        val statusText = when (updateInstallStatus) {
            null -> null
            InstallState.Downloading -> stringResource(Res.string.update_downloading)
            InstallState.Store -> stringResource(Res.string.update_store)
            is InstallState.Failed -> stringResource(Res.string.update_failed)
        }
        // A click sets Downloading before installUpdate starts, and the callback then replaces
        // that state.
        UpdateBanner(update, statusText) { available ->
            updateInstallStatus = InstallState.Downloading
            installUpdate(available) { status ->
                updateInstallStatus = when (status) {
                    // The callback's when names only Unsupported and Failed; as an assigned
                    // expression it must cover every UpdateInstallStatus.
                    UpdateInstallStatus.Unsupported -> InstallState.Store
                    is UpdateInstallStatus.Failed -> {
                        System.err.println("update failed: ${status.reason}")
                        InstallState.Failed(status.reason)
                    }
                }
            }
        }
        Row(Modifier.fillMaxSize()) {
            NavigationRail {
                val items = listOf(
                    Triple(Tab.Home, stringResource(Res.string.tab_home), Icons.Filled.Home),
                    Triple(Tab.Markets, stringResource(Res.string.tab_markets), Icons.Filled.Public),
                    Triple(Tab.Alerts, stringResource(Res.string.tab_alerts), Icons.Filled.Notifications),
                    Triple(Tab.Account, stringResource(Res.string.tab_account), Icons.Filled.AccountCircle),
                )
                for ((tab, label, icon) in items) {
                    // Switching tabs also closes any open market and hides the plan picker.
                    NavigationRailItem(
                        selected = model.tab == tab,
                        onClick = { model.setTab(tab); model.setOpen(null); model.setShowUpgrade(false) },
                        icon = { Icon(icon, contentDescription = null) },
                        label = { Text(label) },
                    )
                }
            }
            // Exactly one screen is shown beside the rail, chosen by model.tab.
            when (model.tab) {
                Tab.Home -> HomeScreen(model)
                Tab.Markets -> MarketsScreen(model)
                Tab.Alerts -> AlertsScreen(model)
                Tab.Account -> AccountScreen(model)
            }
        }
    }

    // A pending message shows as a dialog over everything, and both dismissing and OK clear it.
    model.message?.let { m ->
        val text = when(m) {
            is Message.Local -> stringResource(m.res)
            is Message.Server -> m.text
        }
        AlertDialog(
            onDismissRequest = { model.message = null },
            confirmButton = {
                TextButton(onClick = { model.message = null }) { Text("OK") }
            },
            title = { Text(stringResource(Res.string.app_name)) },
            text = { Text(text) },
        )
    }
}

/** A market's tray subtitle and whether it is open right now. */
@Composable
private fun trayStatus(m: DesktopModel, code: String, now: Instant): Pair<String, Boolean> {
    // The status is computed against the same minute clock as the tray title.
    val st = m.schedule.status(code, now)
    val pro = m.hasPro(code)
    // Pro cases are tested first. For example, FreeAt 12:00 with now 11:50 shows an opens-in
    // countdown to 12:05 for Pro and a free-in countdown to 12:00 without it.
    return when {
        pro && st is MarketStatus.FreeAt ->
            stringResource(Res.string.opens_in_time, shortCountdown(st.at.plusSeconds(300), now)) to false
        // With Pro, FreeNow reads as ready and marks the row open.
        pro && st == MarketStatus.FreeNow ->
            stringResource(Res.string.status_ready) to true
        st is MarketStatus.FreeAt ->
            stringResource(Res.string.status_free_in, shortCountdown(st.at, now)) to false
        // Without Pro, FreeNow is the only other status that marks the row open.
        st == MarketStatus.FreeNow ->
            stringResource(Res.string.status_free_now) to true
        else ->
            stringResource(Res.string.status_next_soon) to false
    }
}
