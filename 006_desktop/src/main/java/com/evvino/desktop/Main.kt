/*
 * Starts a desktop app that keeps running in the system tray after its window is closed, with one
 * DesktopModel shared by the tray, the background jobs and every screen. main reads JVM system
 * properties first, because they pick the API base, the store folder, the starting tab and the
 * loopback-only hooks, and all of these change the model before the first composition. The
 * application block then sets up a tray whose tooltip counts down to the next free market, a
 * refresh of the schedule every 25 minutes, a reminder check every minute, and a window that hides
 * to the tray instead of quitting. App draws its layers in a fixed order: lock screen, first-run
 * welcome, then the free card and what's-new overlays, then the update banner, the navigation rail
 * and the chosen tab, with a message dialog on top.
 */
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Tray
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberTrayState
import com.evvino.core.Api
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_name
import com.evvino.desktop.generated.resources.ok
import com.evvino.desktop.generated.resources.tab_account
import com.evvino.desktop.generated.resources.tab_alerts
import com.evvino.desktop.generated.resources.tab_home
import com.evvino.desktop.generated.resources.tab_markets
import com.evvino.desktop.generated.resources.tray_open
import com.evvino.desktop.generated.resources.tray_quit
import com.evvino.desktop.generated.resources.tray_tooltip
import com.evvino.desktop.generated.resources.update_downloading
import com.evvino.desktop.generated.resources.update_failed
import com.evvino.desktop.generated.resources.update_store
import com.evvino.desktop.ui.AreYouSure
import com.evvino.desktop.ui.LbtTheme
import com.evvino.desktop.ui.LockScreen
import com.evvino.desktop.ui.ProPage
import com.evvino.desktop.ui.YoureOnFree
import com.evvino.desktop.ui.WhatsNewDialog
import com.evvino.desktop.ui.Welcome
import com.evvino.desktop.ui.HomeScreen
import com.evvino.desktop.ui.MarketsScreen
import com.evvino.desktop.ui.AlertsScreen
import com.evvino.desktop.ui.AccountScreen
import com.evvino.desktop.ui.shortCountdown
import com.evvino.desktop.ui.whatsNewDue
import com.evvino.desktop.update.UpdateBanner
import com.evvino.desktop.update.UpdateCheckResult
import com.evvino.desktop.update.UpdateInstallStatus
import com.evvino.desktop.update.Version
import com.evvino.desktop.update.defaultUpdateChecker
import com.evvino.desktop.update.installUpdate
import java.io.File
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

// App version, compared against the latest release by the update check.
const val APP_VERSION = "1.0.0"

