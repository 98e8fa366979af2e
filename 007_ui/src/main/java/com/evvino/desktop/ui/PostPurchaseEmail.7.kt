/*
 * Lays out the after-purchase screen inside a box whose size is known: a scrollable, centred
 * column picks its blocks from the flow's current page, and two corner buttons sit above it. The
 * flow object drives both the page choice and the back and close actions. The shared form and the
 * model pass straight through to the email and attach blocks. Gap sizes are chosen once from the
 * window height and handed to every block, so spacing stays consistent across pages.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.checkout.AfterPurchaseFlow
import com.evvino.desktop.checkout.FlowPage
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.co3_back
import com.evvino.desktop.generated.resources.co3_close
import com.evvino.desktop.generated.resources.co3_email_pitch
import com.evvino.desktop.generated.resources.co3_sure_email
import org.jetbrains.compose.resources.stringResource

// Content of the after-purchase screen: the page blocks in a centred column and the back and close buttons.
// Members used here but declared elsewhere in this file:
//   private val Roomy: Gaps
//   private val Snug: Gaps
//   private fun FlowButton(label: String, filled: Boolean, tag: String, onClick: () -> Unit)
//   private fun Pitch(text: String, maxWidth: Dp)
//   private fun ReviewAsk(flow: AfterPurchaseFlow, g: Gaps)
//   private fun IconAndName(name: String, g: Gaps)
//   private fun EmailBlock(flow: AfterPurchaseFlow, form: InstallLinkForm)
//   private fun LaterAndSmallPrint(flow: AfterPurchaseFlow, name: String, withDisclaimer: Boolean, g: Gaps)
//   private fun AttachBlock(m: DesktopModel, flow: AfterPurchaseFlow, g: Gaps)
//   SureHeading, ThankYouBody

/** Content of the after-purchase screen; the gaps shrink when the window is short. */
@Composable private fun BoxWithConstraintsScope.AfterPurchaseContent(
    flow: AfterPurchaseFlow,
    m: DesktopModel,
    form: InstallLinkForm,
    name: String,
) {
    // A window under 740 dp tall gets the Snug gaps, otherwise Roomy. For example, a 700 dp window
    // uses Snug and also gets the smaller 20 dp top padding below, which tests the same choice.
    val g = if (maxHeight < 740.dp) Snug else Roomy
    // Vertical scrolling keeps every block reachable when a short window cannot fit the whole
    // page.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 24.dp)
            .padding(top = if (g == Snug) 20.dp else 36.dp, bottom = 16.dp),
        Arrangement.Center, Alignment.CenterHorizontally,
    ) {
        // Caps the content at 800 dp wide so blocks do not stretch across wide windows, while
        // still filling narrower ones.
        Column(Modifier.widthIn(max = 800.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // Each page value picks its own sequence of blocks, and the call order is the
            // top-to-bottom order on screen.
            when (flow.page) {
                FlowPage.Thanks -> {
                    ThankYouBody(m, flow, form, name, g)
                }
                // Icon and name, the heading, the review ask, then the later option.
                FlowPage.SureReview -> {
                    IconAndName(name, g)
                    SureHeading(name, g)
                    Spacer(Modifier.height(g.half)); ReviewAsk(flow, g)
                    // Passing false leaves out the disclaimer on the review-only page, while both
                    // email pages pass true.
                    Spacer(Modifier.height(g.brk)); LaterAndSmallPrint(flow, name, false, g)
                }
                // The icon leads only when an attach offer is shown.
                FlowPage.SureEmail -> {
                    if (flow.attachOffer != null) IconAndName(name, g)
                    Pitch(stringResource(Res.string.co3_email_pitch, name))
                    Spacer(Modifier.height(g.small))
                    // The attach block follows the email block directly, with no spacer between
                    // them.
                    EmailBlock(flow, form); AttachBlock(m, flow, g)
                    LaterAndSmallPrint(flow, name, true, g)
                }
                // Review ask and email form together.
                FlowPage.SureBoth -> {
                    SureHeading(name, g); Spacer(Modifier.height(g.half))
                    ReviewAsk(flow, g)
                    Spacer(Modifier.height(g.brk))
                    // Uses the co3_sure_email text here, whereas the SureEmail page uses
                    // co3_email_pitch.
                    Pitch(stringResource(Res.string.co3_sure_email, name))
                    Spacer(Modifier.height(g.small))
                    EmailBlock(flow, form); AttachBlock(m, flow, g)
                    LaterAndSmallPrint(flow, name, true, g)
                }
            }
        }
    }
    // Back top-left (hidden on the thanks page), close top-right on every page.
    Box(Modifier.align(Alignment.TopStart).padding(horizontal = 20.dp, vertical = 14.dp)) {
        // Back is not shown on the thanks page, but the Box itself is still placed there.
        if (flow.page != FlowPage.Thanks) FlowButton(stringResource(Res.string.co3_back), filled = false, tag = "flow-back") { flow.back() }
    }
    // Declared after the column, so both buttons draw above the scrolled content in the box's
    // stacking order.
    Box(Modifier.align(Alignment.TopEnd).padding(horizontal = 20.dp, vertical = 14.dp)) {
        // Close appears on every page and is filled, unlike the outlined back button.
        FlowButton(stringResource(Res.string.co3_close), filled = true, tag = "flow-close") { flow.close() }
    }
}
