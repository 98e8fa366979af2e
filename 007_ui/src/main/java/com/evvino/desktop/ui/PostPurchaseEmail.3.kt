/*
 * Draws two pieces of a post-purchase screen: a review prompt and the app icon with its name. The
 * prompt has two tap targets that both call flow.reviewTapped: the star row passes true and the
 * text pill passes false, so the flow can tell which one was tapped. The icon and name stack
 * vertically with spacers, and the passed Gaps value sets the icon size and the gap below the
 * name.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.checkout.AfterPurchaseFlow
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_art
import com.evvino.desktop.generated.resources.co3_leave_review
import com.evvino.desktop.generated.resources.co3_stars_desc
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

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
            .androidx_testTag("flow-stars")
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
            .androidx_testTag("flow-leave-review")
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
