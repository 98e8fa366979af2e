/*
 * The first-run walkthrough: the steps of Step in order (Video only where a first-run video can
 * play), each with the shared footer, then the main window. Continue on a step does that step's
 * job (terms acceptance on Welcome, the OS prompt on Alerts, the heard-from answer on Heard); the
 * last Continue marks the walkthrough done, this version's What's New seen and the home tour
 * pending, then hands over to the main window.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward5
import androidx.compose.material.icons.filled.Replay5
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.VideoWatch
import com.evvino.desktop.APP_VERSION
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.Tab
import com.evvino.desktop.VideoStore
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.alerts_intro_menu_bar
import com.evvino.desktop.generated.resources.alerts_intro_system_tray
import com.evvino.desktop.generated.resources.alerts_title_wt
import com.evvino.desktop.generated.resources.card_hotkey
import com.evvino.desktop.generated.resources.continue_button
import com.evvino.desktop.generated.resources.disclaimer
import com.evvino.desktop.generated.resources.heard_ai
import com.evvino.desktop.generated.resources.heard_friend
import com.evvino.desktop.generated.resources.heard_google
import com.evvino.desktop.generated.resources.heard_other
import com.evvino.desktop.generated.resources.heard_reddit
import com.evvino.desktop.generated.resources.heard_substack
import com.evvino.desktop.generated.resources.heard_title
import com.evvino.desktop.generated.resources.heard_x
import com.evvino.desktop.generated.resources.heard_youtube
import com.evvino.desktop.generated.resources.privacy_policy
import com.evvino.desktop.generated.resources.terms_of_service
import com.evvino.desktop.generated.resources.trial_see_plans
import com.evvino.desktop.generated.resources.video_poster
import com.evvino.desktop.generated.resources.walk_where
import com.evvino.desktop.generated.resources.wd_back
import com.evvino.desktop.generated.resources.wd_where_text
import com.evvino.desktop.generated.resources.wt_intro
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Footer sizes shared by the walkthrough steps and the legal page. */
object WalkthroughFooterSpec {
    /**
     * Caps the width of Continue and of each Heard answer.
     */
    val maxWidth: Dp = 420.dp
    val buttonHeight: Dp = 48.dp
}

/** The shared "not trade advice" line. */
@Composable
fun DisclaimerText() {
    Text(
        stringResource(Res.string.disclaimer),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
    )
}

/** The Heard answers: the value sent to the server and its label. */
private val heardOptions: List<Pair<String, StringResource>> = listOf(
    "google" to Res.string.heard_google,
    "youtube" to Res.string.heard_youtube,
    "reddit" to Res.string.heard_reddit,
    "x" to Res.string.heard_x,
    "substack" to Res.string.heard_substack,
    "ai" to Res.string.heard_ai,
    "friend" to Res.string.heard_friend,
    "other" to Res.string.heard_other,
)

/**
 * Where the walkthrough stands. [video] says whether the Video step is shown (a first-run video
 * can play here, or is still on its way).
 */
internal class WalkthroughState(
    private val m: DesktopModel,
    video: Boolean,
    private val onDone: (stayed: Boolean) -> Unit,
) {
    // The step list is all Step entries in declaration order, with Video removed when no video is
    // expected. index points into this list, so stats step numbers count only the steps actually
    // shown.
    val steps: List<Step> = Step.entries.filter { it != Step.Video || video }
    // Changed only by back, skipVideo and next. next never moves past lastIndex, so step stays in
    // range.
    var index by mutableStateOf(0)
        private set
    val step: Step get() = steps[index]

    // Gets the model's OS notification request, plus a callback that saves alertFree when that
    // path fires.
    val alerts = AlertsSetup(m.requestOsNotifications) { m.change { it.copy(alertFree = true) } }
    // Held here rather than in the Devices page, so form input survives leaving and returning to
    // that step.
    val devices = InstallLinkForm({ m.api }, "walkthrough", "walkthrough_devices")
    // Starts from the saved answer. It is written back to the model only when Continue leaves
    // Heard with a non-null value.
    var heard by mutableStateOf(m.saved.heardFrom)

    // Does nothing on the first step.
    fun back() { if (index > 0) index-- }

    /** Video ends on its own (played out, failed, or never came). */
    fun skipVideo() { if (step == Step.Video) index++ }

    /**
     * Continue: moves on at once, then does the left step's job. After the last step the
     * walkthrough ends.
     */
    suspend fun next() {
        // Captured before index moves, so the job that runs belongs to the page the user left.
        val left = step
        // The OS prompt (where there is one) fires while the Alerts page is still up.
        if (left == Step.Alerts) alerts.continueTapped()
        // Moving first makes the UI respond at once. On the last step finish, and therefore
        // onDone, runs before that step's own job below.
        if (index < steps.lastIndex) index++ else finish()
        // Only Welcome and Heard have jobs. Heard saves and reports the answer only if one was
        // picked, so skipping the question leaves the saved answer as it was.
        when (left) {
            Step.Welcome -> recordTermsAcceptance(m)
            Step.Heard -> heard?.let { v ->
                m.change { it.copy(heardFrom = v) }
                welcomeHeard(m, v)
            }
            else -> Unit
        }
    }

    private fun finish() {
        // The walkthrough offers no choice to stay on Free, so none is reported. A new user has
        // nothing new to be told about, and is shown around Home once.
        m.change { it.copy(welcomeDone = true, whatsNewSeen = APP_VERSION, homeTourPending = true) }
        // Pairs with the Stats.startTour call made when the walkthrough first composes.
        Stats.finishTour()
        onDone(false)
    }
}

