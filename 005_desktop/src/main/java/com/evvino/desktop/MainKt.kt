/*
 * Builds the whole desktop window from one composable by walking an ordered chain of early
 * returns: lock screen, open post-purchase flow, walkthrough, harness card, coupon card, day-three
 * card, then the upgrade card. Only when none of these applies does it draw the What's New and
 * feedback dialogs, the update banner, the current tab with its slideover, and the review overlay.
 * Effects keyed on Unit run once each time they enter composition: the update check, the periodic
 * stats flush, trial and offer setup, and a delayed feedback prompt. Effects placed below an early
 * return do not start while that return is taken.
 */
package com.evvino.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.evvino.core.Api
import com.evvino.core.RevenueFlow
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.ok
import com.evvino.desktop.generated.resources.update_downloading
import com.evvino.desktop.generated.resources.update_failed
import com.evvino.desktop.generated.resources.update_store
import com.evvino.desktop.ui.AfterPurchaseScreen
import com.evvino.desktop.ui.LeeFeedbackDialog
import com.evvino.desktop.ui.LocalModel
import com.evvino.desktop.ui.LockScreen
import com.evvino.desktop.ui.ReviewPage
import com.evvino.desktop.ui.UpgradeFlow
import com.evvino.desktop.ui.UpgradeStep
import com.evvino.desktop.ui.Walkthrough
import com.evvino.desktop.ui.WhatsNewDialog
import com.evvino.desktop.ui.feedbackFromScreen
import com.evvino.desktop.ui.whatsNewDue
import com.evvino.desktop.update.UpdateBanner
import com.evvino.desktop.update.UpdateCheckResult
import com.evvino.desktop.update.Version
import com.evvino.desktop.update.defaultUpdateChecker
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource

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
            val current = Version.parse("1.2.0") ?: return@LaunchedEffect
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
        if (flow.reviewOpen) ReviewPage(model, onDone = flow::reviewClosed)
        else AfterPurchaseScreen(model, flow, onLaterPlan = { model.postPurchaseEmail.close() })
        return
    }
    // First launch shows the walkthrough; then the forced upgrade card if a
    // persisted free card is still unpaid.
    if (!model.saved.welcomeDone) { Walkthrough(model) { model.recording = it }; return }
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
        model.change { it.copy(launchCount = it.launchCount + 1, lastLaunchAt = System.currentTimeMillis()) }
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
        "leeask" -> LeeFeedbackDialog(model, viaAsk = true) { model.trayDialog = null }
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
            installState(result, installStatus)
        }
        val base = LocalDensity.current
        // The base density is kept and only the font scale is replaced by model.saved.textScale,
        // so text grows while layout sizes do not.
        CompositionLocalProvider(
            LocalModel provides model,
            LocalDensity provides Density(base.density, model.saved.textScale),
        ) {
            when (model.tab) {
                Tab.ByTicker -> ByTicker(model)
                Tab.ByDate -> ByDate(model)
                Tab.Setups -> SetupsPage(model)
                Tab.Account -> AccountScreen(model)
            }
            model.activeSlideover?.let { sv ->
                Slideover(sv, onClose = { model.activeSlideover = null }) {
                    when (sv) {
                        Slideover.Risk -> RiskContent(model)
                        Slideover.Support -> SupportContent(model) {
                            model.activeSlideover = null
                            // Closing the support slideover also marks the SPINE detail under
                            // by_date as expanded.
                            model.expanded[detailKey("by_date", "SPINE")] = true
                        }
                    }
                }
            }
            // Tooltip overlay painted inside the provider so it sees the text scale.
            TileHelpHost(model)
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
            text = { Text(text, style = Active.ty.base) },
        )
    }
}
