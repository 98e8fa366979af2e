/*
 * Renders the after-purchase screen from an AfterPurchaseFlow, backed by a single InstallLinkForm
 * built once per composition. Effects keyed on the flow's page, finished flag, email-done flag and
 * attach phase do four things: record a screen stat, return control through onDone, and advance
 * the flow after short pauses. The body (AfterPurchaseScreenBody → AfterPurchaseContent) shows the
 * blocks of flow.page with back and close buttons. Spacing switches between two Gaps sets depending
 * on whether the window is short.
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
import com.evvino.desktop.generated.resources.co3_cheers
import com.evvino.desktop.generated.resources.co3_email_hint
import com.evvino.desktop.generated.resources.co3_review_ask
import com.evvino.desktop.generated.resources.co3_send
import com.evvino.desktop.generated.resources.co3_ty_hi
import com.evvino.desktop.generated.resources.co3_ty_hi_name
import com.evvino.desktop.generated.resources.co3_ty_title
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.evvino.desktop.generated.resources.co3_back
import com.evvino.desktop.generated.resources.co3_close
import com.evvino.desktop.generated.resources.co3_email_pitch
import com.evvino.desktop.generated.resources.co3_sure_email
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.evvino.desktop.generated.resources.co3_sure_sub
import com.evvino.desktop.generated.resources.co3_sure_title
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import com.evvino.desktop.generated.resources.app_art
import com.evvino.desktop.generated.resources.co3_leave_review
import com.evvino.desktop.generated.resources.co3_stars_desc
import org.jetbrains.compose.resources.painterResource
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.style.TextDecoration
import com.evvino.desktop.generated.resources.co3_disclaimer
import com.evvino.desktop.generated.resources.dl_maybe_later
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.evvino.desktop.generated.resources.co3_attach_done
import com.evvino.desktop.generated.resources.co3_attach_failed
import com.evvino.desktop.generated.resources.co3_attach_title
import com.evvino.desktop.generated.resources.co3_attach_working
import com.evvino.desktop.generated.resources.co3_attach_yes
import kotlinx.coroutines.launch

/**
 * Roomy and Snug are the two spacing sets passed to every page; AfterPurchaseContent picks Snug
 * when the window is under 740 dp tall.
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
    // Later changes to m.postPurchaseEmail do not refill the form. The api lambda reads m each
    // time it is called.
    val form = remember {
        InstallLinkForm(
            api = { m.api },
            source = "purchase",
            area = "post_purchase_email",
            postPurchase = true,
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
        AfterPurchaseScreenBody(flow, m, form, appName)
    }
}

/*
 * Lays out the after-purchase screen and forwards an email send outcome to AfterPurchaseFlow. The
 * body fills the available space and hands the flow, model, form and name unchanged to
 * AfterPurchaseContent.
 */

/** Fills the available space and lays out the after-purchase content within its constraints. */
@Composable
private fun AfterPurchaseScreenBody(flow: AfterPurchaseFlow, model: DesktopModel, form: InstallLinkForm, name: String) {
  // With propagateMinConstraints false, the minimum size forced by fillMaxSize does not reach the
  // content, so the content can be smaller than the box.
  BoxWithConstraints(Modifier.fillMaxSize(), propagateMinConstraints = false) {
    AfterPurchaseContent(flow, model, form, name)
  }
}

/** Passes the email send result on to the flow. */
private fun emailSendCallback(flow: AfterPurchaseFlow, sent: Boolean) {
  flow.emailSendResult(sent)
}

/*
 * Lays out the after-purchase screen inside a box whose size is known: a scrollable, centred
 * column picks its blocks from the flow's current page, and two corner buttons sit above it. The
 * flow object drives both the page choice and the back and close actions. The shared form and the
 * model pass straight through to the email and attach blocks. Gap sizes are chosen once from the
 * window height and handed to every block, so spacing stays consistent across pages.
 */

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

/*
 * Draws the parts of the post-purchase email step: a pill button, a centred paragraph of limited
 * width, and a heading with a subtitle. FlowButton records each tap through tapTag and then calls
 * its own callback. SureHeading stacks a localized title, a gap taken from the caller's Gaps and a
 * Pitch subtitle that is formatted with a name.
 */

/**
 * Post-purchase email step.
 */

