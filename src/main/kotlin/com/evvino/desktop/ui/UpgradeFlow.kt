/*
 * Shows the full-window upgrade sheet for one UpgradeStep: a header chosen by the step, the annual
 * and monthly plan buttons priced from the model's prices, the Pro feature sections, and restore
 * and legal links, with a close button pinned over the list. Entering a step logs a screen named
 * from the step's key, flags the trial offer as shown on ReverseTrial, and asks the model to load
 * prices; the price table is rebuilt from model.prices on each composition. Every purchase goes
 * through one shared buy lambda, which builds the checkout source from the step key, the plan and
 * whether the table carries offer25. FirstOffer and DayThree also compose their own dialogs after
 * the sheet.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.RevenueFlow
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.buyOpenPricing
import com.evvino.desktop.buyOpenUpgrade
import com.evvino.desktop.checkout.CheckoutEntry
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.pf_ended
import com.evvino.desktop.generated.resources.pf_free_sub
import com.evvino.desktop.generated.resources.pf_get_pro_note
import com.evvino.desktop.generated.resources.pf_guides_note
import com.evvino.desktop.generated.resources.pf_headline
import com.evvino.desktop.generated.resources.pf_leaves
import com.evvino.desktop.generated.resources.pf_lost_alerts
import com.evvino.desktop.generated.resources.pf_lost_levels
import com.evvino.desktop.generated.resources.pf_lost_sync
import com.evvino.desktop.generated.resources.pf_no
import com.evvino.desktop.generated.resources.pf_on_free
import com.evvino.desktop.generated.resources.pf_restore
import com.evvino.desktop.generated.resources.pf_sub
import com.evvino.desktop.generated.resources.pf_sure
import com.evvino.desktop.generated.resources.trial_day3_body
import com.evvino.desktop.generated.resources.trial_day3_title
import com.evvino.desktop.generated.resources.trial_sub
import com.evvino.desktop.generated.resources.trial_title
import com.evvino.desktop.generated.resources.upgrade_headline
import com.evvino.desktop.generated.resources.upgrade_subhead
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/** Which step of the upgrade flow to show. */
sealed interface UpgradeStep {
    /** The one-time offer (with the server's coupon). */
    data object FirstOffer: UpgradeStep
    /** The reverse-trial offer: start a trial. */
    data object ReverseTrial: UpgradeStep
    /** The trial's last day. */
    data object DayThree: UpgradeStep
    /** Opened without a reason: the user is on Free. */
    data object Declined: UpgradeStep
    /** What leaving Pro takes away. */
    data object Breakdown: UpgradeStep
    /** A Pro-gated control was pressed for [reason]. */
    data class Tapped(val reason: DesktopReason): UpgradeStep
}

/**
 * Gives each step a fixed string that is reused as the stats screen suffix, the test tag suffix
 * and the source's "screen" entry. Tapped always maps to "tapped" whatever its reason, so none of
 * these can tell reasons apart. The when is exhaustive over the sealed interface, so a new step
 * will not compile until it gets a key here.
 */
private fun UpgradeStep.key(): String = when (this) {
    UpgradeStep.FirstOffer -> "first_offer"
    UpgradeStep.ReverseTrial -> "reverse_trial"
    UpgradeStep.DayThree -> "day_three"
    UpgradeStep.Declined -> "declined"
    UpgradeStep.Breakdown -> "breakdown"
    is UpgradeStep.Tapped -> "tapped"
}

/**
 * The full-window upgrade sheet: a header for [step], the plans with the server's prices, then
 * what Pro includes. Its purchase buttons record the terms and open the checkout
 * ([buyOpenUpgrade]). The one-time offer and the day-three notice come up as their dialogs
 * over it; the one-time offer is saved as answered however it is left.
 */
