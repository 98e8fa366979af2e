/*
 * Renders a guide's detail view in Compose from a GuideInfo: its sections as bulleted lists, an
 * optional preamble block, a collapsible FAQ list with a disclaimer, and a list of reading links
 * when there are any. DesktopModel is used only to open a link through browse. The private Bullet
 * helper draws each section item.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.GuideInfo
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.guide_common_questions
import com.evvino.desktop.generated.resources.guide_free_reading
import org.jetbrains.compose.resources.stringResource

@Composable
fun GuideDetails(m: DesktopModel, g: GuideInfo) {
    Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
        for (s in g.sections) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(s.heading, color = Brand.navy, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                for (b in s.items) Bullet("•", b, Brand.muted)
            }
        }
        // The preamble block is drawn only when it is non-null, and it comes after the sections
        // rather than before them.
        g.preamble?.let {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(it.heading, color = Brand.navy, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(it.text, color = Brand.muted)
            }
        }
        Column {
            Text(stringResource(Res.string.guide_common_questions), color = Brand.navy, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            for (f in g.faqs) {
                // remember is keyed by its position in composition, so each FAQ row keeps its own
                // flag, which starts collapsed. The flag follows the loop index, not the question.
                var open by remember { mutableStateOf(false) }
                // clickable comes before padding, so the vertical padding is part of the tappable
                // area.
                Column(modifier = Modifier.fillMaxWidth().clickable { open = !open }.padding(vertical = 12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) lets the question take the free width, which keeps the arrow
                        // at the right edge.
                        Text(f.q, modifier = Modifier.weight(1f), color = Brand.navy, fontWeight = FontWeight.SemiBold)
                        Icon(if (open) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, null, tint = Brand.muted)
                    }
                    if (open) Text(f.a, color = Brand.muted, modifier = Modifier.padding(top = 6.dp))
                }
                HorizontalDivider()
            }
            // The disclaimer is drawn even when the FAQ list is empty, so it then sits directly
            // under the heading.
            Text(g.disclaimer, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, modifier = Modifier.padding(top = 12.dp))
        }
        // The whole block is skipped when there are no links, so its heading never appears alone.
        if (g.freeReading.links.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(Res.string.guide_free_reading), color = Brand.navy, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                for (l in g.freeReading.links) {
                    Text(l.title, color = Brand.muted, textDecoration = TextDecoration.Underline, modifier = Modifier.clickable { m.browse(l.url) })
                }
            }
        }
    }
}

@Composable
private fun Bullet(mark: String, text: String, color: Color = Brand.muted) {
    Row {
        Text(mark, color = color)
        // The leading space separates the text from the mark. weight(1f) makes long text wrap
        // inside the row instead of overflowing it.
        Text(" $text", color = color, modifier = Modifier.weight(1f))
    }
}
