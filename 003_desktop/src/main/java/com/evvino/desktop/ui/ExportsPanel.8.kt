/*
 * Renders a sample preview of exports: a strip of selectable cards built from exportCards, a
 * heading and badge for the current card, that card's sample rows, and a closing button. The
 * selection lives in a MutableState<ExportCard> that the caller owns. The cards, the heading and
 * exportSampleRows all read it through currentCard, and a card tap writes it through selectCard,
 * so they recompose together. Taps on a card and on the final button are first reported with
 * Stats.track under area "exports_sample", and only then does the state change or close() run.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Hub
import androidx.compose.material.icons.filled.Show
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.exports_finish_setup
import com.evvino.desktop.generated.resources.exports_sample
import com.evvino.desktop.generated.resources.exports_sub_chart
import com.evvino.desktop.generated.resources.exports_sub_feed
import com.evvino.desktop.generated.resources.exports_tab_chart
import com.evvino.desktop.generated.resources.exports_tab_feed
import org.jetbrains.compose.resources.stringResource

/**
 * The ids decide which card is highlighted and also become part of the tracked button name. For
 * example, id "1" is logged as "export_tab_1". Keep the ids distinct, or two cards would match the
 * selection at once.
 */
private val exportCards = listOf(
    ExportCard("0", Res.string.exports_tab_chart, Res.string.exports_sub_chart, Icons.Filled.Show, pro = false),
    ExportCard("1", Res.string.exports_tab_feed, Res.string.exports_sub_feed, Icons.Filled.Hub, pro = false),
)

/**
 * A sample view: a row of compact export cards (icon + title). Tapping a card
 * switches the sample content underneath.
 */
@Composable
private fun sampleViewContent(close: () -> Unit, current: MutableState<ExportCard>, sampleRows: List<*>) {
  // Outer column with a 12 dp gap between the card strip, heading, sample surface, note and
  // button.
  Column(
    modifier = Modifier.padding(20.dp),
    verticalArrangement = Arrangement.spacedBy(12.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    // One small card per export; tapping one selects it.
    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top,
    ) {
      // Every card gets weight(1f), so the cards split the row width evenly and adding an entry
      // narrows them all.
      exportCards.forEach { c ->
        val on = c.id == currentCard(current).id
        // Tapping the card that is already selected does nothing: neither the tracking call nor
        // selectCard runs, so repeated taps log no duplicate events.
        Column(
          modifier = Modifier
            .weight(1f)
            .height(68.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (on) Color(0xFFE3ECF8) else Color.White)
            .border(
              if (on) 1.5.dp else 1.dp,
              if (on) Brand.navy else Color.Black.copy(alpha = 0.08f),
              RoundedCornerShape(14.dp),
            )
            .clickable { if (!on) { Stats.track("button_tapped", "button" to "export_tab_${c.id}", "area" to "exports_sample"); selectCard(current, c) } },
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          // Icon tile: the card's tint at 14% alpha sits behind an 18 dp glyph.
          Box(
            modifier = Modifier.size(30.dp).background(c.tint.copy(alpha = 0.14f), RoundedCornerShape(9.dp)),
            contentAlignment = Alignment.Center,
          ) {
            CardGlyph(c, 18.dp)
          }
          Text(
            stringResource(c.title),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            color = Brand.navy,
            modifier = Modifier.padding(top = 4.dp),
          )
        }
      }
    }
    // Heading row. The text column takes weight(1f), which pushes the fixed-size sample badge to
    // the right edge.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
      Column(modifier = Modifier.weight(1f)) {
        // Title and subtitle both read currentCard(current), so they change in step with the
        // highlighted card above.
        Text(
          stringResource(currentCard(current).title),
          fontSize = 22.sp,
          fontWeight = FontWeight.Bold,
          color = Brand.navy,
        )
        Text(stringResource(currentCard(current).sub), fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
      }
    // Pill badge showing exports_sample. CircleShape rounds the ends of its padded background.
    Text(
      stringResource(Res.string.exports_sample),
      modifier = Modifier
        .background(Color(0xFFFFF0C7), CircleShape)
        .padding(horizontal = 12.dp, vertical = 5.dp),
      fontSize = 13.sp,
      fontWeight = FontWeight.Bold,
      color = Color(0xFF996600),
    )
  }
    // The sample data for the selected export.
    Surface(
      modifier = Modifier.fillMaxWidth().weight(1f),
      shape = RoundedCornerShape(14.dp),
      color = MaterialTheme.colorScheme.surfaceVariant,
    ) { exportSampleRows(current = current, sampleRows = sampleRows) }
    // The weight(1f) on the sample surface above takes all leftover height, which keeps this note
    // and the button at the bottom of the column.
    Text(
      stringResource(Res.string.exports_finish_setup),
      fontSize = 13.sp,
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      textAlign = TextAlign.Center,
      modifier = Modifier.fillMaxWidth(),
    )
    // A full-width, 50 dp button. On click it logs "export_keep_going" and then calls close(),
    // leaving it to the caller to decide what closing does.
    Button(
      colors = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White),
      onClick = { Stats.track("button_tapped", "button" to "export_keep_going", "area" to "exports_sample"); close() },
      modifier = Modifier
        .fillMaxWidth()
        .height(50.dp),
    ) { Unit }
  }
}