@Composable
fun UpgradeFlow(model: DesktopModel, step: UpgradeStep, onClose: () -> Unit) {
    // Bound to this composable, so a launched trial start or account refresh is cancelled if the
    // sheet leaves composition.
    val scope = rememberCoroutineScope()
    // Several controls share this wrapper: the top-right close, Not now on ReverseTrial, No on
    // Breakdown, and the FirstOffer dialog. Calling onClose directly would skip the trialOfferSeen
    // write on FirstOffer.
    val close: () -> Unit = {
        if (step == UpgradeStep.FirstOffer) model.change { it.copy(trialOfferSeen = true) }
        onClose()
    }
    // Keyed on step, so a step change while the sheet stays composed runs the stats, the
    // ReverseTrial flag and the price load again. Plain recompositions with the same step do not.
    LaunchedEffect(step) {
        Stats.screen("upgrade_${step.key()}")
        // The trial offer counts as shown once its step appears.
        if (step == UpgradeStep.ReverseTrial) model.change { it.copy(trialOfferShown = true) }
        model.loadPrices()
    }
    // The second argument is true only on FirstOffer. table.offer25 then decides the source's
    // "offer" entry: "offer25" when non-empty, otherwise "none".
    val table = RevenueFlow.desktopTable(model.prices, step == UpgradeStep.FirstOffer)
    // A purchase button: terms are recorded and the checkout opens on the plan's link.
    val buy: (String) -> Unit = { plan ->
        if (step == UpgradeStep.FirstOffer) model.change { it.copy(trialOfferSeen = true) }
        model.buyOpenUpgrade(
            // The one-time offer buys through the server's web offer (its coupon).
            firstTime = step == UpgradeStep.FirstOffer,
            plan = plan,
            source = CheckoutEntry.upgradeSource(
                mapOf("screen" to step.key(), "option" to plan, "offer" to if (table.offer25.isNotEmpty()) "offer25" else "none"),
                "get_pro",
            ),
        )
    }
    // One navy colour set, shared by the trial start button and both plan buttons.
    val navy = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White)
    // The tag follows the step key, for example "upgrade-breakdown" on the Breakdown step.
    Surface(Modifier.fillMaxSize().testTag("upgrade-${step.key()}"), color = MaterialTheme.colorScheme.background) {
        Box(Modifier.fillMaxSize()) {
            // The list fills the Box, and the close button is placed after it in the same Box, so
            // it draws on top of the scrolled content.
            LazyColumn(
                Modifier.fillMaxSize().padding(horizontal = 32.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The header plus step-specific actions. Only ReverseTrial and Breakdown add a row
                // of buttons; every other step shows the header alone.
                item {
                    Column(Modifier.widthIn(max = 560.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        UpgradeHeader(model, step)
                        when (step) {
                            UpgradeStep.ReverseTrial -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Set before the job launches and it disables the start button, so
                                // repeated presses cannot start a second trial job. The same state
                                // is handed to trialOfferJob along with close.
                                val busy = remember { mutableStateOf(false) }
                                Button({ busy.value = true; scope.launch { trialOfferJob(model, close, busy) } }, enabled = !busy.value, colors = navy,
                                    content = TrialLabels.trialStartLabel)
                                // Opens pricing without closing the sheet, so the user returns to
                                // this step afterwards.
                                TextButton({ model.buyOpenPricing() }, content = TrialLabels.trialSeePlansLabel)
                                TextButton(close, content = TrialLabels.trialNotNowLabel)
                            }
                            // Stay goes straight to the annual plan through the same buy path as
                            // the plan buttons.
                            UpgradeStep.Breakdown -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // The label is navy text, so it sits on an outlined button.
                                OutlinedButton({ buy("annual_now") }, content = ProFlowLabels.stayLabel)
                                // Declining uses close, so onClose runs.
                                TextButton(close) { Text(stringResource(Res.string.pf_no)) }
                            }
                            else -> Unit
                        }
                    }
                }
                // The plans, priced by the server; a price not loaded leaves its button unpriced.
                item {
                    Column(Modifier.widthIn(max = 560.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        // The plans come in a fixed order, annual_now then monthly. The plan
                        // string also becomes the test tag suffix and the source's "option" entry,
                        // for example "upgrade-buy-annual_now" with option "annual_now".
                        for ((plan, price) in listOf("annual_now" to table.annual, "monthly" to table.monthly)) {
                            Button({ buy(plan) }, Modifier.fillMaxWidth().height(52.dp).testTag("upgrade-buy-$plan"), colors = navy) {
                                ProFlowLabels.getProLabel(this)
                                // The price is appended after a separator only when the table has
                                // a non-empty string for that plan.
                                if (price.isNotEmpty()) Text("  ·  $price", fontWeight = FontWeight.Bold)
                            }
                        }
                        Text(stringResource(Res.string.pf_get_pro_note), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, textAlign = TextAlign.Center)
                    }
                }
                // The feature sections follow the plans in this order: tiles, full list, guides
                // heading, then the guides note.
                item(content = ProFlowLabels.featureTiles)
                item(content = ProFlowLabels.everythingList)
                item(content = ProFlowLabels.guidesHeading)
                item { Text(stringResource(Res.string.pf_guides_note), color = MaterialTheme.colorScheme.onSurfaceVariant) }
                // The refresh runs in the sheet's scope, so it is cancelled if the sheet closes
                // first. Signing in is started without waiting for it.
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Restore: signed out → sign in; else ask the server again for this account's plan.
                        TextButton({ if (!model.signedIn) model.signIn() else scope.launch { model.refreshAccount() } }) {
                            Text(stringResource(Res.string.pf_restore))
                        }
                        // Both legal documents open through model.browse with the LegalKind url,
                        // rather than as an in-app page.
                        TextButton({ model.browse(LegalKind.Terms.url) }, content = ProFlowLabels.termsLabel)
                        TextButton({ model.browse(LegalKind.Privacy.url) }, content = ProFlowLabels.privacyLabel)
                    }
                }
            }
            // Pinned to the top end with its own tag, and uses close so leaving FirstOffer still
            // records the offer as seen.
            TextButton(close, Modifier.align(Alignment.TopEnd).padding(12.dp).testTag("upgrade-close"),
                content = ProFlowLabels.closeLabel)
        }
    }
    // The one-time offer and the day-three notice keep their own dialogs over the sheet.
    when (step) {
        // These are composed after the Surface, so they draw above it. FirstOffer gets close,
        // which marks the offer seen; DayThree gets the plain onClose, which writes nothing.
        UpgradeStep.FirstOffer -> TrialOffer(model, close)
        UpgradeStep.DayThree -> DayThreeDialog(model, onClose)
        else -> Unit
    }
}

