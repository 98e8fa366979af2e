package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.GuideText

/**
 * Reader block view + per-guide review state.
 *
 * [mergeStates] is the reader's personal review layer: confirmed operational checks
 * and saved fill prices live in the desktop settings (not `settings.json`), so a
 * maintainer guide refresh swaps the content without touching the reader's own notes.
 */
// Per-guide review state, keyed by slug. Lives client-side only: confirm/fill state
// is the reader's personal review layer, not workflow settings.

/** Merge a repo-pull guide's authored blocks with the reader's per-guide review
 * state, by identity — checks by stable key (reordering/inserting operational
 * checks never misaligns), fills by field (documentary entries have none => null). */
fun mergeStates(blocks: List<GuideText.Block>, state: GuideState?): List<Step> {
    // A null state (guide never reviewed) yields no confirmed checks and no saved fills, so every
    // check starts unconfirmed and empty.
    val doneKeys = state?.verify?.doneKeys ?: emptySet()
    val saved = state?.fill ?: emptyMap()
    return blocks.map { b ->
        when (b.t) {
            "fill" -> Step.Fill(b.label ?: "", b.x ?: "")
            "check" -> {
                // A check with no key collapses to the empty key, so all keyless checks share one
                // done flag and one saved fill value.
                val key = b.key.orEmpty()
                // The saved fill is looked up by the check's key, not by a fill block's label; a
                // missing entry becomes an empty string.
                Step.Check(key, b.x ?: "", key in doneKeys, saved[key].orEmpty())
            }
            else -> Step.Block(b)
        }
    }
}

@Composable
private fun ReaderBlock(b: GuideText.Block) {
    val body = MaterialTheme.colorScheme.onBackground
    // Unknown block types fall through to plain body text, so new types still render rather than
    // vanish.
    when (b.t) {
        "h" -> Text(b.x.orEmpty(), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = Brand.navy,
            modifier = Modifier.padding(top = 14.dp))
        "h3" -> Text(b.x.orEmpty(), fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = Brand.navy,
            modifier = Modifier.padding(top = 6.dp))
        "code" -> Box(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp))
                .horizontalScroll(rememberScrollState())
                .padding(12.dp)
        ) {
            // Monospace text inside a horizontal scroll keeps long code lines unwrapped; the box
            // scrolls instead.
            Text(b.x.orEmpty(), fontFamily = FontFamily.Monospace, fontSize = 13.sp, color = body)
        }
        "note" -> Row(
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .background(Brand.goldLight.copy(alpha = 0.25f), RoundedCornerShape(6.dp)),
        ) {
            // Fixed 3dp gold bar; the row's IntrinsicSize.Min height lets fillMaxHeight stretch it
            // to the text's height instead of the whole screen.
            Box(Modifier.width(3.dp).fillMaxHeight().background(Brand.gold))
            Text(
                buildAnnotatedString {
                    if (b.label != null) {
                        // The label is bolded and followed by ": " only when present, so a note
                        // without a label shows just its body.
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append("${b.label}: ") }
                    }
                    append(b.x.orEmpty())
                },
                color = body,
                modifier = Modifier.padding(12.dp),
            )
        }
        "ul", "ol" -> Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            (b.items ?: emptyList()).forEachIndexed { i, item ->
                Bullet(if (b.t == "ol") "${i + 1}." else "•", item, body)
            }
        }
        else -> Text(b.x.orEmpty(), color = body, lineHeight = 24.sp)
    }
}
