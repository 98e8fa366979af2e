/*
 * Renders the after-purchase screen from an AfterPurchaseFlow, backed by a single InstallLinkForm
 * built once per composition. Effects keyed on the flow's page, finished flag, email-done flag and
 * attach phase do four things: record a screen stat, return control through onDone, and advance
 * the flow after short pauses. The body shows a top bar, a centred animated page chosen from
 * flow.page, and a footer. On platforms that can attach to email, the download page is replaced by
 * the send-email page. Spacing switches between two Gaps sets depending on whether the layout is
 * compact.
 */
package com.evvino.desktop.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.checkout.AfterPurchaseFlow
import com.evvino.desktop.checkout.FlowPage
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.dl_app_name
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource

/**
 * Roomy and Snug are the two spacing sets passed to every page; the centre column picks Snug when
 * rememberCompactLayout reports a compact layout.
 */
private val Roomy = Gaps(20.dp, 12.dp, 16.dp, 24.dp, 14.dp, 64.dp, 64.dp)
private val Snug = Gaps(12.dp, 7.dp, 10.dp, 14.dp, 8.dp, 52.dp, 56.dp)

// Fixed colours used outside the theme.
private val Accent = Color(0xFFD19A1E)
private val StarGold = Color(0xFFF5A623)

/**
 * Post-purchase screen: wires the flow's side effects (screen tracking,
 * completion and settling) and shows the current page with the install-link form.
 */
@Composable
fun AfterPurchaseScreen(
    m: DesktopModel,
    flow: AfterPurchaseFlow,
    seed: (InstallLinkForm) -> Unit = {},
    onDone: () -> Unit,
) {
    // remember has no keys, so the prefill and the seed callback run only on first composition.
    // Later changes to m.postPurchaseEmail do not refill the form. The api and footerSignature
    // lambdas read m each time they are called.
    val form = remember {
        InstallLinkForm(
            api = { m.api },
            context = "purchase",
            promoContext = "post_purchase_email",
            autoSend = true,
            footerSignature = { m.cleanName },
        ).also {
            // Seed the form once, when it is first created.
            it.email = m.postPurchaseEmail.prefill()
            seed(it)
        }
    }
    val appName = stringResource(Res.string.dl_app_name)

    // Keyed on flow.page, so one screen stat is sent per page change rather than per
    // recomposition.
    LaunchedEffect(flow.page) { Stats.screen("post_purchase_email_${flow.page.statKey}") }

    // After-purchase is over — hand control back to the caller.
    LaunchedEffect(flow.finished) {
        // The effect also runs on first composition, when finished may still be false, so the
        // check keeps onDone from firing early.
        if (flow.finished) onDone()
    }

    // Hold the sent confirmation a beat, then advance. Keyed on the page
    // too so it restarts when the page changes.
    LaunchedEffect(flow.emailDone, flow.page) {
        if (flow.emailDone) {
            // If emailDone turns false or the page changes during the 1800 ms wait, the coroutine
            // is cancelled and emailSentSettled is not called for that run.
            delay(1800)
            flow.emailSentSettled()
        }
    }

    // Once the attachment has been handed off, hold a beat before settling.
    LaunchedEffect(flow.attachPhase) {
        if (flow.attachPhase == AfterPurchaseFlow.AttachPhase.Done) {
            // Only the Done phase starts the 2200 ms wait; moving to another phase cancels it
            // before attachSettled runs.
            delay(2200)
            flow.attachSettled()
        }
    }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        val email = m.postPurchaseEmail
        // Whether this platform can hand the attachment to an email app.
        val emailHandoff = remember { canAttachToEmail() }

        Column(Modifier.fillMaxSize()) {
            // Top bar; the thank-you mark shows once the email is sent or the
            // attachment has been handed off.
            val showPaid = flow.emailDone || flow.attachFinished
            // The top bar is outside the weighted box, so it keeps its height while pages animate.
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 64.dp, vertical = 30.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                AppLogo(40.dp)
                Text(appName, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                // Weighted spacer pushes the thank-you mark to the row's right edge.
                Spacer(Modifier.weight(1f))
                if (showPaid) {
                    Text("THANK YOU", fontSize = 12.sp, color = Gray)
                    Text("✓", color = StarGold, fontSize = 16.sp)
                }
            }

            // weight(1f) gives this box all the height left between the top bar and the footer, so
            // the page is centred in that space.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                Column(
                    Modifier.widthIn(max = 600.dp).padding(horizontal = 64.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    val compact = rememberCompactLayout()
                    val gaps = if (compact) Snug else Roomy
                    // Download is mapped to SendEmail before reaching AnimatedContent on
                    // email-handoff platforms. Both therefore resolve to the same target state,
                    // and no transition plays between them.
                    AnimatedContent(
                        targetState = when {
                            // Email-handoff builds show the send-email page
                            // in place of the download page.
                            emailHandoff && flow.page == FlowPage.Download -> FlowPage.SendEmail
                            else -> flow.page
                        },
                        label = "apPage",
                    ) { page ->
                        when (page) {
                            FlowPage.Email ->
                                ThankYouPage(flow, form, appName, gaps)
                            FlowPage.SkipEmail ->
                                SkipEmailPage(flow, email, gaps)
                            FlowPage.SendEmail ->
                                SendYouEmailPage(flow, form, gaps)
                            // Reached only when emailHandoff is false; shows a small spinner.
                            // Pages not listed render nothing.
                            FlowPage.Download ->
                                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                    CircularProgressIndicator(Modifier.width(20.dp).height(20.dp), strokeWidth = 2.dp)
                                }
                            else -> {}
                        }
                    }
                }
            }
            // The footer sits below the weighted box, so it stays pinned to the bottom.
            AppFooter(copyright = "Thanks for being with ${appName} — we appreciate you")
        }
    }
}