// Entry point for the windowed (Compose) desktop app.
fun main() {
    // -Dlbt.api points the API at a local server before Api.defaultBase is read anywhere.
    // Loopback only.
    System.getProperty("lbt.api")?.let { if (it.startsWith("http://127.0.0.1:")) Api.defaultBase = it }
    // -Dlbt.dir=<path> points the store at an isolated dir, honoured only with a loopback API.
    val fixture = Api.defaultBase.startsWith("http://127.0.0.1:")
    // lbt.dir is read here but used only when fixture is true.
    val dir = System.getProperty("lbt.dir")
    // With a loopback lbt.api and -Dlbt.dir=<path>, the store lives in <path> and the folder is
    // created first. In any other case the property is ignored and the default model is built.
    val model = if (dir != null && fixture) DesktopModel(DesktopStore(File(dir).apply { mkdirs() }))
    else DesktopModel()
    // -Dlbt.tab lands on a screen. The hooks after it (-Dlbt.token signs in with a given token,
    // -Dlbt.favorites sets favorites, -Dlbt.market opens a market, -Dlbt.guide opens a guide)
    // are skipped unless the API is a loopback address.
    System.getProperty("lbt.tab")?.let { t ->
        Tab.entries.firstOrNull { it.name.equals(t, ignoreCase = true) }?.let { model.tab = it }
    }
    if (Api.defaultBase.startsWith("http://127.0.0.1:")) {
        // Stores the token and marks the model signed in directly. No sign-in call is made here.
        System.getProperty("lbt.token")?.let { model.store.token = it; model.signedIn = true }
        // Example: "a,b" gives two favorites. welcomeDone is also set, so the first-run screen is
        // skipped.
        System.getProperty("lbt.favorites")?.let { model.change { s -> s.copy(favorites = it.split(","), welcomeDone = true) } }
        // Runs after the lbt.tab hook, so it always forces the Markets tab over that choice.
        System.getProperty("lbt.market")?.let { model.tab = Tab.Markets; model.open = it }
        System.getProperty("lbt.guide")?.let {
            model.guides.open = it
            // Only the exact string "true" turns reading on. Any other value, or a missing
            // property, gives false.
            model.guides.reading = System.getProperty("lbt.read") == "true"
        }
    }
    application {
        // Controls whether the window is shown. The tray action and the Open item set it to true,
        // and closing the window sets it to false.
        var visible by remember { mutableStateOf(true) }
        // The tray is always around: closing the window hides it to the tray and keeps the app
        // running. Quit is explicit (tray menu).
        val trayState = rememberTrayState()
        // Live countdown in the tray tooltip, moved forward by a periodic tick.
        val tick = rememberMinute()
        // Read during composition, so it is worked out again on each tick, about every 30 seconds.
        // A null result makes the tooltip fall back to the app name.
        val nextFree = model.schedule.nextUp(model.favorites, tick)
        val brand = stringResource(Res.string.app_name)
        val trayItemOpen = stringResource(Res.string.tray_open)
        val trayItemQuit = stringResource(Res.string.tray_quit)
        // The countdown is measured from tick, not from the real time, so it can be up to 30
        // seconds stale.
        val trayTooltip = nextFree?.let { stringResource(Res.string.tray_tooltip, model.label(it.market), shortCountdown(it.freeAt, tick)) } ?: brand
        Tray(
            icon = painterResource("icon-tray.png"),
            state = trayState,
            tooltip = trayTooltip,
            onAction = { visible = true },
        ) {
            Item(trayItemOpen) { visible = true }
            // Quit in the tray menu is the only exit path here, because closing the window only
            // hides it.
            Item(trayItemQuit) { exitApplication() }
        }
        // Runs once for the life of the application. The recovery callback is set before the first
        // refresh, so a schedule recovered during that refresh is written back through change.
        LaunchedEffect(Unit) {
            model.onScheduleRecovered = { model.change { s -> s.copy(schedule = model.schedule.encode()) } }
            model.refreshSchedule()
            // runCatching swallows any failure from claimCore, so the loops below still start.
            runCatching { notifier.claimCore(model.favorites.toSet(), model.schedule.markets) }
            // 1,500,000 ms is 25 minutes. The first pass refreshes again right after the refresh
            // above.
            launch { while (true) { model.refreshSchedule(); kotlinx.coroutines.delay(1_500_000) } }
            launch {
                while (true) {
                    // The setting is checked again on each one-minute pass, so turning reminders
                    // on or off takes effect within a minute.
                    if (model.saved.reminders) {
                        val now = java.time.Instant.now().epochSecond
                        notifier.fireDueReminders(model.saved.lastNotifiedCore, model.favorites.toSet(), model.schedule.markets, now)
                        if (model.favorites.any { it in model.schedule.markets }) {
                            // Takes the start of the latest week that has already begun. Example:
                            // weeks starting at 100 and 200 with now at 250 give 200. If no week
                            // has begun yet, now is used. The value is saved only when at least
                            // one favorite is in the schedule's markets.
                            val start = model.schedule.weeks.lastOrNull { it.start.epochSecond <= now }?.start?.epochSecond ?: now
                            model.change { s -> s.copy(lastNotifiedCore = start) }
                        }
                    }
                    kotlinx.coroutines.delay(60_000)
                }
            }
        }
        // A separate effect, so the tray refresh runs alongside the endless loops above instead of
        // waiting behind them.
        LaunchedEffect(Unit) { model.refreshTray(trayState) }
        // The window stays in the composition while hidden, so its state and size survive being
        // sent to the tray.
        Window(
            onCloseRequest = { visible = false; model.unlocked = false }, // to tray, locked again
            state = remember { WindowState(size = DpSize(1080.dp, 760.dp)) },
            visible = visible,
            title = brand,
            icon = painterResource("icon-window.png"),
        ) {
            LbtTheme { App(model) }
        }
    }
}

// The current time, refreshed every 30 seconds.
@Composable
private fun rememberMinute(): Instant {
    var now by remember { mutableStateOf(Instant.now()) }
    // The loop ends when the caller leaves the composition. Because now is state, each update
    // recomposes every reader.
    LaunchedEffect(Unit) {
        while (true) {
            now = Instant.now()
            delay(30_000)
        }
    }
    return now
}

/**
 * Draws the gated layers in order. The early returns mean nothing after a gate is drawn until that
 * gate is passed. Pass checkUpdates = false to skip the network update check.
 */
