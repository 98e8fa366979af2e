/*
 * Renders the inner layout of one export card as a vertical stack: a tinted tile holding the
 * card's glyph, a bold title, then a subtitle. One flag picks between two layouts: a stretched one
 * whose sizes all scale with k, and a compact one with fixed sizes.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource

/**
 * Body of a single export card: a tinted glyph tile, the title and the subtitle.
 * With [stretch] the card fills its height and sizes scale by [k]; otherwise it has a fixed height.
 */
@Composable
private fun ExportCardContent(stretch: Boolean, k: Float, c: ExportCard) {
    // Padding comes before the height, so the fixed 100dp applies inside the padding. Only
    // stretched cards centre their children vertically; compact cards stack them from the top.
    Column(
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 12.dp)
            .then(if (stretch) Modifier.fillMaxHeight() else Modifier.height(100.dp))
            .fillMaxWidth(),
        verticalArrangement = if (stretch) Arrangement.spacedBy(6.dp, Alignment.CenterVertically)
            else Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The tile uses the card tint at 14% alpha. At k = 1.5, the stretched tile is 105dp and
        // its glyph 57dp; compact cards use 44dp and 24dp.
        Box(
            Modifier.size((if (stretch) 70 * k else 44f).dp).background(c.tint.copy(alpha = 0.14f), RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.Center,
        ) { CardGlyph(c, (if (stretch) 38 * k else 24f).dp) }
        Text(stringResource(c.title), color = Brand.navy, fontSize = (if (stretch) 16 * k else 13f).sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // The line height scales by the same k as the font size, so wrapped subtitles keep their
        // spacing.
        Text(stringResource(c.sub), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = (if (stretch) 12.5f * k else 11f).sp, textAlign = TextAlign.Center, lineHeight = (if (stretch) 16 * k else 14f).sp)
    }
}
