/*
 * Renders the area shown under the post-purchase email: a pill-shaped outlined button that calls
 * flow.maybeLater() when clicked, then, only when withDisclaimer is true, a centered small-print
 * line built from a string resource with name filled in. Spacing comes from g.small, and
 * everything is laid out top to bottom in the caller's column.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.checkout.AfterPurchaseFlow
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.co3_disclaimer
import com.evvino.desktop.generated.resources.dl_maybe_later
import org.jetbrains.compose.resources.stringResource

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
            .androidx_testTag("flow-maybe-later")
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