/** Pill button — filled = Accent fill + contrast text; outline = Accent border. */
@Composable
private fun FlowButton(label: String, filled: Boolean, tag: String, onClick: () -> Unit) {
    // A percent value of 50 makes the short sides fully round, so the button is a pill at any
    // size.
    val shape = RoundedCornerShape(50)
    // Clipping comes first so the fill and the click ripple stay inside the pill; outline buttons
    // draw their 2dp border on the same shape.
    val mod = Modifier.clip(shape)
        .then(if (filled) Modifier.background(Accent) else Modifier.border(2.dp, Accent, shape))
        .clickable {
            // The tap is recorded before onClick runs; for example, the tag "confirm" is logged as
            // "post_purchase_confirm".
            tapTag("post_purchase_$tag", "post_purchase"); onClick()
        }
        .pointerHoverIcon(PointerIcon.Hand)
        .testTag(tag)
    // Padding comes after clickable, so the padded area is part of the click target.
    Box(mod.padding(horizontal = 26.dp, vertical = 9.dp), contentAlignment = Alignment.Center) {
        Text(label, color = if (filled) Brand.navy else Brand.gold, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

/** Centred muted paragraph; maxWidth caps the measure so lines stay readable. */
@Composable
private fun Pitch(text: String, maxWidth: Dp = 640.dp) {
    Text(
        text, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 16.sp,
        textAlign = TextAlign.Center, lineHeight = 22.sp,
        modifier = Modifier.widthIn(max = maxWidth),
    )
}

/**
 * Emits its elements with no container of its own, so the caller's layout arranges them.
 */
@Composable
private fun SureHeading(name: String, g: Gaps) {
    Text(stringResource(Res.string.co3_sure_title), color = Brand.navy, fontSize = 28.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, lineHeight = 34.sp)
    Spacer(Modifier.height(g.small))
    // The name fills the format argument of the subtitle string.
    Pitch(stringResource(Res.string.co3_sure_sub, name))
}

/*
 * Draws two pieces of a post-purchase screen: a review prompt and the app icon with its name. The
 * prompt has two tap targets that both call flow.reviewTapped: the star row passes true and the
 * text pill passes false, so the flow can tell which one was tapped. The icon and name stack
 * vertically with spacers, and the passed Gaps value sets the icon size and the gap below the
 * name.
 */

/**
 * The clip comes before clickable so the press ripple stays inside the rounded corners. The
 * padding comes after clickable, so it sits inside the tap area and enlarges it.
 */
@Composable
private fun ReviewAsk(flow: AfterPurchaseFlow, g: Gaps) {
    // Five gold stars as one clickable unit; only the first star carries the
    // content description so the row is announced once.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable { flow.reviewTapped(true) }
            .pointerHoverIcon(PointerIcon.Hand)
            .testTag("flow-stars")
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each star is 42 dp with 4 dp between them, so the row content is 5×42 + 4×4 = 226 dp
        // wide. The 6 dp padding on each side brings the tap area to 238 dp.
        repeat(5) { i ->
            Icon(
                Icons.Filled.Star, if (i == 0) stringResource(Res.string.co3_stars_desc) else null,
                Modifier.size(42.dp), tint = StarGold,
            )
        }
    }
    // The pill reports false to reviewTapped, which sets it apart from the star row's true.
    Spacer(Modifier.height(4.dp))
    // Gold text pill.
    Text(
        stringResource(Res.string.co3_leave_review),
        Modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable { flow.reviewTapped(false) }
            .pointerHoverIcon(PointerIcon.Hand)
            .testTag("flow-leave-review")
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = Brand.gold, fontSize = 17.sp, fontWeight = FontWeight.Bold,
    )
}

/**
 * The icon has a null content description, so a screen reader announces only the name text.
 */
@Composable
private fun IconAndName(name: String, g: Gaps) {
    // The app icon in a rounded square, smaller in the snug layout.
    Image(
        painterResource(Res.drawable.app_art), null,
        Modifier.size(if (g == Snug) 52.dp else 64.dp).clip(RoundedCornerShape(14.dp)).testTag("sure-icon"),
    )
    // This 6 dp gap is fixed; only the icon size and the gap after the name depend on g.
    Spacer(Modifier.height(6.dp))
    // App name in the accent colour.
    Text(name, Modifier.testTag("sure-name"), color = Accent, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    // The trailing gap comes from g.small, so the space below the name follows the Gaps passed in.
    Spacer(Modifier.height(g.small))
}

/*
 * Builds the post-purchase thank-you screen as one vertical run of title, app art, product name,
 * greeting, review prompt, email pitch and email entry, with spacer heights taken from the Gaps
 * argument. ThankYouBody fixes this order and passes the same AfterPurchaseFlow to the review,
 * email and closing sections, and EmailBlock reports field events back into that flow.
 */

@Composable
private fun ThankYouBody(
    m: DesktopModel,
    flow: AfterPurchaseFlow,
    form: InstallLinkForm,
    name: String,
    g: Gaps,
) {
    val first = m.postPurchaseEmail.firstName()
    Text(
        stringResource(Res.string.co3_ty_title),
        color = Brand.navy,
        fontSize = 30.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = 36.sp,
    )
    Spacer(Modifier.height(g.title))
    Image(
        painter = painterResource(Res.drawable.app_art),
        contentDescription = null,
        modifier = Modifier.size(g.icon).shadow(8.dp, RoundedCornerShape(15.dp)).clip(RoundedCornerShape(15.dp)),
    )
    Spacer(Modifier.height(g.name))
    Text(name, color = Accent, fontSize = 22.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    Spacer(Modifier.height(g.small))
    Pitch(if (first.isNotEmpty()) stringResource(Res.string.co3_ty_hi_name, first) else stringResource(Res.string.co3_ty_hi), 780.dp)
    Spacer(Modifier.height(g.brk))
    Pitch(stringResource(Res.string.co3_review_ask, name))
    Spacer(Modifier.height(g.half))
    ReviewAsk(flow, g)
    Spacer(Modifier.height(g.half))
    Pitch(stringResource(Res.string.co3_email_pitch, name))
    Spacer(Modifier.height(2.dp))
    CheersRow(stringResource(Res.string.co3_cheers), g.photo)
    Spacer(Modifier.height(12.dp))
    EmailBlock(flow, form)
    LaterAndSmallPrint(flow, name, withDisclaimer = true, g)
}

@Composable
private fun EmailBlock(flow: AfterPurchaseFlow, form: InstallLinkForm) {
    // This scope lives as long as EmailBlock stays in composition, so coroutines that
    // InstallLinkFields launches with it are cancelled when the block leaves the screen.
    val scope = rememberCoroutineScope()
    InstallLinkFields(
        form,
        scope,
        placeholder = Res.string.co3_email_hint,
        sendRes = Res.string.co3_send,
        maxWidth = 460.dp,
        onFocus = { flow.emailFocused() },
        onTyped = { flow.emailTyped() },
        onSendResult = { emailSendCallback(flow, it) },
    )
}

/*
 * Renders the area shown under the post-purchase email: a pill-shaped outlined button that calls
 * flow.maybeLater() when clicked, then, only when withDisclaimer is true, a centered small-print
 * line built from a string resource with name filled in. Spacing comes from g.small, and
 * everything is laid out top to bottom in the caller's column.
 */

// Lays out the "maybe later" link and an optional disclaimer under the purchase email.
@Composable
private fun LaterAndSmallPrint(
    flow: AfterPurchaseFlow,
    name: String,
    withDisclaimer: Boolean,
    g: Gaps,
) {
    // The small gap keeps the button from touching whatever the caller placed above it.
    Spacer(Modifier.height(g.small))
    // "No, maybe later" — its own outlined rounded button
    // with an underlined label, centered.
    val shape = RoundedCornerShape(50)
    // A 50 percent corner radius makes a full pill. With a 460dp maximum followed by fillMaxWidth,
    // the button spans its parent up to 460dp. Clip comes before clickable so the ripple stays
    // inside the pill, and the padding comes last so the tappable area includes it.
    Box(
        Modifier
            .widthIn(max = 460.dp)
            .fillMaxWidth()
            .clip(shape)
            .border(1.5.dp, Brand.navy.copy(alpha = 0.35f), shape)
            .clickable(onClick = { flow.maybeLater() })
            .pointerHoverIcon(PointerIcon.Hand)
            .testTag("flow-maybe-later")
            .padding(vertical = 11.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(Res.string.dl_maybe_later),
            color = Brand.navy,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline,
        )
    }
    // When this is false, nothing follows the button, not even a spacer.
    if (withDisclaimer) {
        // The name is passed as the format argument of the disclaimer string resource.
        Spacer(Modifier.height(g.small))
        // Small-print disclaimer, formatted with the given name
        Text(
            stringResource(Res.string.co3_disclaimer, name),
            modifier = Modifier.widthIn(max = 660.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/*
 * Draws the post-purchase attach offer from the state of an AfterPurchaseFlow: its attachOffer and
 * the install licence supply the two emails, and attachVisible and attachPhase decide whether the block shows and
 * which state it draws. When the phase is Done, a confirmation naming the signed-in email is
 * drawn; otherwise the question is drawn with both emails coloured, plus a failure note when the
 * phase is Failed and a button whose tap launches AttachBlockAction(flow, m) on a coroutine scope tied to the
 * composition. Gaps supplies the spacing above and below the card.
 */

// The block that offers to attach the purchase to the signed-in email,
// with its done, working and failed states.

/**
 * Offers to attach the purchase to the signed-in account with one tap on "Yes".
 *
 * The block is showing whenever the offer exists and either the flow marks it
 * visible or the attach has already finished. The sentence names both emails,
 * each highlighted in the brand gold.
 */
@Composable
private fun AttachBlock(m: DesktopModel, flow: AfterPurchaseFlow, g: Gaps) {
    // With no offer, nothing at all is emitted, not even the surrounding spacers.
    val offer = flow.attachOffer ?: return
    // Done counts on its own, so the confirmation stays on screen even if attachVisible later
    // turns false.
    val show = flow.attachVisible || flow.attachPhase == AfterPurchaseFlow.AttachPhase.Done
    if (!show) return
    // Coroutines launched from this scope are cancelled when the block leaves the composition, so
    // a running attach does not outlive the card.
    val scope = rememberCoroutineScope()
    val shape = RoundedCornerShape(16.dp)
    Spacer(Modifier.height(g.brk))
    // The card is capped at 460dp but fills any narrower parent; clipping comes before border and
    // background so both follow the rounded corners.
    Column(
        modifier = Modifier
            .widthIn(max = 460.dp)
            .fillMaxWidth()
            .clip(shape)
            .border(1.5.dp, Accent.copy(alpha = 0.6f), shape)
            .background(Color(0xFFFBF3E0))
            .padding(18.dp)
            .testTag("flow-attach"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (flow.attachPhase == AfterPurchaseFlow.AttachPhase.Done) {
            // The confirmation replaces the question in place. The minimum
            // height keeps the reveal a content change, not a layout jump.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 72.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(Res.string.co3_attach_done, offer.signedInEmail),
                    color = Brand.navy,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                )
            }
        } else {
            // Both addresses are already substituted into the template; the walk below finds them
            // again in the finished text so it can colour them.
            val template = stringResource(Res.string.co3_attach_title, offer.paidEmail, offer.signedInEmail)
            val titleAnnotated = buildAnnotatedString {
                var cursor = 0
                // The search runs forward from a shared cursor in a fixed order, paid email first.
                // For "Move a@x to b@y?", a@x is found at 5, and "Move " is appended before it in
                // gold; the search for b@y starts at 8, so " to " is appended before b@y in gold,
                // leaving "?" for the tail.
                for (address in listOf(offer.paidEmail, offer.signedInEmail)) {
                    val at = template.indexOf(address, cursor)
                    // An address not found after the cursor is skipped and stays uncoloured inside
                    // the tail. This also happens if the template puts the signed-in email before
                    // the paid one.
                    if (at < 0) continue
                    append(template.substring(cursor, at))
                    withStyle(SpanStyle(color = Brand.gold)) { append(address) }
                    cursor = at + address.length
                }
                // This appends whatever follows the last highlight, or the whole template when
                // neither address matched.
                append(template.substring(cursor))
            }
            Text(
                text = titleAnnotated,
                color = Brand.navy,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
            )
            Spacer(Modifier.height(14.dp))
            // On failure the question and button stay in place, so the same tap retries the
            // attach.
            if (flow.attachPhase == AfterPurchaseFlow.AttachPhase.Failed) {
                Text(
                    text = stringResource(Res.string.co3_attach_failed),
                    color = Brand.resistance,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                )
                Spacer(Modifier.height(10.dp))
            }
            // While working, the button is drawn at half opacity and its click handler is removed,
            // so a second attach cannot be launched until the phase changes.
            val busy = flow.attachPhase == AfterPurchaseFlow.AttachPhase.Working
            val tapShape = RoundedCornerShape(50)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(tapShape)
                    .background(Brand.navy.copy(alpha = if (busy) 0.5f else 1f))
                    .then(if (busy) Modifier else Modifier.clickable { scope.launch(block = AttachBlockAction(flow, m)) })
                    .pointerHoverIcon(PointerIcon.Hand)
                    .testTag("flow-attach-yes"),
                contentAlignment = Alignment.Center,
            ) {
                // The label follows the same busy flag, swapping the yes text for the working
                // text.
                Text(
                    text = stringResource(if (busy) Res.string.co3_attach_working else Res.string.co3_attach_yes),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
    // The small gap below is emitted only when the card itself was shown.
    Spacer(Modifier.height(g.small))
}
