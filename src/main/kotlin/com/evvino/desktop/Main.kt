/*
 * Starts the desktop app by choosing the server text language, the backend base URL and the
 * on-disk model, then wiring stats, crash reporting and video storage to that model in a fixed
 * order. Every fixture hook that reads a system property applies only when the base URL is a
 * loopback address, and each one changes the shared DesktopModel before any window exists. A link
 * passed on the command line may be handed to an already running instance, in which case this
 * process returns without any UI. Otherwise a Compose application opens one window around AppRoot
 * and reopens it whenever another instance forwards links.
 */
package com.evvino.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import com.evvino.core.Api
import com.evvino.core.MarketNames
import com.evvino.core.MarketStatus
import com.evvino.core.RevenueFlow
import com.evvino.core.ServerText
import com.evvino.core.ShareLink
import com.evvino.core.StoreShotClock
import com.evvino.desktop.checkout.CheckoutOverlay
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_name
import com.evvino.desktop.generated.resources.ok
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
import com.evvino.desktop.generated.resources.update_downloading
import com.evvino.desktop.generated.resources.update_failed
import com.evvino.desktop.generated.resources.update_store
import com.evvino.desktop.ui.AccountScreen
import com.evvino.desktop.ui.AfterPurchaseScreen
import com.evvino.desktop.ui.AutomateScreen
import com.evvino.desktop.ui.CardWindow
import com.evvino.desktop.ui.FirstWindowSize
import com.evvino.desktop.ui.GuidesScreen
import com.evvino.desktop.ui.HomeScreen
import com.evvino.desktop.ui.LbtTheme
import com.evvino.desktop.ui.LeeFeedbackDialog
import com.evvino.desktop.ui.LocalModel
import com.evvino.desktop.ui.LockScreen
import com.evvino.desktop.ui.ReviewPage
import com.evvino.desktop.ui.SideRail
import com.evvino.desktop.ui.UpgradeFlow
import com.evvino.desktop.ui.UpgradeStep
import com.evvino.desktop.ui.Walkthrough
import com.evvino.desktop.ui.WhatsNewDialog
import com.evvino.desktop.ui.WindowSizing
import com.evvino.desktop.ui.feedbackFromScreen
import com.evvino.desktop.ui.rateText
import com.evvino.desktop.ui.shortCountdown
import com.evvino.desktop.ui.tapTag
import com.evvino.desktop.ui.websiteRowText
import com.evvino.desktop.ui.whatsNewDue
import com.evvino.desktop.update.UpdateBanner
import com.evvino.desktop.update.UpdateCheckResult
import com.evvino.desktop.update.UpdateInstallStatus
import com.evvino.desktop.update.Version
import com.evvino.desktop.update.defaultUpdateChecker
import com.evvino.desktop.update.installUpdate
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import java.time.Instant
import javax.swing.JFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
/** The running desktop app's version. */
const val APP_VERSION = "1.2.0"

