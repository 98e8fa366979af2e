/*
 * Dims the window except around two controls and explains them in a white panel, driven by bounds
 * that tourTarget writes into a shared TourTargets. HomeTourOverlay reads those window-space rects
 * and subtracts its own measured origin, so cutouts, panel and badges share the overlay's
 * coordinate space. One effect picks single-screen or stepped mode once the overlay has a height
 * and Stars has been measured. A second effect scrolls the list when the stepped tour moves to
 * Export. A click anywhere on the overlay goes through onAdvance, which either moves on a step or
 * calls onClose.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.tour_done
import com.evvino.desktop.generated.resources.tour_export
import com.evvino.desktop.generated.resources.tour_next
import com.evvino.desktop.generated.resources.tour_stars
import com.evvino.desktop.generated.resources.tour_title
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import kotlin.math.max
import kotlin.math.min

// Keys of the controls the tour spotlights.
const val TOUR_STARS = 1
/**
 * Both keys index TourTargets.rects, and HomeTourOverlay reads only these two.
 */
const val TOUR_EXPORT = 2

// Records a control's window-space bounds into [t] so the tour can spotlight it.
fun Modifier.tourTarget(t: TourTargets, key: Int): Modifier =
    onGloballyPositioned { t.rects[key] = Rect(it.positionInRoot(), Size(it.size.width.toFloat(), it.size.height.toFloat())) }

