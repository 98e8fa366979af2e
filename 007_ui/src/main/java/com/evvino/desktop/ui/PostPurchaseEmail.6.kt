/*
 * Draws the post-purchase attach offer from the state of an AfterPurchaseFlow: its attachOffer
 * supplies the two emails, and attachVisible and attachPhase decide whether the block shows and
 * which state it draws. When the phase is Done, a confirmation naming the signed-in email is
 * drawn; otherwise the question is drawn with both emails coloured, plus a failure note when the
 * phase is Failed and a button whose tap launches flow.attach(m) on a coroutine scope tied to the
 * composition. Gaps supplies the spacing above and below the card.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.checkout.AfterPurchaseFlow
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.co3_attach_done
import com.evvino.desktop.generated.resources.co3_attach_failed
import com.evvino.desktop.generated.resources.co3_attach_title
import com.evvino.desktop.generated.resources.co3_attach_working
import com.evvino.desktop.generated.resources.co3_attach_yes
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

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
                    .then(if (busy) Modifier else Modifier.clickable { scope.launch { flow.attach(m) } })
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
