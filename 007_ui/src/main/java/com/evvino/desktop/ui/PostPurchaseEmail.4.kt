/*
 * Builds the post-purchase thank-you screen as one vertical run of title, app art, product name,
 * greeting, review prompt, email pitch and email entry, with spacer heights taken from the Gaps
 * argument. ThankYouBody fixes this order and passes the same AfterPurchaseFlow to the review,
 * email and closing sections, and EmailBlock reports field events back into that flow.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.checkout.AfterPurchaseFlow
import com.evvino.desktop.generated.resources.Res
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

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
        gated = true,
        emailHint = Res.string.co3_email_hint,
        sendLabel = Res.string.co3_send,
        fieldMaxWidth = 460.dp,
        onFocus = { flow.emailFocused() },
        onTyped = { flow.emailTyped() },
        onGatedAccepted = { onEmailBlockChanged(flow, it) },
    )
}