@Composable
fun App(model: DesktopModel, checkUpdates: Boolean = true) {
    // Stays Disabled until the check finishes. It also stays Disabled if APP_VERSION does not
    // parse.
    var update by remember { mutableStateOf<UpdateCheckResult>(UpdateCheckResult.Disabled) }
    // null means no install has been tried. The banner's action sets it to Downloading, and the
    // install callback replaces that value.
    var installStatus by remember { mutableStateOf<InstallState?>(null) }
    if (checkUpdates) {
        LaunchedEffect(Unit) {
            Version.parse(APP_VERSION)?.let { installed ->
                update = defaultUpdateChecker(installed).checkForUpdate()
            }
        }
    }
    // App lock gates the whole app.
    if (model.lockNeeded) {
        // Anything remembered after this return is dropped while the lock is shown, so welcomePro
        // and sure start again as false after unlocking.
        LockScreen(model)
        return
    }
    var welcomePro by remember { mutableStateOf(false) }
    var sure by remember { mutableStateOf(false) }
    // First run: the welcome screen, optionally through the Pro page and its confirmation.
    if (!model.saved.welcomeDone) {
        // Set only when Welcome continues and the user has no Pro.
        if (welcomePro) {
            ProPage(
                model,
                onBack = { welcomePro = false; model.change { it.copy(welcomeDone = true) } },
                onNoThanks = { sure = true },
            )
            // Drawn over ProPage. Yes finishes the welcome and sets freeCard to "stayed", so the
            // "you're on Free" card follows.
            if (sure) AreYouSure(
                model,
                onNo = { sure = false },
                onYes = { sure = false; welcomePro = false; model.change { it.copy(welcomeDone = true, freeCard = "stayed") } },
            )
        } else Welcome(model) {
            // A user who already has Pro skips the Pro page and finishes the welcome at once.
            if (model.hasAnyPro) model.change { it.copy(welcomeDone = true) } else welcomePro = true
        }
        return
    }
    // The "you're on Free now" card until dismissed.
    model.saved.freeCard?.takeIf { !model.hasAnyPro }?.let { how ->
        YoureOnFree(model, reactivate = how == "ended",
            onChoosePro = { model.change { it.copy(freeCard = null) }; model.tab = Tab.Account; model.showUpgrade = true },
            onContinueFree = { model.change { it.copy(freeCard = null) } })
    }
    // "What's new", shown while due until dismissed.
    var whatsNew by remember { mutableStateOf(whatsNewDue(model)) }
    // whatsNewDue is read only on the first composition of this point. Dismissing the dialog
    // clears the flag for this composition only.
    if (whatsNew) com.evvino.desktop.ui.WhatsNewDialog(model, recap = true) { whatsNew = false }
    Column(Modifier.fillMaxSize()) {
        // The reason carried by a failure is not shown in the banner. It goes only to stderr.
        UpdateBanner(
            result = update,
            status = when (val s = installStatus) {
                null -> null
                InstallState.Downloading -> stringResource(Res.string.update_downloading)
                InstallState.Store -> stringResource(Res.string.update_store)
                is InstallState.Failed -> stringResource(Res.string.update_failed)
            },
        ) { result ->
            installStatus = InstallState.Downloading
            installUpdate(result) { status ->
                installStatus = when (status) {
                    is UpdateInstallStatus.Failed -> InstallState.Failed(status.reason).also {
                        // Also mirrored to stderr.
                        System.err.println("update failed: ${status.reason}")
                    }
                    // An Unsupported status shows the store message instead of an error.
                    UpdateInstallStatus.Unsupported -> InstallState.Store
                }
            }
        }
        Row(Modifier.fillMaxSize()) {
            NavigationRail {
            listOf(
                Triple(Tab.Home, stringResource(Res.string.tab_home), Icons.Filled.Home),
                Triple(Tab.Markets, stringResource(Res.string.tab_markets), Icons.Filled.Public),
                Triple(Tab.Alerts, stringResource(Res.string.tab_alerts), Icons.Filled.Notifications),
                Triple(Tab.Account, stringResource(Res.string.tab_account), Icons.Filled.AccountCircle),
            ).forEach { (tab, label, icon) ->
                // Switching tabs closes any open market and the upgrade screen.
                NavigationRailItem(
                    selected = model.tab == tab,
                    onClick = { model.tab = tab; model.open = null; model.showUpgrade = false },
                    icon = { Icon(icon, contentDescription = null) },
                    label = { Text(label) },
                )
            }
            }
            // The screen is picked only from model.tab. Opening a market or the upgrade view is
            // handled inside the screens through the model.
            when (model.tab) {
                Tab.Home -> HomeScreen(model)
                Tab.Markets -> MarketsScreen(model)
                Tab.Alerts -> AlertsScreen(model)
                Tab.Account -> AccountScreen(model)
            }
        }
    }
    // Placed after the Column, so the dialog is drawn over the whole app. Local messages are
    // looked up as string resources, and server messages are shown word for word.
    model.message?.let { m ->
        val text = when (m) {
            is Message.Local -> stringResource(m.res)
            is Message.Server -> m.text
        }
        // Both dismissing the dialog and pressing OK clear model.message, which removes the dialog
        // on the next recomposition.
        AlertDialog(
            onDismissRequest = { model.message = null },
            confirmButton = { TextButton(onClick = { model.message = null }) { Text(stringResource(Res.string.ok)) } },
            title = { Text(stringResource(Res.string.app_name)) },
            text = { Text(text) },
        )
    }
}