fun main(args: Array<String>) {
    // Runs before any other setup, so all server text requested later already uses the language
    // derived from the default locale.
    ServerText.lang = ServerText.langOf(java.util.Locale.getDefault())
    // Point at a fixture / staging backend.
    // Ignore any non-loopback value: you can only point the client at your own local backend.
    System.getProperty("lbt.api")?.takeIf {
        it.startsWith("http://127.0.0.1:")
    }?.let { Api.defaultBase = it }
    // A local scene build may freeze the store's clock, but only when the shoot asked for a
    // moment (lbt.shotNow), so screens that pass no override keep reading the live clock.
    if (Api.defaultBase.startsWith("http://127.0.0.1:") && System.getProperty("lbt.sceneFile") != null) {
        // Instant.parse reads ISO-8601 instant text, and the clock is frozen only when both a
        // scene file and a shot moment are given.
        System.getProperty("lbt.shotNow")?.let { StoreShotClock.frozen = java.time.Instant.parse(it) }
    }
    // Store the app's state on disk so it survives relaunches. Only a local build may point the
    // store at its own directory (lbt.dir); every other launch uses the default store.
    val ephemeral = Api.defaultBase.startsWith("http://127.0.0.1:")
    // lbt.dir counts only under a loopback base; otherwise, or when the property is absent, the
    // model uses its default store.
    val model = System.getProperty("lbt.dir")?.takeIf { ephemeral }?.let {
        // The directory is created before DesktopStore receives it, so a fresh path works on its
        // first launch.
        val dir = java.io.File(it).apply { mkdirs() }
        DesktopModel(DesktopStore(dir))
    } ?: DesktopModel()
    // Applied only when the saved state holds a language.
    model.saved.language?.let { Languages.apply(it) }
    // Route app events to the stats, persisted on disk.
    Stats.attach(model)
    // Catch the crash that kills the process, so the next launch can report it.
    // Must run after attach.
    CrashReporter.install()
    // The video store is given the model's store directory before prepare runs, so preparation
    // works inside that directory.
    VideoStore.attach(model.store.dir)
    VideoStore.prepare()
    // These stats calls go through the model that Stats.attach received above.
    Stats.launched()
    Stats.reportUsage()
    // Open a tray sheet on launch. Ignored unless under a fixture backend: they only open a modal,
    // but anything the user could do must never be triggerable from the outside.
    if (Api.defaultBase.startsWith("http://127.0.0.1:") && (System.getProperty("lbt.openFeedback") != null ||
        System.getProperty("lbt.openReview") != null || System.getProperty("lbt.settings") != null))
        // Turns on the paid tabs and Automate in the saved state, so the tray sheet or settings
        // screen asked for has its tabs available.
        model.change { it.copy(
            paidTabs = true,
            showAutomate = true,
        ) }
    if (ephemeral) {
        if (System.getProperty("lbt.settings") != null) {
            // The value "home" selects Tab.Home and any other value selects Tab.Account;
            // shotScroll becomes "about" only for "about" and null otherwise.
            model.tab = if (System.getProperty("lbt.settings") == "home") Tab.Home else Tab.Account
            model.shotScroll = System.getProperty("lbt.settings")?.takeIf { s -> s == "about" }
        }
        // Checked after lbt.settings, so when both are given this tab and dialog win.
        if (System.getProperty("lbt.openFeedback") != null) {
            model.tab = Tab.Account
            model.trayDialog = "lee"
        }
        if (System.getProperty("lbt.openReview") != null) {
            model.tab = Tab.Account
            model.reviewOpen = true
        }
    }
    // Open straight on a chosen tab; ignore unknown names so a typo can't wedge the UI.
    System.getProperty("lbt.tab")?.let { name -> Tab.entries
        .firstOrNull { it.name.equals(name, ignoreCase = true) }?.let { tab -> model.tab = tab } }
    // Fold in a fixture's session, favorites and screens. Honored ONLY when pointed at a
    // local backend; this dev/test hook must never be reachable in a shipped build.
    // Take a developer token: the fixture starts a signed-in session rather than the login screen.
    if (Api.defaultBase.startsWith("http://127.0.0.1:")) {
        // Marks the session signed in with the given token right away, without waiting for the
        // account to load.
        System.getProperty("lbt.token")?.let { tok ->
            model.store.token = tok
            model.signedIn = true
            // Load the real account in a detached scope, fire-and-forget.
            kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default).launch {
                // This scope is not model.scope, so the refresh runs at the same time as the
                // window setup below.
                model.refreshAccount()
            }
        }
        // For example, " A, ,B" becomes the set {"A", "B"}: parts are trimmed and empty ones are
        // dropped.
        System.getProperty("lbt.favorites")?.let { csv ->
            model.change { it.copy(favorites = csv.split(",").map { s -> s.trim() }.filter { s -> s.isNotEmpty() }.toList()) }
        }
        // Unstar the selected list.
        if (System.getProperty("lbt.unstar") != null) model.change { it.unstarSelected() }
        // Open straight on a market, for the chart / stock-detail screenshots.
        System.getProperty("lbt.market")?.let { sym -> model.tab = Tab.Home; model.open = sym }
        // Stored unchanged; lbt.settings above may already have set shotScroll, and this value
        // replaces it.
        System.getProperty("lbt.shotScroll")?.let { model.shotScroll = it }
        // Show the favorites list in its full-screen (`full`) or reorder (`edit`) state.
        System.getProperty("lbt.view")?.let { v -> model.tab = Tab.Home; model.fullView = v == "full"; model.editFavorites = v == "edit" }
        // Open a local-only Automate screen, for the Sent confirmation and example demos.
        System.getProperty("lbt.automate")?.let { s ->
            model.tab = Tab.Automate
            model.automate = when {
                // The suffix is one-based: "example3" opens Example(2).
                s.startsWith("example") -> com.evvino.desktop.ui.AutomateStep.Example(s.removePrefix("example").toInt() - 1)
                s == "schedule" -> com.evvino.desktop.ui.AutomateStep.Schedule
                s == "sent" -> com.evvino.desktop.ui.AutomateStep.Sent("Alex")
                else -> com.evvino.desktop.ui.AutomateStep.Main
            }
        }
        // Post-purchase scenario file: the harness appends tokens as the simulated user taps things,
        // and each one runs through the post-purchase flow. Present only in the scene build.
        System.getProperty("lbt.demoCmdFile")?.let { path ->
            model.scope.launch {
                // Polls forever on the model's scope and runs each line of the file as one
                // command.
                val f = java.io.File(path)
                // Counts the lines already run, so a re-read of the whole file runs only the lines
                // added since the last pass.
                var seen = 0
                while (true) {
                    kotlinx.coroutines.delay(300)
                    // A failed read counts as no lines and leaves seen as it was, so polling
                    // simply tries again 300 ms later.
                    val lines = runCatching { f.readLines() }.getOrDefault(emptyList())
                    while (seen < lines.size) {
                        val cmd = lines[seen++].trim()
                        // Read again for each command, because earlier commands may change the
                        // current post-purchase flow.
                        val fl = model.postPurchaseEmail.flow
                        when (cmd) {
                            "emailok" -> fl?.emailSendResult(true)
                            "attachyes" -> if (fl?.attachYes() == true)
                                // Runs in its own coroutine so the polling loop keeps reading
                                // commands while the attach flow proceeds.
                                model.scope.launch { attachAfterPurchasePlan(model, fl) }
                            "back" -> fl?.back()
                            "close" -> fl?.close()
                            "stars" -> fl?.reviewTapped(true)
                            "maybelater" -> fl?.maybeLater()
                            "reviewclose" -> fl?.reviewClosed()
                            "reload" -> model.checkout.reload()
                            else -> if (cmd.startsWith("tab:"))
                                // For example, "tab:automate" selects Tab.Automate with case
                                // ignored; unknown names and other commands do nothing.
                                Tab.entries
                                    .firstOrNull { it.name.equals(cmd.removePrefix("tab:"), ignoreCase = true) }
                                    ?.let { tab -> model.tab = tab }
                        }
                    }
                }
            }
        }
        // Open the checkout sheet for the screenshot shoot, delayed so the base screen gets
        // captured first.
        System.getProperty("lbt.checkoutDemo")?.let { url ->
            model.scope.launch {
                // Falls back to 5000 ms when the delay property is missing or is not a whole
                // number.
                val ms = System.getProperty("lbt.checkoutDemoDelayMs")?.toLongOrNull() ?: 5000L
                kotlinx.coroutines.delay(ms)
                model.checkoutOpen(url)
            }
        }
        // Open a guide in the in-app viewer, for the screenshot shoot.
        System.getProperty("lbt.guide")?.let { path ->
            model.guides.open = path
            // Only the exact text "true" opens the guide in reading mode.
            model.guides.reading = System.getProperty("lbt.read") == "true"
        }
    }
    // The OS may pass a link as the first argument. If the app is already running, hand it off
    // to that instance and exit.
    val arg = args.firstOrNull()
    // When handOff returns true, main ends here and no window opens.
    if (AppLink.handOff(model.store, arg)) return
    // Keep the Windows registration pointing at this copy, in the background.
    com.evvino.desktop.WindowsIdentity.registerInBackground()
    applyLaunchAtLogin(model)
    application {
        // Adopt links forwarded from a second instance; see AppLinkInbox.
        val links = androidx.compose.runtime.remember { mutableStateOf<List<String?>>(listOf(arg)) }
        androidx.compose.runtime.DisposableEffect(Unit) {
            // Each forwarded link extends the list, which triggers recomposition; the hook is
            // cleared when the effect is disposed.
            com.evvino.desktop.ui.AppLinkInbox.deliver = { link -> links.value = links.value + link }
            onDispose { com.evvino.desktop.ui.AppLinkInbox.deliver = null }
        }
        // A scene build picks the window size its screenshot destination asks for; a real
        // build always opens at the app's own default.
        val shotSize = if (ephemeral) ui_shots.ShotWindowSize.forDest(System.getProperty("lbt.shotDest")) else null
        // Every entry after the launch argument is passed to AppLink.handOff with the store.
        links.value.drop(1).forEach { AppLink.handOff(model.store, it) }
        // A new list value changes the key, so the window and all the state remembered inside it
        // are created again.
        key(links.value) { // each delivered set opens a fresh window
        // The tray, the card window and the main window around AppRoot.
        mainContent(model, arg, ephemeral, shotSize)
        } // end key
    }
}