/**
 * Picks a title and subhead for the step and draws them centred. title and sub are vals, so every
 * branch must either assign both or return. DayThree returns before anything is drawn, which
 * leaves the sheet without a header on that step.
 */
@Composable
private fun UpgradeHeader(model: DesktopModel, step: UpgradeStep) {
    val title: String
    val sub: String
    when (step) {
        UpgradeStep.FirstOffer -> { title = stringResource(Res.string.pf_headline); sub = stringResource(Res.string.pf_sub) }
        UpgradeStep.ReverseTrial -> { title = stringResource(Res.string.trial_title); sub = stringResource(Res.string.trial_sub) }
        // The day-three notice's own dialog carries its heading, text and buttons.
        UpgradeStep.DayThree -> return
        UpgradeStep.Declined -> {
            title = stringResource(Res.string.pf_on_free)
            // Users whose saved state says they had Pro see the ended text; everyone else sees the
            // free subhead.
            sub = stringResource(if (model.saved.hadPro) Res.string.pf_ended else Res.string.pf_free_sub)
        }
        UpgradeStep.Breakdown -> { title = stringResource(Res.string.pf_sure); sub = stringResource(Res.string.pf_leaves) }
        is UpgradeStep.Tapped -> {
            title = stringResource(Res.string.upgrade_headline)
            // A market or symbol that was pressed leads the subhead.
            val what = when (val r = step.reason) {
                is DesktopReason.Levels -> model.label(r.market)
                is DesktopReason.Symbol -> r.symbol
                else -> null
            }
            // listOfNotNull drops a missing lead. A Symbol reason with symbol "EURUSD" gives
            // "EURUSD: " followed by the subhead; any other reason gives the subhead alone.
            sub = listOfNotNull(what, stringResource(Res.string.upgrade_subhead)).joinToString(": ")
        }
    }
    Text(title, color = Brand.navy, fontSize = 28.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, lineHeight = 34.sp)
    Text(sub, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 16.sp, textAlign = TextAlign.Center, lineHeight = 22.sp)
    // Only Breakdown lists what is lost, as three bullet lines under the subhead.
    if (step == UpgradeStep.Breakdown) {
        for (lost in listOf(Res.string.pf_lost_levels, Res.string.pf_lost_alerts, Res.string.pf_lost_sync)) {
            Text("•  " + stringResource(lost), color = Brand.navy, modifier = Modifier.fillMaxWidth())
        }
    }
}
