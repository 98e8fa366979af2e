/*
 * Compose pieces for the desktop guide screens: a width-aware wrapper for a guide's screen body,
 * the guide header, the buy box's button and lifetime-price labels, and the reader view of an
 * opened guide. Each one draws only from the GuideInfo or GuideText it receives. The button label
 * also reads a MutableState owned by its caller, so flipping that state recomposes the label
 * between a spinner and text.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.GuideInfo
import com.evvino.core.GuideText
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.GuideShelf
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.guide_eyebrow
import com.evvino.desktop.generated.resources.guide_get_code
import com.evvino.desktop.generated.resources.guide_get_spreadsheet
import com.evvino.desktop.generated.resources.guide_in_english
import com.evvino.desktop.generated.resources.guide_lifetime_price
import org.jetbrains.compose.resources.stringResource

/** The guide screen's content, laid out against the available width. */
@Composable
private fun guideScreenContent(g: GuideInfo, shelf: GuideShelf, m: DesktopModel) {
    // Passing the BoxWithConstraints scope on as `this` gives guideScreenBoxBody the measured
    // constraints, so its layout can depend on the width available.
    BoxWithConstraints { guideScreenBoxBody(g, shelf, m, this) }
}

/**
 * The guide's header: the eyebrow, the title, a badge when the guide is
 * English-only and the app language isn't English, then the intro.
 */
@Composable
private fun guideHeaderContent(g: GuideInfo) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            stringResource(Res.string.guide_eyebrow),
            color = Brand.gold,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 1.6.sp,
        )
        Text(
            g.title,
            color = Brand.navy,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 33.sp,
        )
        // The badge appears only when both conditions hold, so "en" or "en-GB" hides it and "de"
        // shows it for an English-only guide.
        if (g.englishOnly && !GuideShelf.appLanguage().startsWith("en")) {
            // The border comes before the padding, so the pill outline surrounds the padded text.
            // RoundedCornerShape(50) means 50% corners, which makes a full pill.
            Text(
                stringResource(Res.string.guide_in_english),
                color = Brand.muted,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                modifier =
                    Modifier.border(
                            1.dp,
                            Brand.muted.copy(alpha = 0.4f),
                            RoundedCornerShape(50),
                        )
                        .padding(horizontal = 8.dp, vertical = 3.dp),
            )
        }
        Text(g.intro, color = Brand.muted, fontSize = 17.sp, lineHeight = 24.sp)
    }
}

/**
 * Appends a fixed English suffix to its argument, so "x" becomes "x edition", whatever the app
 * language is.
 */
private fun buyBoxEdition(it: String) = it + " edition"

/** In-place progress while the file is being fetched, else the label for the file's kind. */
@Composable
private fun RowScope.buyBoxButtonLabel(g: GuideInfo, getting: MutableState<Boolean>) {
    // Reading getting.value inside composition subscribes this label to the state. Setting it to
    // true swaps the text for an 18dp spinner sized to sit inside the button row.
    if (getting.value) {
        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
    } else {
        val label =
            if (g.file.kind == "code") {
                Res.string.guide_get_code
            } else {
                Res.string.guide_get_spreadsheet
            }
        Text(stringResource(label), color = Brand.navy)
    }
}

/** The lifetime edition's price label. */
@Composable
private fun RowScope.buyBoxLifetimeLabel(e: GuideInfo.Editions) {
    // The lifetime price is passed as a format argument and placed into the localized price
    // string.
    Text(
        stringResource(Res.string.guide_lifetime_price, e.lifetime.price),
        fontWeight = FontWeight.Bold,
    )
}

/**
 * The opened guide: a title strip (title, subtitle, updated date) followed
 * by each of the guide's blocks.
 */
@Composable
private fun guideReaderContent(t: GuideText) {
    // Width capped at 720dp, padded on all sides.
    Column(
        modifier = Modifier.widthIn(max = 720.dp).fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(
            t.title,
            color = Brand.navy,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 36.sp,
        )
        Text(t.subtitle, color = Brand.muted, fontSize = 19.sp)
        Text(
            t.updated,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
        )
        // Blocks render in list order, and an empty list leaves just the title strip.
        t.blocks.forEach { b -> ReaderBlock(b) }
    }
}