/** A packaged first start registers launch at login once; an enabled entry gets the login argument. */
internal fun applyLaunchAtLogin(model: DesktopModel) {
    if (!model.saved.loginDefaultDone && LaunchAtLogin.applyDefault(false)) model.change { it.copy(loginDefaultDone = true) }
    LaunchAtLogin.refreshEntry()
}

@androidx.compose.runtime.Composable
private fun rememberMinute(): java.time.Instant {
    // Holds the time read at first composition until the effect below updates it.
    val now = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(java.time.Instant.now()) }
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // Refreshes every 30 seconds, so a reader is at most about half a minute behind and
        // recomposes about twice a minute.
        tickMinute(now)
    }
    return now.value
}

/*
 * Routes tray-menu ids and window events into a shared DesktopModel and three pieces of Compose
 * state: a visibility flag, a front counter and a nullable card code. Command handlers change
 * model fields such as tab, open, showUpgrade and saved settings, then usually call showWindow.
 * showWindow makes the window visible and raises the counter, which windowContent watches to
 * restore and focus the frame. In this file those states are read and written only through the
 * small getter and setter helpers. The disposable effects attach host-specific hooks to the model
 * and detach them on disposal.
 */

/**
 * Prefixed ids carry their argument after the first colon, so "market:US" opens US on the Home
 * tab.
 */
internal fun handleMenuCommand(
    model: DesktopModel,
    shareText: String,
    applicationScope: ApplicationScope,
    visible: MutableState<Boolean>,
    front: MutableState<Int>,
    card: MutableState<String?>,
    id: String,
) {
    // Every id except rate is tracked under the text before the first colon, so "icon:x" is logged
    // as button "icon".
    if (id != "rate") {
        Stats.track("button_tapped", "button" to id.substringBefore(':'), "area" to "menu_bar")
    }
    when {
        id.startsWith("market:") || id.startsWith("next:") -> {
            model.tab = Tab.Home
            model.open = id.substringAfter(':')
            showWindow(visible, front)
        }
        id == "open" -> showWindow(visible, front)
        // Keeps the current card if one is set, else uses the first favorite, and falls back to
        // "US" when favorites are empty.
        id == "card" -> setCard(card, cardValue(card) ?: model.favorites.firstOrNull() ?: "US")
        id == "alerts" -> {
            // Both flags move together: if either one is on, both turn off, and only when both are
            // off do both turn on.
            val turnOn = !model.saved.alertFree && !model.saved.alertPro
            model.change {
                it.copy(
                    alertFree = turnOn,
                    alertPro = turnOn,
                )
            }
        }
        id == "countdown" -> model.change { it.copy(menuCountdown = !it.menuCountdown) }
        id == "share" -> Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(shareText), null)
        id == "rate" -> {
            model.rate("menu_bar")
            // The window is shown only if rating left the review open in the model.
            if (model.reviewOpen) showWindow(visible, front)
        }
        id == "website" -> model.browse("https://vendor.example")
        id == "settings" -> { model.tab = Tab.Account; showWindow(visible, front) }
        id == "upgrade" -> { Stats.setUpgradeSource("menu_bar"); model.tab = Tab.Account; model.showUpgrade = true; showWindow(visible, front) }
        id.startsWith("icon:") -> {
            val format = id.substringAfter(':')
            model.change { it.copy(menuIcon = format) }
            Stats.track("feature_used", "feature" to "menu_icon_changed", "format" to format)
        }
        id.startsWith("lang:") -> {
            val tag = id.substringAfter(':')
            model.change { saved -> saved.copy(language = tag) }
            // The language is applied before languageKey is bumped, because the bump rebuilds the
            // content under key() in windowContent.
            Languages.apply(tag)
            model.languageKey += 1
            Stats.track("feature_used", "feature" to "language_changed", "format" to tag)
        }
        // Toggles from the current launch-at-login state.
        id == "login" -> LaunchAtLogin.set(!LaunchAtLogin.isOn())
        id == "whatsnew" || id == "lee" -> { model.trayDialog = id; showWindow(visible, front) }
        id == "quit" -> applicationScope.exitApplication()
    }
}

