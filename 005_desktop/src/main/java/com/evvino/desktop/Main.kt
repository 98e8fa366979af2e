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

import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.evvino.core.Api
import com.evvino.core.ServerText
import com.evvino.core.StoreShotClock
import kotlinx.coroutines.launch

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
            model.change { it.copy(favorites = csv.split(",").map { s -> s.trim() }.filter { s -> s.isNotEmpty() }.toSet()) }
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
                                model.scope.launch { attachYesFlow(model, fl) }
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
        val shotSize = if (ephemeral) ui_shots.ShotWindowSize.forHasRank(System.getProperty("lbt.shotDest")) else null
        // Every entry after the launch argument is passed to AppLink.handOff with the store.
        links.value.drop(1).forEach { AppLink.handOff(model.store, it) }
        // A new list value changes the key, so the window and all the state remembered inside it
        // are created again.
        key(links.value) { // each delivered set opens a fresh window
        Window(
            onCloseRequest = ::exitApplication,
            title = "Little Bird",
            icon = com.evvino.desktop.ui.AppIcon(),
            state = if (shotSize == null) androidx.compose.ui.window.rememberWindowState()
                    else androidx.compose.ui.window.rememberWindowState(
                        size = androidx.compose.ui.unit.DpSize(shotSize.width.dp, shotSize.height.dp)),
        ) {
            // Real window metrics for the responsive layout.
            val density = androidx.compose.ui.platform.LocalDensity.current
            // Passes the container's pixel width, density and font scale to the layout through
            // LocalWindowMetrics.
            androidx.compose.runtime.CompositionLocalProvider(
                com.evvino.desktop.ui.LocalWindowMetrics provides com.evvino.desktop.ui.WindowMetricsValue(
                    widthPx = androidx.compose.ui.platform.LocalWindowInfo.current.containerSize.width,
                    density = density.density,
                    fontScale = density.fontScale,
                )
            ) {
            // Links opened from inside the app go to openBrowser.
            AppRoot(model = model, onOpenLink = { url -> openBrowser(url) })
            }
        }
        } // end key
    }
}

@androidx.compose.runtime.Composable
private fun rememberMinute(): java.time.Instant {
    // Holds the time read at first composition until the effect below updates it.
    val now = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(java.time.Instant.now()) }
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // Refreshes every 30 seconds, so a reader is at most about half a minute behind and
        // recomposes about twice a minute.
        while (true) { now.value = java.time.Instant.now(); kotlinx.coroutines.delay(30_000) }
    }
    return now.value
}
