/*
 * Renders a string as a row of flip cards, one per character, with each colon drawn as two dots.
 * FlipClock shrinks the cards to fit the available width and passes one size to every child. Each
 * FlipCard keeps two remembered characters and two Animatables, and a LaunchedEffect drives them
 * in a fixed order: the top flap folds down first, then the bottom flap unfolds. Half draws one
 * half of a card by clipping a full-size Face, so the upper and lower glyph portions meet exactly
 * at the hinge.
 */
package com.evvino.desktop.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

// Flip-clock readout. Each digit is a card (top + bottom halves separated by a hinge) that
// flip-animates when its value changes: the outgoing top flap folds down (-90°), then the
// incoming bottom flap settles from 90° to flat.
private val CardTop = Color(0xFF254578)
private val CardBottom = Color(0xFF1D3A69)
private val Hinge = Color(0xFF0C1D3A)
private val ColonDot = Color(0xFF9FB0D6)

/**
 * Each character of text becomes its own card, so the number of cards follows the string length,
 * and an empty string draws an empty row.
 */
@Composable
fun FlipClock(
    text: String,
    modifier: Modifier = Modifier,
    cardWidth: Dp = 38.dp,
    animate: Boolean = true,
) {
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.Center) {
        // Shrink the cards to fit narrow widths; otherwise keep the requested card width.
        val fitted = minOf(cardWidth, maxWidth / 7.4f)
        // Height is tied to width, so a 38dp card is about 54dp tall.
        val cardH = fitted * 1.4210526f
        // Forcing left-to-right keeps the characters in string order under right-to-left locales.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier = Modifier.semantics { contentDescription = text },
            horizontalArrangement = Arrangement.spacedBy(fitted * 0.10f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (c in text) {
                // Every character other than a colon, including spaces, becomes a FlipCard.
                if (c == ':') Colon(fitted, cardH) else FlipCard(c, fitted, cardH, animate)
            }
        }
        }
    }
}

@Composable
private fun Colon(w: Dp, h: Dp) {
    // The column is 30% of the card width and the full card height; for a 38dp card that is 11.4dp
    // wide, with two dots of about 6.5dp.
    Column(
        modifier = Modifier.width(w * 0.30f).height(h),
        verticalArrangement = Arrangement.spacedBy(h * 0.17f, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        repeat(2) {
            Box(modifier = Modifier.size(w * 0.17f).background(ColonDot, CircleShape))
        }
    }
}

@Composable
private fun FlipCard(digit: Char, w: Dp, h: Dp, animate: Boolean) {
    var shown by remember { mutableStateOf(digit) }     // bottom half + top flap
    var incoming by remember { mutableStateOf(digit) }  // top half + bottom flap
    val topFlap = remember { Animatable(0f) }           // 0 = flat, -90 = folded into the card
    val bottomFlap = remember { Animatable(90f) }       // 90 = folded away, 0 = flat underneath

    // The effect restarts on every new digit and cancels any run still in progress, so a change
    // during a flip starts from the current incoming value.
    LaunchedEffect(digit) {
        // On first composition digit already equals incoming, so nothing animates.
        if (digit == incoming) return@LaunchedEffect
        // With animation off, both halves switch at once and the flaps stay at rest.
        if (!animate) {
            shown = digit
            incoming = digit
            return@LaunchedEffect
        }
        val old = incoming
        incoming = digit   // new digit is now revealed by the top half during the flip
        shown = old        // outgoing digit's bottom half is static meanwhile
        // Resetting first recovers from a cancelled run that left a flap partly turned.
        topFlap.snapTo(0f)
        bottomFlap.snapTo(90f)
        // Each animateTo suspends until it finishes, so the two 110ms phases run one after the
        // other, 220ms in all.
        topFlap.animateTo(-90f, tween(110, easing = LinearEasing))
        bottomFlap.animateTo(0f, tween(110, easing = LinearEasing))
        shown = digit      // flap laid flat; same digit now in both halves
        // Returning the flaps to rest makes both overlay conditions false, leaving only the two
        // static halves.
        topFlap.snapTo(0f)
        bottomFlap.snapTo(90f)
    }

    // The font is 88% of the card height; at a font scale of 1, a 54dp card gives about 47.5sp.
    val fontSize = with(LocalDensity.current) { (h * 0.88f).toSp() }
    Box(modifier = Modifier.size(w, h).testTag("flip-digit")) {
        Half(w, h, fontSize, incoming, true, Modifier.align(Alignment.TopCenter))
        Half(w, h, fontSize, shown, false, Modifier.align(Alignment.BottomCenter))
        // Top flap: outgoing top folding down along its bottom edge (-90° collapses it).
        if (topFlap.value < 0f) {
            Half(
                w, h, fontSize, shown, true,
                Modifier.align(Alignment.TopCenter).graphicsLayer {
                    rotationX = topFlap.value
                    transformOrigin = TransformOrigin(0.5f, 1f)
                    // Camera distance scales with density, so perspective looks alike on every
                    // screen.
                    cameraDistance = 18f * density
                },
            )
        }
        // Bottom flap: incoming bottom unfolding from 90° down to flat.
        if (bottomFlap.value < 90f && topFlap.value <= -90f) {
            Half(
                w, h, fontSize, incoming, false,
                Modifier.align(Alignment.BottomCenter).graphicsLayer {
                    rotationX = bottomFlap.value
                    transformOrigin = TransformOrigin(0.5f, 0f)
                    cameraDistance = 18f * density
                },
            )
        }
        // Hinge line across the middle of the card.
        Box(modifier = Modifier.align(Alignment.Center).fillMaxWidth().height(1.dp).background(Hinge))
    }
}

// One half of a glyph card: the full-size digit clipped to its half and offset so only
// the matching upper/lower portion is visible.
@Composable
private fun Half(w: Dp, h: Dp, fontSize: TextUnit, c: Char, top: Boolean, mod: Modifier = Modifier) {
    Box(
        modifier = mod.size(w, h / 2) // half-height card half
            .clip(RoundedCornerShape(5.dp))
            .background(if (top) CardTop else CardBottom),
    ) {
        Box(
            modifier = Modifier
                .wrapContentSize(Alignment.TopStart, unbounded = true)
                .requiredSize(w, h)
                .offset(y = if (top) 0.dp else -h / 2),
        ) {
            Face(w, h, fontSize, c)
        }
    }
}

@Composable
private fun Face(w: Dp, h: Dp, fontSize: TextUnit, c: Char) {
    Box(modifier = Modifier.size(w, h), contentAlignment = Alignment.Center) {
        Text(
            text = c.toString(),
            color = Color.White,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            softWrap = false,
            maxLines = 1,
            style = TextStyle(fontFeatureSettings = "tnum", lineHeight = fontSize),
        )
    }
}