// "Take a tour" overlay: a 58% scrim with transparent cutouts around the targeted controls,
// gold numbered badges at each, a panel listing them, and a Close button.
//
// When both targets fit on screen it's a single screen. Otherwise it switches to a two-step
// tour (Stars, then Export): Next scrolls the list down to reveal Export.
@Composable
fun HomeTourOverlay(targets: TourTargets, list: LazyListState, onClose: () -> Unit) {
    // Window position and size of the overlay itself, set by the root Box's onGloballyPositioned;
    // height stays 0 until the first layout, which holds back the mode decision.
    var origin by remember { mutableStateOf(Offset.Zero) }
    var height by remember { mutableStateOf(0f) }
    // Once true this never changes back, because the effect skips when steps is true; false can
    // still become true if the geometry changes later.
    var steps by remember { mutableStateOf<Boolean?>(null) } // null = undecided
    var step by remember { mutableStateOf(0) } // 0 = Stars, 1 = Export
    val d = LocalDensity.current
    val stars = stringResource(Res.string.tour_stars)
    val export = stringResource(Res.string.tour_export)

    // Decide the mode once targets/geometry are known: two steps unless Export sits below Stars
    // inside the window and Stars is far enough from the top.
    LaunchedEffect(targets.rects[TOUR_STARS], targets.rects[TOUR_EXPORT], height, origin) {
        if (steps != true) {
            val starsRect = targets.rects[TOUR_STARS]
            val exportRect = targets.rects[TOUR_EXPORT]
            if (starsRect != null && height > 0f) {
                // Example at density 1, origin.y 0, height 800: Stars top 200 and Export bottom
                // 780 give 780 <= 792 and 200 >= 150, so steps is false; an Export bottom of 795,
                // or a missing or zero-width Export, makes steps true.
                val fits = exportRect != null && exportRect.right - exportRect.left > 0f &&
                    exportRect.top > starsRect.bottom &&
                    (exportRect.bottom - origin.y) <= height - with(d) { 8.dp.toPx() } &&
                    (starsRect.top - origin.y) >= with(d) { 150.dp.toPx() }
                steps = !fits
            }
        }
    }

    // Scroll the list down to reveal Export for the second step, then wait briefly.
    val haveSteps = steps == true
    // Keyed on step and steps, so it fires once when the stepped tour reaches Export.
    LaunchedEffect(step, steps) {
        if (steps == true && step == 1) {
            targets.rects[TOUR_EXPORT]?.let { r ->
                list.animateScrollBy(r.top - origin.y - with(d) { 190.dp.toPx() })
            }
            // Runs only after animateScrollBy suspends through the whole scroll.
            delay(300)
        }
    }

    val allSteps = listOf(TOUR_STARS to stars, TOUR_EXPORT to export)
    // While steps is still null both rows are listed, as in single mode.
    val shown = if (steps == true) listOf(allSteps[step]) else allSteps
    // A target with no recorded rect gets no cutout or badge, though its text still appears in the
    // panel.
    val resolved = shown.mapNotNull { (key, _) -> targets.rects[key]?.let { key to it.translate(-origin.x, -origin.y) } }

    // The panel starts at the leftmost target, with its width set by the widest target and clamped
    // to 340–520dp; a 600px-wide target at density 1 gives 520.
    val panelLeft = resolved.minOfOrNull { it.second.left } ?: 0f
    val need = resolved.maxOfOrNull { it.second.width } ?: 0f
    val panelWpx = with(d) { min(max(need, 340.dp.toPx()), 520.dp.toPx()) }
    val panelW = with(d) { panelWpx.toDp() }
    val panelTop = 10.dp

    // Advance to Export while Stars shows; otherwise close (Export step / single mode).
    val onAdvance: () -> Unit = remember(onClose) {
        {
            // The lambda is remembered only against onClose, but it reads steps and step through
            // state delegates, so it always sees their current values.
            if (steps == true && step == 0) step = 1 else onClose()
        }
    }

    // The clickable has no indication, so a tap anywhere that no button consumes advances or
    // closes without a ripple.
    Box(
        Modifier
            .fillMaxSize()
            .onGloballyPositioned { coords ->
                origin = coords.positionInRoot()
                height = coords.size.height.toFloat()
            }
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onAdvance),
    ) {
        // Scrim with transparent cutouts (EvenOdd) around each spotlighted control.
        Canvas(Modifier.fillMaxSize()) {
            // Under EvenOdd the full-screen rect plus each round rect inside it leaves those round
            // rects unfilled, which makes the holes.
            val path = Path().apply {
                fillType = PathFillType.EvenOdd
                addRect(Rect(Offset.Zero, size))
            }
            // The hole extends 6dp beyond the control on every side.
            val pad = 6.dp.toPx()
            val corner = 22.dp.toPx()
            for ((_, r) in resolved) {
                path.addRoundRect(RoundRect(r.left - pad, r.top - pad, r.right + pad, r.bottom + pad, CornerRadius(corner)))
            }
            drawPath(path, Color.Black.copy(alpha = 0.58f))
        }

        // Panel listing the spotlighted controls, with a Close button next to the title.
        Column(
            Modifier
                .offset(with(d) { panelLeft.toDp() }, panelTop)
                .width(panelW)
                .background(Color.White, RoundedCornerShape(18.dp))
                .padding(start = 18.dp, top = 4.dp, end = 6.dp, bottom = 14.dp),
        ) {
            // Width is panelW minus the 18dp and 6dp horizontal padding, and the title's 26dp side
            // padding keeps centered text clear of the Close button at CenterEnd.
            Box(Modifier.width(panelW - 24.dp).heightIn(min = 48.dp), contentAlignment = Alignment.Center) {
                Text(
                    stringResource(Res.string.tour_title),
                    color = Brand.navy,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 26.dp),
                )
                IconButton(onClick = onClose, modifier = Modifier.align(Alignment.CenterEnd)) { TourCloseIcon() }
            }
            shown.forEachIndexed { i, (_, text) ->
                Row(Modifier.padding(top = if (i == 0) 2.dp else 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // In stepped mode only one row shows, so the number comes from step; Export is
                    // labelled 2, not 1.
                    TourBadge(if (haveSteps) step + 1 else i + 1)
                    Text(text, color = Brand.navy, fontSize = 16.sp, modifier = Modifier.padding(start = 10.dp))
                }
            }
            // Only stepped mode gets Next/Done; single mode is closed by the Close button or a tap
            // on the scrim.
            if (haveSteps) {
                // Bottom-right action: "Next" on Stars, "Done" on Export.
                Row(
                    Modifier.width(panelW - 24.dp).padding(top = 6.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    TextButton(onClick = onAdvance) {
                        // Any step other than 0 is Export, where onAdvance closes.
                        val last = step != 0
                        Text(stringResource(if (last) Res.string.tour_done else Res.string.tour_next), color = Brand.gold, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }

        // Gold numbered badge at each spotlight, slightly left of and below its top-left corner.
        resolved.forEachIndexed { i, item ->
            val r = item.second
            Box(
                Modifier.offset(
                    with(d) { (r.left - 8.dp.toPx()).toDp() },
                    with(d) { (r.top + 10.dp.toPx()).toDp() },
                ),
            ) {
                // Uses the same numbering rule as the panel rows, so each badge matches its row.
                TourBadge(if (haveSteps) step + 1 else i + 1)
            }
        }
    }
}

// The 28dp gold circular badge with its white number.
@Composable
private fun TourBadge(n: Int) {
    // The size is fixed at 28dp and the number is centered, so the badge keeps its shape whatever
    // digit it shows.
    Box(Modifier.size(28.dp).clip(CircleShape).background(Brand.gold), contentAlignment = Alignment.Center) {
        Text(n.toString(), color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}