private fun openCode(
    model: DesktopModel,
    code: String,
    card: MutableState<String?>,
    visible: MutableState<Boolean>,
    front: MutableState<Int>,
) {
    // Same steps as the market: menu branch, plus clearing any card first.
    setCard(card, null)
    model.tab = Tab.Home
    model.open = code
    showWindow(visible, front)
}

private fun openUpgrade(
    model: DesktopModel,
    card: MutableState<String?>,
    visible: MutableState<Boolean>,
    front: MutableState<Int>,
) {
    // Same steps as the upgrade menu branch, but it clears the card and sets no upgrade source.
    setCard(card, null)
    model.tab = Tab.Account
    model.showUpgrade = true
    showWindow(visible, front)
}

/**
 * Hides the window and locks the model once the window is closed to the tray.
 */
private fun onWindowClosed(model: DesktopModel, visible: MutableState<Boolean>) {
    Stats.leftApp()
    setVisible(visible, false)
    model.unlocked = false
}

// Only a macOS menu-bar host can ask the system for notification permission
private fun DisposableEffectScope.osNotificationsEffect(model: DesktopModel, host: TrayHost?): DisposableEffectResult {
    // Only a MacMenuBar host gives the model a request function; any other host sets it to null.
    model.requestOsNotifications = (host as? MacMenuBar)?.let { bar -> { done: (Boolean) -> Unit -> bar.requestNotifications(done) } }
    // Clearing it on dispose means the model keeps no function pointing into the bar after the
    // effect ends.
    return ModelOsNotificationsDisposable(model)
}

private fun DisposableEffectScope.hostDisposeEffect(host: TrayHost?): DisposableEffectResult =
    TrayHostDisposable(host)

@Composable
private fun FrameWindowScope.windowContent(
    windowState: WindowState,
    openedSize: DpSize,
    model: DesktopModel,
    front: MutableState<Int>,
) {
    FirstWindowSize(windowState, window, openedSize)

    // Focus the window when it opens, and again each time it's reopened after
    // being closed
    LaunchedEffect(Unit) {
        window.toFront()
        window.requestFocus()
    }
    // Keyed on the counter, so each showWindow increment relaunches this effect; a value of 0 or
    // less does nothing.
    LaunchedEffect(frontValue(front)) {
        if (frontValue(front) > 0) {
            // A hidden compose window must be un-minimized and activated each
            // time it's brought back
            window.extendedState = JFrame.NORMAL
            window.toFront()
            window.requestFocus()
        }
    }

    // A language change rebuilds the whole content
    key(model.languageKey) {
        LbtTheme {
            Box {
                App(model)
                CheckoutOverlay(model)
            }
        }
    }
}

private fun visibleValue(visible: MutableState<Boolean>): Boolean = visible.value

private fun setVisible(visible: MutableState<Boolean>, value: Boolean) {
    visible.value = value
}

private fun cardValue(card: MutableState<String?>): String? = card.value

internal fun setCard(card: MutableState<String?>, value: String?) {
    card.value = value
}

internal fun frontValue(front: MutableState<Int>): Int = front.value

private fun setFront(front: MutableState<Int>, value: Int) {
    front.value = value
}

// Shows the window and bumps the counter that brings it to the front
internal fun showWindow(visible: MutableState<Boolean>, front: MutableState<Int>) {
    setVisible(visible, true)
    // Incrementing, rather than setting a flag, always gives the LaunchedEffect a new key, for
    // example 2 to 3. This happens even when the window is already visible.
    setFront(front, frontValue(front) + 1)
}

/*
 * Holds helpers that read and write a shared instant, mark a model's card as stayed, and run an
 * update install whose progress goes into a Compose state.
 */

/**
 * A value set through writeMinute is what a later read here returns.
 */
private fun readMinute(now: MutableState<Instant>): Instant = now.value

private fun writeMinute(now: MutableState<Instant>, instant: Instant) {
    now.value = instant
}

private fun markStayed(model: DesktopModel, stayed: Boolean) {
    // freeCard becomes "stayed" only when stayed is true.
    model.change { it.copy(freeCard = if (stayed) "stayed" else it.freeCard) }
}

// Marks the update as downloading, then maps the installer's result to the shown install state.
private fun installAvailableUpdate(
    installStatus: MutableState<InstallState?>,
    available: UpdateCheckResult.UpdateAvailable,
) {
    // This is set before the call, so Downloading shows until the callback overwrites it.
    installStatus.value = InstallState.Downloading
    installUpdate(available) { status ->
        installStatus.value =
            when (status) {
                UpdateInstallStatus.Unsupported -> InstallState.Store
                is UpdateInstallStatus.Failed -> InstallState.Failed(status.reason)
                    .also { System.err.println("update failed: ${status.reason}") }
            }
    }
}

/*
 * Private composable and state helpers around App. One draws an OK TextButton that records a tap
 * and then clears the model's message. Another shows a message string as plain text. Small getter
 * and setter pairs read and write MutableState holders for an update check result, an install
 * state and a Boolean flag. Several composables forward their two arguments to App unchanged.
 */

@Composable
private fun MessageOkButton(model: DesktopModel) {
    TextButton(
        onClick = remember(model) { {
            // The tap is recorded before the message is cleared.
            tapTag("message_ok", "message")
            model.message = null
        } },
        content = { Text("OK") },
    )
}

@Composable
private fun MessageText(msg: String) {
    Text(msg)
}

/**
 * Writing a MutableState value makes Compose recompose any code that reads it.
 */
