/*
 * Draws the parts of the post-purchase email step: a pill button, a centred paragraph of limited
 * width, and a heading with a subtitle. FlowButton records each tap through tapTag and then calls
 * its own callback. SureHeading stacks a localized title, a gap taken from the caller's Gaps and a
 * Pitch subtitle that is formatted with a name.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.co3_sure_sub
import com.evvino.desktop.generated.resources.co3_sure_title
import org.jetbrains.compose.resources.stringResource

/**
 * Post-purchase email step.
 */
// Accent colour for button fills and outlines.
private val Accent = Color(0xFFB8862A)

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
        .androidx_testTag(tag)
    // Padding comes after clickable, so the padded area is part of the click target.
    Box(mod.padding(horizontal = 26.dp, vertical = 9.dp), contentAlignment = Alignment.Center) {
        Text(label, color = if (filled) Brand.navy else Brand.gold, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * The test tag is the raw tag, without the post_purchase_ prefix that tapTag receives.
 */
private fun Modifier.androidx_testTag(t: String): Modifier = testTag(t)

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