/** Reports how the first-run video went: position, length, seeks and whether the controls were used. */
internal fun emitFirstRunVideo(
    watch: VideoWatch,
    now: MutableState<*>,
    length: MutableState<*>,
    back5: MutableState<*>,
    fwd5: MutableState<*>,
    engine: MutableState<FxIntroEngine?>,
    controls: MutableState<*>,
    reason: String,
) {
    // Marks the watch paused at the present time before watchedMs is read, so the reported figure
    // is taken after that call.
    watch.paused(System.currentTimeMillis())
    // The state values are sent as they are. "player" is "javafx" once an engine has been created
    // and "none" otherwise.
    Stats.track(
        "first_run_video",
        "reason" to reason,
        "watched_ms" to watch.watchedMs,
        "position_s" to now.value,
        "length_s" to length.value,
        "back5" to back5.value,
        "fwd5" to fwd5.value,
        "controls" to controls.value,
        "player" to if (engine.value != null) "javafx" else "none",
    )
}

/** The first-run walkthrough; [onDone] gets whether the user stayed on Free. */
@Composable
fun Walkthrough(model: DesktopModel, onDone: (stayed: Boolean) -> Unit) {
    // Built once. The video flag is true when the file is already available, or when this platform
    // has a key and the video is still expected. Later changes never add or remove the Video step.
    val state = remember {
        WalkthroughState(model, FirstRunVideoFile.available || (VideoStore.platformKey() != null && VideoStore.expected()), onDone)
    }
    // While set, the legal page replaces the whole walkthrough. Because state is remembered,
    // closing it returns the user to the same step.
    var legal by remember { mutableStateOf<LegalKind?>(null) }
    LaunchedEffect(Unit) { Stats.startTour() }
    // Runs on each index change with a 1-based step number. For example, index 0 on Welcome logs
    // step 1 and screen "walkthrough_welcome".
    LaunchedEffect(state.index) {
        Stats.step(state.index + 1)
        Stats.screen("walkthrough_" + state.step.name.lowercase())
    }
    // Launched in the model's scope, not a composition scope, so work after finish is not cut
    // short when onDone removes this screen.
    val next: () -> Unit = { model.scope.launch { state.next() } }
    // Null on the first step, which hides Back in the footer.
    val back: (() -> Unit)? = if (state.index > 0) state::back else null

    val kind = legal
    if (kind != null) {
        val title = stringResource(if (kind == LegalKind.Terms) Res.string.terms_of_service else Res.string.privacy_policy)
        LegalPage(kind, title) { legal = null }
        return
    }
    Surface(Modifier.fillMaxSize().testTag("walkthrough-${state.step.name.lowercase()}"), color = MaterialTheme.colorScheme.background) {
        when (state.step) {
            // skipVideo lets the video step move on by itself; it is ignored once the step has
            // already changed.
            Step.Video -> VideoStep(state::skipVideo) { WalkthroughFooter(back, onNext = next) }
            // The terms links set legal, which swaps in the legal page on the next composition.
            Step.Welcome -> FirstScreenNew(model) {
                WalkthroughFooter(back, onNext = next) { FirstScreenTerms { legal = it } }
            }
            Step.Alerts -> {
                val demo = rememberAlertsDemo(active = true)
                StepPage(footer = {
                    WalkthroughFooter(back, enabled = state.alerts.continueEnabled, onNext = next) {
                        AlertsTurnOnAction(state.alerts)
                        AlertsMaybeLater(state.alerts)
                        AlertsDeniedNote(state.alerts)
                    }
                }) {
                    StepTitle(stringResource(Res.string.alerts_title_wt))
                    // A null os.name becomes empty, which falls to the system tray text.
                    val mac = System.getProperty("os.name").orEmpty().lowercase().contains("mac")
                    StepText(stringResource(if (mac) Res.string.alerts_intro_menu_bar else Res.string.alerts_intro_system_tray))
                    Box {
                        AlertsHero(demo, demo::replay)
                        AlertsBanner(demo)
                    }
                }
            }
            Step.Guides -> {
                // Remembered inside this branch, so leaving the step drops these values and
                // returning starts on tab 0 with no card open.
                var tab by remember { mutableStateOf(0) }
                var tile by remember { mutableStateOf<GuideTile?>(null) }
                Box(Modifier.fillMaxSize()) {
                    StepPage(footer = { WalkthroughFooter(back, onNext = next) }) {
                        GuidesBody(tab, { tab = it }, { tile = it })
                    }
                    // The card is drawn over the page in the same Box, using the cards of the
                    // current tab.
                    tile?.let { GuideTileCard(it, guideCards[tab]) { tile = null } }
                }
            }
            Step.Where -> StepPage(footer = { WalkthroughFooter(back, onNext = next) }) {
                Image(
                    painterResource(Res.drawable.walk_where), null,
                    Modifier.widthIn(max = 560.dp).fillMaxWidth().height(280.dp),
                    contentScale = ContentScale.Fit,
                )
                // Combine the WHERE line with the hotkey tip in one text block.
                Text(
                    text = buildString {
                        append(stringResource(Res.string.wd_where_text))
                        append("\n")
                        append(stringResource(Res.string.card_hotkey))
                    },
                    fontSize = 17.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
            }
            // Uses its own lazy list with the footer below it instead of StepPage, so the export
            // items are laid out lazily.
            Step.Exports -> Column(Modifier.fillMaxSize()) {
                LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 24.dp)) { exportsItems(model) }
                WalkthroughFooter(back, onNext = next)
            }
            // The form state comes from WalkthroughState, so its contents outlive this page.
            Step.Devices -> DevicesStepNew(state.devices, rememberCoroutineScope()) { WalkthroughFooter(back, onNext = next) }
            // The See plans action sets the tab and the upgrade flag before calling next, then
            // runs the same next as Continue, so a chosen answer is still saved and reported.
            Step.Heard -> StepPage(footer = {
                WalkthroughFooter(back, onNext = next) {
                    // "See plans" ends the walkthrough on the upgrade prompt instead of staying on Free.
                    TextButton(onClick = {
                        Stats.track("button_tapped", "button" to "see_plans", "area" to "walkthrough_heard")
                        Stats.setUpgradeSource("walkthrough")
                        model.tab = Tab.Account
                        model.showUpgrade = true
                        next()
                    }) { Text(text = stringResource(Res.string.trial_see_plans), color = Brand.gold) }
                }
            }) {
                StepTitle(stringResource(Res.string.heard_title))
                // Tapping an option sets it as the answer. Tapping it again keeps it; there is no
                // way to clear a choice here.
                heardOptions.forEach { (value, label) ->
                    val on = state.heard == value
                    // The selected answer gets a light gold fill, a 2 dp gold border and bold
                    // text; the others get a faint 1 dp border.
                    Text(
                        stringResource(label),
                        Modifier.widthIn(max = WalkthroughFooterSpec.maxWidth).fillMaxWidth()
                            .background(if (on) Brand.goldLight else MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
                            .border(if (on) 2.dp else 1.dp, if (on) Brand.gold else Color.Black.copy(alpha = 0.12f), RoundedCornerShape(12.dp))
                            .clickable { state.heard = value }
                            .padding(horizontal = 16.dp, vertical = 10.dp)
                            .testTag("heard-$value"),
                        color = Brand.navy,
                        fontSize = 15.sp,
                        fontWeight = if (on) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
    }
}

/** The footer every step shares: the step's own actions, Continue, then Back. */
@Composable
private fun WalkthroughFooter(
    back: (() -> Unit)?,
    enabled: Boolean = true,
    onNext: () -> Unit,
    extra: @Composable ColumnScope.() -> Unit = {},
) {
    // Order is the step's extra actions, then Continue, then Back, centred and spaced 8 dp apart.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        extra()
        Button(
            onClick = onNext,
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White),
            modifier = Modifier.widthIn(max = WalkthroughFooterSpec.maxWidth).fillMaxWidth()
                .height(WalkthroughFooterSpec.buttonHeight).testTag("walkthrough-continue"),
        ) { Text(stringResource(Res.string.continue_button), fontWeight = FontWeight.SemiBold) }
        // Shown only when a back action was passed, so the first step has none.
        if (back != null) TextButton(onClick = back) {
            // Back button label.
            Text(
                text = stringResource(Res.string.wd_back),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** A step's scrolling body over its footer. */
@Composable
private fun StepPage(footer: @Composable () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The scroll state is remembered per page. The effect runs once for it, scrolling the body to
    // its end when the page first appears.
    val scroll: ScrollState = rememberScrollState()
    LaunchedEffect(scroll) { scroll.scrollToEnd() }
    Column(Modifier.fillMaxSize()) {
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(scroll).padding(horizontal = 24.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content,
        )
        // Kept outside the scrolling column, and the body takes the remaining weight, so the
        // footer stays visible however long the content is.
        footer()
    }
}

/**
 * Step heading: navy, 30 sp, bold, centred across the full width.
 */
@Composable
private fun StepTitle(text: String) =
    Text(text, Modifier.fillMaxWidth(), color = Brand.navy, fontSize = 30.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)

/**
 * Step body text: muted colour, 17 sp, centred across the full width.
 */
@Composable
private fun StepText(text: String) =
    Text(text, Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 17.sp, textAlign = TextAlign.Center)

/**
 * The first-run video (mac and Windows): the poster while the file is on its way, then the muted
 * player with 5-second back and forward. Ends the step by itself when the video plays out, fails,
 * or never arrives.
 */
@Composable
private fun VideoStep(done: () -> Unit, footer: @Composable () -> Unit) {
    // Tries the file once on first composition; a null result means it is not available yet.
    var file by remember { mutableStateOf(FirstRunVideoFile.extract()) }
    LaunchedEffect(Unit) {
        // Polls every 500 ms while the file is missing and still expected; a file arriving after
        // 1.2 s is found on the third poll. If the store stops expecting it, the step ends by
        // calling done.
        while (file == null && VideoStore.expected()) { delay(500); file = FirstRunVideoFile.extract() }
        if (file == null) done()
    }
    // Kept as separate states so emitFirstRunVideo reads their current values whenever a report
    // fires.
    val engine = remember { mutableStateOf<FxIntroEngine?>(null) }
    val finished = remember { mutableStateOf(false) }
    val now = remember { mutableStateOf(0.0) }
    val length = remember { mutableStateOf(0.0) }
    val back5 = remember { mutableStateOf(0) }
    val fwd5 = remember { mutableStateOf(0) }
    val controls = remember { mutableStateOf(false) }
    val watch = remember { VideoWatch() }
    val scope = rememberCoroutineScope()
    // Keyed on the file, so the engine and listener are created once, when a file first exists.
    file?.let { f ->
        DisposableEffect(f) {
            // Reports once; true for the first report.
            fun report(reason: String): Boolean {
                // finished makes the first of ended, error, left-app or disposal the only report.
                if (finished.value) return false
                finished.value = true
                emitFirstRunVideo(watch, now, length, back5, fwd5, engine, controls, reason)
                return true
            }
            // Setting engine swaps the poster for the player panel and makes the seek buttons act.
            engine.value = FxIntroEngine(f, object : FxIntroEngine.Listener {
                // The duration arriving is when the watch starts counting play time.
                override fun onDuration(seconds: Double) { length.value = seconds; watch.playing(System.currentTimeMillis()) }
                override fun onTime(seconds: Double) { now.value = seconds }
                // done runs as a launched coroutine in the composition scope, not inside the
                // listener callback.
                override fun onEnded() { if (report("ended")) scope.launch { done() } }
                override fun onError(message: String) { if (report("error_$message")) scope.launch { done() } }
            })
            // Leaving the app mid-way reports it and holds the video where it is.
            Stats.videoLeft = { if (report("left_app")) engine.value?.pause() }
            // As the block's last expression, this result is what the effect runs on disposal,
            // with the same shared states.
            FirstRunVideoDispose(engine, finished, watch, now, length, back5, fwd5, controls)
        }
    }
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Intro heading in brand gold, semi-bold.
        Text(
            text = stringResource(Res.string.wt_intro),
            modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 18.dp),
            color = Brand.gold,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        // Shows the poster until an engine exists, then hosts the engine's panel through
        // SwingPanel.
        Box(Modifier.weight(1f).fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
            val e = engine.value
            if (e == null) Image(painterResource(Res.drawable.video_poster), null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            else SwingPanel(factory = { e.panel }, modifier = Modifier.fillMaxSize())
        }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Back 5 is clamped at zero; at 3.2 s it seeks to 0.0. Forward 5 has no upper clamp
            // here.
            IconButton(onClick = {
                controls.value = true; back5.value += 1
                engine.value?.seek((now.value - 5).coerceAtLeast(0.0))
            }) { Icon(Icons.Filled.Replay5, null, tint = Brand.navy) }
            IconButton(onClick = {
                controls.value = true; fwd5.value += 1
                engine.value?.seek(now.value + 5)
            }) { Icon(Icons.Filled.Forward5, null, tint = Brand.navy) }
        }
        // The footer sits below the player and controls, outside the weighted area.
        footer()
    }
}