private fun updateValue(update: androidx.compose.runtime.MutableState<com.evvino.desktop.update.UpdateCheckResult?>): com.evvino.desktop.update.UpdateCheckResult? = update.value
private fun setUpdate(update: androidx.compose.runtime.MutableState<com.evvino.desktop.update.UpdateCheckResult?>, result: com.evvino.desktop.update.UpdateCheckResult?) { update.value = result }
private fun installStatusValue(installStatus: androidx.compose.runtime.MutableState<InstallState>): InstallState = installStatus.value
private fun setInstallStatus(installStatus: androidx.compose.runtime.MutableState<InstallState>, state: InstallState) { installStatus.value = state }
/**
 * This and the other appLambda wrappers all pass model and checkUpdates straight through to App.
 */
@Composable
private fun appLambda7(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)
@Composable
private fun appLambda11(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)
@Composable
private fun appLambda17(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)
@Composable
private fun appLambda19(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)
@Composable
private fun appLambda22(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)
private fun whatsNewValue(whatsNew: androidx.compose.runtime.MutableState<Boolean>): Boolean = whatsNew.value
private fun setWhatsNew(whatsNew: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { whatsNew.value = value }
@Composable
private fun appLambda33(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)

/*
 * Builds the whole desktop window from one composable by walking an ordered chain of early
 * returns: lock screen, open post-purchase flow, walkthrough, harness card, coupon card, day-three
 * card, then the upgrade card. Only when none of these applies does it draw the What's New and
 * feedback dialogs, the update banner, the current tab with its slideover, and the review overlay.
 * Effects keyed on Unit run once each time they enter composition: the update check, the periodic
 * stats flush, trial and offer setup, and a delayed feedback prompt. Effects placed below an early
 * return do not start while that return is taken.
 */

// The main window: decides which dialogs, flows and banners to show for the model.
@Composable
fun App(model: DesktopModel, checkUpdates: Boolean = true) {
    // Starts as Disabled, so the banner has nothing to offer until a check finishes, and it stays
    // Disabled when checkUpdates is false.
    val updateState = remember { mutableStateOf<UpdateCheckResult>(UpdateCheckResult.Disabled) }
    // Where an install the user started has got to: Downloading, Store, or Failed.
    val installStatus = remember { mutableStateOf<InstallState?>(null) }
    if (checkUpdates) {
        // Sits above every early return, so the check starts even while the lock screen or
        // walkthrough is showing.
        LaunchedEffect(Unit) {
            // A version that doesn't parse skips the check.
            val current = Version.parse(APP_VERSION) ?: return@LaunchedEffect
            updateState.value = defaultUpdateChecker(current).checkForUpdate()
        }
    }
    // Returning here keeps every effect below from launching, so trial setup, stats flushing and
    // launch counting wait until the lock is lifted.
    if (model.lockNeeded) { LockScreen(model); return }
    // An open post-purchase flow takes over the window: its review page, or
    // the after-purchase screen.
    val flow = model.postPurchaseEmail.flow?.takeIf { model.postPurchaseEmail.open }
    if (flow != null) {
        if (flow.reviewOpen) ReviewPage(model, close = flow::reviewClosed)
        else AfterPurchaseScreen(model, flow, onDone = { model.postPurchaseEmail.close() })
        return
    }
    // First launch shows the walkthrough; then the forced upgrade card if a
    // persisted free card is still unpaid.
    if (!model.saved.welcomeDone) { Walkthrough(model) { model.walkthroughStayedOnFree = it }; return }
    // Keyed on freeCard, so it runs again when the card changes. Clearing freeCard first means the
    // rerun sees null and does nothing, which forces the upgrade card once per stored card. A user
    // with Pro keeps the card untouched.
    LaunchedEffect(model.saved.freeCard) {
        if (model.saved.freeCard != null && !model.hasAnyPro) {
            model.change { it.copy(freeCard = null) }
            model.tab = Tab.Account
            model.showUpgrade = true
        }
    }
    // Flush buffered usage events on a 5-minute cadence while open.
    LaunchedEffect(Unit) {
        // The loop ends only when this effect is cancelled. That happens when a later
        // recomposition returns early above it; on re-entry it restarts with an immediate flush.
        while (true) { Stats.flush(); delay(5 * 60_000) }
    }
    // The trial begins once the window opens past the first-launch flow.
    LaunchedEffect(Unit) {
        // The steps below run in order inside this one coroutine, each time the effect enters
        // composition past the walkthrough.
        model.beginTrial()
        // Harness-only: force an upgrade card via the `lbt.showUpgrade`
        // property, honoured only against a local backend.
        if (Api.defaultBase.startsWith("http://127.0.0.1:"))
            // Unknown values set debugUpgrade to null. An absent property leaves it unchanged.
            System.getProperty("lbt.showUpgrade")?.let { st ->
                model.debugUpgrade = when (st) {
                    "first" -> UpgradeStep.FirstOffer
                    "trial" -> UpgradeStep.ReverseTrial
                    "ended" -> UpgradeStep.DayThree
                    "declined" -> UpgradeStep.Declined
                    "breakdown" -> UpgradeStep.Breakdown
                    else -> null
                }
            }
        // Load prices once per launch for the coupon offer.

        // The coupon card turns on only while the price table still lists an
        // offer25 coupon.
        model.loadPrices()
        // All four conditions must hold. The last argument to firstOfferAvailable is false when
        // the desktop table built from model.prices has an empty offer25, for example right after
        // loadPrices leaves no coupon listed.
        if (model.saved.trialOfferShown && !model.hasAnyPro
            && model.saved.trialEndsAt == null
            && RevenueFlow.firstOfferAvailable(
                model.saved.trialOfferSeen,
                RevenueFlow.desktopTable(
                    model.prices, true
                ).offer25.isNotEmpty()))
            model.offerCard = true
        // A lapsed trial escalates on its own on day three.
        if (model.dayThreeDue()) model.dayThreeCard = true
        // Report an ended trial.
        model.reportTrialEnded()
        // Count this launch and stamp its time.
        model.change { it.copy(launchCount = it.launchCount + 1, lastOpenAt = System.currentTimeMillis()) }
    }
    // A harness-forced upgrade card renders on its own; dismissing it clears
    // the harness flag.
    model.debugUpgrade?.let { step ->
        UpgradeFlow(model, step) { model.debugUpgrade = null }
        return
    }
    // The coupon card takes over the whole window.
    if (model.offerCard) {
        UpgradeFlow(model, UpgradeStep.FirstOffer) { model.offerCard = false }
        return
    }
    // Day-three escalation takes over the window the same way.
    if (model.dayThreeCard) {
        UpgradeFlow(model, UpgradeStep.DayThree) { model.dismissDayThree() }
        return
    }
    // Without a tapped reason the card opens at the declined step.
    if (model.showUpgrade) {
        val reason = model.upgradeReason
        // A tapped reason is carried into the Tapped step. For example, upgradeReason null gives
        // Declined.
        val step = if (reason == null) {
            UpgradeStep.Declined
        } else {
            UpgradeStep.Tapped(reason)
        }
        // Both fields are cleared so the next open without a new reason starts at Declined.
        UpgradeFlow(model, step) { model.showUpgrade = false; model.upgradeReason = null }
        return
    }
    // What's New shows when due (or when forced by the `lbt.showWhatsNew`
    // property against a local backend); dismissing it closes the dialog.
    val whatsNew = remember {
        // remember evaluates this once per composition entry, so whatsNewDue becoming true later
        // does not reopen the dialog. The dialog draws on top of the window below rather than
        // replacing it.
        mutableStateOf(
            whatsNewDue(model) ||
                (System.getProperty("lbt.showWhatsNew") != null &&
                    Api.defaultBase.startsWith("http://127.0.0.1:"))
        )
    }
    if (whatsNew.value) WhatsNewDialog(model, force = true) { whatsNew.value = false }

    // Ask for feedback once launch has settled, when FeedbackPlan says it's
    // due and no dialog or card of ours is open.
    LaunchedEffect(Unit) {
        // After the wait, busy is read at that moment, so a card or dialog opened during the six
        // seconds suppresses the ask.
        delay(6000) // let launch settle
        // This is a snapshot taken before change. The launch count reported to Stats is the
        // snapshot value.
        val sv = model.saved
        val busy = whatsNew.value || model.offerCard || model.dayThreeCard ||
            model.showUpgrade || model.trayDialog != null || model.reviewOpen
        if (!busy && FeedbackPlan.due(
                sv.launchCount, sv.feedbackAsked, sv.feedbackAskedAt,
                sv.feedbackState, System.currentTimeMillis()
            )
        ) {
            // For example, feedbackAsked 1 gives count 2. feedbackFirstAt is stamped only while it
            // is still 0L, so it keeps the first ask's time.
            val count = sv.feedbackAsked + 1
            model.change {
                it.copy(
                    feedbackAsked = count,
                    feedbackAskedAt = System.currentTimeMillis(),
                    feedbackFirstAt = if (it.feedbackFirstAt == 0L) System.currentTimeMillis() else it.feedbackFirstAt,
                )
            }
            Stats.track("feedback_asked",
                "count" to count,
                "from_screen" to feedbackFromScreen(
                    Stats.prevScreenId, model.tab.name.lowercase()
                ),
                "launch" to sv.launchCount
            )
            // The when below turns this value into the via-ask feedback dialog.
            model.trayDialog = "leeask"
        }
    }

    // Any other value, including null, shows no tray dialog.
    when (model.trayDialog) {
        "leeask" -> LeeFeedbackDialog(model, asked = true) { model.trayDialog = null }
        "lee" -> LeeFeedbackDialog(model) { model.trayDialog = null }
        "whatsnew" -> WhatsNewDialog(model, force = false) { model.trayDialog = null }
    }
    // CompositionLocalProvider gives every screen the current model without
    // threading it through each composable. Box lets the review page render
    // over the whole window, update banner included.
    Box(Modifier.fillMaxSize()) {
    Column(Modifier.fillMaxSize()) {
        // The update banner, with the status of an install the user started.
        val status = installStatus.value
        // Failed is matched with is because it is a class carrying data. The other two states are
        // singletons.
        val statusHint = when (status) {
            null -> null
            InstallState.Downloading -> stringResource(Res.string.update_downloading)
            InstallState.Store -> stringResource(Res.string.update_store)
            is InstallState.Failed -> stringResource(Res.string.update_failed)
        }
        // The banner's chosen result is handed, together with the state holder, to installState.
        // The status hint above reads from that same holder.
        UpdateBanner(updateState.value, statusHint) { result ->
            installAvailableUpdate(installStatus, result)
        }
        val base = LocalDensity.current
        // The base density is kept and only the font scale is replaced by model.saved.textScale,
        // so text grows while layout sizes do not.
        CompositionLocalProvider(
            LocalModel provides model,
            LocalDensity provides Density(base.density, model.saved.textScale),
        ) {
            // The selected tab's screen, with the side rail (see AppContent).
            AppContent(model)
        }
    }
    // The review page renders over everything else in the window.
    if (model.reviewOpen) ReviewPage(model) { model.reviewOpen = false }
    } // Box
    // This is placed after the Box and outside the provider. Both dismissing and pressing the
    // button clear message, which closes the dialog. Local messages resolve a string resource;
    // server messages show their text as sent.
    model.message?.let { m ->
        val text = when (m) {
            is Message.Local -> stringResource(m.res)
            is Message.Server -> m.text
        }
        AlertDialog(
            onDismissRequest = { model.message = null },
            confirmButton = { TextButton(onClick = { model.message = null }) { Text(stringResource(Res.string.ok)) } },
            title = { },
            text = { Text(text, style = androidx.compose.material3.MaterialTheme.typography.bodyMedium) },
        )
    }
}

/*
 * Turns a DesktopModel and the current instant into a TrayView: title text, tooltip, an ordered
 * list of menu rows, the share text and the icon choice. It also holds small helpers that return
 * edited copies of Saved. trayView builds its rows top to bottom: next-up, followed markets,
 * toggles, language, feedback links and quit. It inserts the Pro row and a separator at the front
 * only at the end. Market status text comes from trayStatus, which adds the 300-second grace only
 * when Pro covers that market. Both functions call stringResource, so they must run inside
 * composition.
 */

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
        rows.add(TrayRow("next:${next.market}", stringResource(Res.string.tray_next_up, m.label(next.market)), detail = detail, icon = "clock", bold = true, ready = ready))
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
        rows.add(TrayRow("market:$code", m.label(code), icon = "star", detail = detail, ready = ready))
    }
    // The separator is added only when markets were listed, so an empty list leaves no extra
    // divider.
    if (m.favorites.isNotEmpty()) rows.add(TrayRow())
    rows.add(TrayRow("open", stringResource(Res.string.tray_open), icon = "macwindow"))
    // Alerts reads "on" if either kind will fire.
    rows.add(TrayRow("alerts", stringResource(Res.string.tray_alerts), checked = m.saved.alertFree || m.saved.alertPro, icon = "bell"))
    rows.add(TrayRow("countdown", stringResource(Res.string.tray_countdown), checked = m.saved.menuCountdown, icon = "clock"))
    // Menu-bar icon choice is only offered with Pro.
    val freeIcon = if (m.hasAnyPro) m.saved.menuIcon else "app"
    if (m.hasAnyPro) {
        rows.add(TrayRow(
            id = "menuicon",
            text = stringResource(Res.string.tray_menu_icon),
            detail = stringResource(if (freeIcon == "black") Res.string.tray_icon_black else Res.string.tray_icon_app),
            icon = "photo",
            children = listOf(
                TrayRow("icon:app", stringResource(Res.string.tray_icon_app), checked = freeIcon == "app"),
                TrayRow("icon:black", stringResource(Res.string.tray_icon_black), checked = freeIcon == "black"),
            ),
        ))
    }
    // Language — the tick follows the resolved language.
    val currentLang = Languages.current(m.saved.language)
    rows.add(TrayRow("language", stringResource(Res.string.tray_language), icon = "globe.americas", children = Languages.all.map {
        TrayRow("lang:${it.tag}", it.name, checked = it.tag == currentLang)
    }))
    // Shown only where LaunchAtLogin is available. The tick reads isOn() live on each build rather
    // than a saved flag.
    if (LaunchAtLogin.available) rows.add(TrayRow("login", stringResource(Res.string.tray_launch_login), checked = LaunchAtLogin.isOn(), icon = "power.circle"))
    rows.add(TrayRow()) // separator
    // Rating, sharing and feedback items.
    rows.add(TrayRow("rate", "⭐ " + rateText()))
    rows.add(TrayRow("share", stringResource(Res.string.pf_share), icon = "square.and.arrow.up"))
    rows.add(TrayRow("lee", stringResource(Res.string.send_lee_feedback), icon = "bubble.left"))
    rows.add(TrayRow("website", websiteRowText(), icon = "globe"))
    rows.add(TrayRow()) // separator
    rows.add(TrayRow("whatsnew", stringResource(Res.string.pf_whats_new), icon = "sparkles"))
    rows.add(TrayRow("settings", stringResource(Res.string.tray_settings), icon = "gearshape"))
    rows.add(TrayRow()) // separator
    rows.add(TrayRow("quit", stringResource(Res.string.tray_quit), icon = "power"))
    // The Pro row near the top: a status line while Pro or the trial runs,
    // an upgrade row otherwise.
    val pro = if (!m.hasAnyPro) {
        // With no Pro on any market, the top row offers an upgrade instead of a status line.
        TrayRow("upgrade", stringResource(Res.string.tray_upgrade), icon = "crown", bold = true)
    } else {
        // Null days left yields the plain Pro text. A value of 1 uses the singular string, and any
        // other count, such as 5, is passed into the plural string.
        val left = m.trialDaysLeft()
        val proText = when {
            left == null -> stringResource(Res.string.tray_pro)
            left == 1 -> stringResource(Res.string.tray_pro_day_left)
            else -> stringResource(Res.string.tray_pro_days_left, left)
        }
        TrayRow("status", proText, icon = "checkmark.seal", bold = true)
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
    return s.copy(favorites = f.split(","), welcomeDone = true, whatsNewSeen = APP_VERSION)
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

/*
 * Builds the desktop app's whole composition: a main window, a card window that is shown only on
 * demand, and a tray host. The `visible`, `card` and `front` state holders are created once. They
 * are passed to the tray action, the card window callbacks and the effects, so any of them can
 * show or hide the main window or open or close a card. The tray view is rebuilt each minute tick
 * or language change, and every new view relaunches `trayViewEffect`.
 */

/**
 * The application content: sets up the tray host, the card window opened from a link or the tray,
 * the startup effects and the main application window.
 */
@Composable
private fun ApplicationScope.mainContent(model: DesktopModel, link: String?, local: Boolean, shotSize: ui_shots.ShotWindowSize.Size?) {
    // The main window starts hidden when the app was opened with a card link or by the login entry.
    val visible = remember { mutableStateOf(link != LaunchAtLogin.ARG && link?.let { AppLink.cardMarket(it) } == null) }
    // Parsed from the same link that decides `visible`, so at start a parsed card link opens the
    // card window and hides the main window.
    val card = remember { mutableStateOf(link?.let { AppLink.cardMarket(it) }) }
    val front = remember { mutableStateOf(0) }
    val now = rememberMinute()
    // `key(model.languageKey)` drops the state remembered inside `trayView` whenever the language
    // key changes, so the view is rebuilt in the new language.
    val view = key(model.languageKey) { trayView(model, now) }
    val shareText = rememberUpdatedState(view.shareText)
    val brand = stringResource(Res.string.app_name)
    // Remembered without keys, so the host is created only once, on first composition.
    val host = remember {
        TrayHost.create { id -> handleMenuCommand(model, shareText.value, this@mainContent, visible, front, card, id) }
    }
    // With no tray there is nothing to reopen a hidden window from, so it is shown (see
    // TrayHost.create).
    LaunchedEffect(host) { if (host == null && !visible.value) showWindow(visible, front) }

    LaunchedEffect(Unit) { startHotkeyAndLinks(model, card, visible, front) }

    // The card window exists only while `card` holds a code, and its first callback closes it by
    // setting `card` back to null.
    card.value?.let { code ->
        CardWindow(
            model,
            code,
            { card.value = null },
            { openCode(model, code, card, visible, front) },
            { openUpgrade(model, card, visible, front) },
        )
    }

    LaunchedEffect(view) { showTrayView(host, view) }
    // `host` never changes after creation, so this effect and the next each run once and dispose
    // with the composition.
    DisposableEffect(host) { osNotificationsEffect(model, host) }
    DisposableEffect(Unit) { hostDisposeEffect(host) }
    LaunchedEffect(Unit) { runRefreshLoop(model) }

    // A scene file is only honoured for local runs.
    System.getProperty("lbt.sceneFile")?.let { if (local) it else null }?.let { path ->
        LaunchedEffect(Unit) { syncSceneFile(path, model) }
    }

    LaunchedEffect(Unit) { alertLoop(model, host) }

    // Against a local API the window height can be overridden with lbt.height.
    val height = if (Api.defaultBase.startsWith("http://127.0.0.1:")) {
        System.getProperty("lbt.height")?.toIntOrNull()
    } else {
        null
    }
    // For example, `lbt.height=900` keeps the initial width with a height of 900 dp, while a
    // missing or non-numeric value leaves `WindowSizing.initial` unchanged.
    // A scene build's screenshot size, when it asked for one, wins over both.
    val openedSize = shotSize?.let { DpSize(it.width.dp, it.height.dp) }
        ?: height?.let { DpSize(WindowSizing.initial.width, it.dp) } ?: WindowSizing.initial
    val windowState = rememberWindowState(size = openedSize)

    Window(
        // Without a tray a hidden window could not be reached again, so closing quits.
        onCloseRequest = if (host != null) { { onWindowClosed(model, visible) } } else ExitApplication(this),
        state = windowState,
        visible = visible.value,
        title = brand,
        icon = com.evvino.desktop.ui.AppIcon(),
    ) {
        // Real window metrics for the responsive layout.
        val density = LocalDensity.current
        // Passes the container's pixel width, density and font scale to the layout through
        // LocalWindowMetrics.
        CompositionLocalProvider(
            com.evvino.desktop.ui.LocalWindowMetrics provides com.evvino.desktop.ui.WindowMetricsValue(
                widthPx = androidx.compose.ui.platform.LocalWindowInfo.current.containerSize.width,
                density = density.density,
                fontScale = density.fontScale,
            )
        ) {
        // Links opened from inside the app go to the model's browser launcher.
        AppRoot(model = model, onOpenLink = { url -> model.browse(url) }) {
        // The content receives `openedSize` as well as the live window state, so it can compare
        // the current size with the size the window opened at.
        windowContent(windowState, openedSize, model, front)
        }
        }
    }
}

/*
 * Composes the desktop main area and loads each tab's data. A LaunchedEffect keyed on the model's
 * tab calls tabEffect, which asks DesktopModel to load what that tab shows, while AppContent draws
 * the matching screen. Both functions read the same DesktopModel, so its tab drives both loading
 * and display.
 */

// Loads the data the newly selected tab needs.
private fun tabEffect(m: DesktopModel) {
    when (m.tab) {
        Tab.Home -> {
            m.ensureIndicators()
            m.refreshPortfolio()
        }
        Tab.Automate -> {
            m.reloadPlans()
            m.loadPlanLeadRows()
            m.loadPlanContracts()
            m.loadSignupRequirements()
            m.loadAutomationAlerts()
        }
        Tab.Account -> Unit
        Tab.Guides -> Unit
    }
    // This check runs after the per-tab branch and apart from it, so when both conditions hold,
    // loadPlanLeadRows runs again even if the Automate branch already called it.
    if (m.onAutomate && m.gated(Permission.PAPER_ORDERS)) {
        m.loadPlanLeadRows()
    }
}

// Main content area: the tab effect, the side rail (hidden on the account tab)
// and the screen for the selected tab.
@Composable
private fun AppContent(model: DesktopModel) {
    Column(Modifier.fillMaxSize()) {
        val tab = model.tab
        // Keyed on tab, so tabEffect runs on first composition and each time the tab changes, not
        // on every recomposition.
        LaunchedEffect(tab) { tabEffect(model); trackScreenOpened(model) }
        Row(Modifier.weight(1f)) {
            if (model.tab != Tab.Account) SideRail(model)
            // The weight gives the selected screen all the width the side rail leaves, or the full
            // width when the rail is hidden.
            Box(Modifier.weight(1f)) {
                when (model.tab) {
                    Tab.Home -> HomeScreen(model)
                    Tab.Automate -> AutomateScreen(model)
                    Tab.Guides -> GuidesScreen(model)
                    Tab.Account -> AccountScreen(model)
                }
            }
        }
    }
}
