/*
 * Shows a legal document chosen by kind as a full-screen Compose page with a title row, a divider,
 * a scrolling body and a close button pinned below it. produceState starts as (false, null) and is
 * set once by LegalSource.load(kind.url), whose null result counts as failure. The pair's first
 * flag tells "still loading" apart from "finished with nothing". Each block of a loaded LegalDoc
 * becomes one LazyColumn item, and paragraph and bullet runs go through runsText to become styled
 * AnnotatedStrings. Both close controls record a tapTag before calling onClose.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.legal_close
import com.evvino.desktop.generated.resources.legal_load_failed

import org.jetbrains.compose.resources.stringResource

/** Build a single [AnnotatedString] from a run list, prefixed with [prefix] (e.g. "•  " for
 *  bullets). Bold runs are styled; everything else uses the surrounding default color. */
private fun runsText(runs: List<Pair<String, Boolean>>, prefix: String = ""): AnnotatedString =
    buildAnnotatedString {
        // The prefix is appended outside any style span, so a bullet glyph is never bold. For
        // example, prefix "•  " with runs [("Note: ", true), ("see below", false)] gives "•  Note:
        // see below", and only "Note: " is bold.
        append(prefix)
        // Runs are appended in list order. An empty list yields just the prefix, or an empty
        // string when no prefix is given.
        runs.forEach { (t, bold) ->
            if (bold) {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(t) }
            } else {
                append(t)
            }
        }
    }

/** Full-screen legal document reader (Terms / Privacy) rendered as native Compose: Brand.navy
 *  title, navy X close, a hairline divider, a max-width (760dp) scrolling column over blocks, and
 *  a full-width navy close Button pinned in a widthIn-760dp chrome column below the scroller. */
@Composable
fun LegalPage(kind: LegalKind, title: String, onClose: () -> Unit) {
    // kind and LegalSource.fetch are effect keys, so changing either restarts the producer. The
    // flag becomes true only in the same assignment that stores the load result, so it is never
    // true while a load is still pending.
    val doc by produceState<Pair<Boolean, LegalDoc?>>(initialValue = false to null, kind, LegalSource.fetch) {
        value = false to null
        value = true to LegalSource.load(kind.url) // null == failed
    }
    val loaded = doc.second
    // Three states come out of the pair. (false, null) shows the spinner, (true, null) shows the
    // failure text, and (true, doc) shows the document.
    val failed = doc.first && loaded == null
    // Resolved once and used both as the X control's accessibility label and as the bottom
    // button's text.
    val close = stringResource(Res.string.legal_close)

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface) {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // Heading row: navy title (18sp bold) + navy circular X close affordance.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all the width left after the 36dp close circle. A
                // long title wraps instead of pushing the X off the row.
                Text(
                    title,
                    modifier = Modifier.weight(1f),
                    color = Brand.navy,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // clip comes before background and clickable, so both the fill and the press
                // ripple are confined to the circle.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                        .clickable { tapTag("legal_close_x", "legal"); onClose() }
                        .semantics { contentDescription = close },
                    contentAlignment = Alignment.Center,
                ) {
                    // The description is null because the enclosing Box already carries the close
                    // label in its semantics. Without this, screen readers would announce it
                    // twice.
                    Icon(
                        Icons.Filled.Close,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = Brand.navy,
                    )
                }
            }
            HorizontalDivider()

            // Body — weight(1f) fills the middle.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // Branch order matters. A loaded document wins, then the failure message, and the
                // spinner covers every other case.
                when {
                    loaded != null -> LazyColumn(
                        modifier = Modifier.widthIn(max = 760.dp).fillMaxWidth(),
                        contentPadding = PaddingValues(24.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        // first is flipped while the LazyColumn's item list is being built, not
                        // inside the item lambdas. Those lambdas compose later and on demand, so
                        // reading first inside them would see false for every block. isFirst
                        // freezes the value per block instead.
                        var first = true
                        loaded.blocks.forEach { block ->
                            val isFirst = first
                            first = false
                            // Items are added without keys, so the list identifies them by
                            // position only.
                            item {
                                when (block) {
                                    // A heading as the very first block is the doc H1 — big navy; later ones are subheads.
                                    is LegalBlock.Heading -> Text(
                                        block.text,
                                        modifier = Modifier.padding(top = if (isFirst) 0.dp else 8.dp),
                                        color = Brand.navy,
                                        fontSize = if (isFirst) 30.sp else 20.sp,
                                        fontWeight = FontWeight.Bold,
                                    )
                                    // Short lines render small/muted; body paragraphs larger.
                                    is LegalBlock.Para -> {
                                        // Character lengths are summed across all runs regardless
                                        // of boldness. Runs "Last " (5) and "updated" (7) total
                                        // 12, which is below 40, so the paragraph renders muted at
                                        // 13sp. A total of exactly 40 already counts as body text
                                        // at 16sp.
                                        val short = block.runs.sumOf { it.first.length } < 40
                                        Text(
                                            runsText(block.runs),
                                            color = if (short) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                                            fontSize = if (short) 13.sp else 16.sp,
                                            lineHeight = 24.sp,
                                        )
                                    }
                                    // "•  " prefix + indented so long bullets wrap under the text, not the glyph.
                                    is LegalBlock.Bullet -> Text(
                                        runsText(block.runs, prefix = "\u2022  "),
                                        modifier = Modifier.padding(start = 12.dp),
                                        color = MaterialTheme.colorScheme.onSurface,
                                        fontSize = 16.sp,
                                        lineHeight = 24.sp,
                                    )
                                }
                            }
                        }
                    }
                    // Reached only when no document was loaded and the load has finished. The 80dp
                    // top padding matches the spinner's, so both states sit at the same height.
                    failed -> Text(
                        stringResource(Res.string.legal_load_failed),
                        modifier = Modifier.padding(horizontal = 24.dp).padding(top = 80.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                    )
                    else -> CircularProgressIndicator(modifier = Modifier.padding(top = 80.dp))
                }
            }

            // Pinned close chrome below the scroller.
            Box(
                modifier = Modifier.widthIn(max = 760.dp).fillMaxWidth().padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 20.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The button sits outside the weighted body Box, so it stays visible however far
                // the list scrolls. Its tag "legal_close" differs from the X's "legal_close_x", so
                // the two close paths can be told apart. Its height comes from
                // WalkthroughFooterSpec.buttonHeight.
                Button(
                    onClick = { tapTag("legal_close", "legal"); onClose() },
                    modifier = Modifier.fillMaxWidth().height(WalkthroughFooterSpec.buttonHeight),
                    colors = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White),
                ) { Text(close, fontWeight = FontWeight.SemiBold) }
            }
        }
    }
}
