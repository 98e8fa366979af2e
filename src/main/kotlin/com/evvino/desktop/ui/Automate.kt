/*
 * Builds a screen's explanatory content and button labels, resolving every string resource at
 * composition time. HowItWorksContent is a ColumnScope extension, so it can only be called inside
 * a Column, where its profile card, heading and step cards stack in the order they are emitted.
 * The step cards come from a fixed list of title/body resource pairs, and each badge number comes
 * from its pair's position in that list. The label composables are RowScope extensions, so they
 * are meant for Row-scoped content such as a Material3 button's content lambda.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.v4_close
import com.evvino.desktop.generated.resources.v4_how_it_works
import com.evvino.desktop.generated.resources.v4_lee_bio
import com.evvino.desktop.generated.resources.v4_lee_name
import com.evvino.desktop.generated.resources.v4_schedule_call
import com.evvino.desktop.generated.resources.v4_send_to_lee
import com.evvino.desktop.generated.resources.v4_step1_body
import com.evvino.desktop.generated.resources.v4_step1_title
import com.evvino.desktop.generated.resources.v4_step2_body
import com.evvino.desktop.generated.resources.v4_step2_title
import com.evvino.desktop.generated.resources.v4_step3_body
import com.evvino.desktop.generated.resources.v4_step3_title

import org.jetbrains.compose.resources.stringResource

// Composables backing the "How it works" section and the button labels on the
// Automate screen.

// --- "How it works": profile card, heading and three numbered step cards ---

@Composable
internal fun ColumnScope.HowItWorksContent() {
    // Uses the same card shape value as the step cards below, so all cards in the column look
    // alike.
    Surface(Modifier.fillMaxWidth(), shape = card) {
        // Vertical centering keeps the photo level with the two-line name and bio block beside it.
        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            LeePhoto(64.dp)
            Column {
                Text(stringResource(Res.string.v4_lee_name), color = Brand.navy, fontWeight = FontWeight.Bold)
                Text(stringResource(Res.string.v4_lee_bio), fontSize = 13.sp)
            }
        }
    }
    // fillMaxWidth lets TextAlign.Center center the heading across the whole column, not just
    // within the text's own width.
    Text(stringResource(Res.string.v4_how_it_works), Modifier.fillMaxWidth(), color = Brand.navy, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    // List order sets both display order and numbering, so adding a fourth pair gives it badge 4
    // with no other change.
    listOf(Res.string.v4_step1_title to Res.string.v4_step1_body, Res.string.v4_step2_title to Res.string.v4_step2_body, Res.string.v4_step3_title to Res.string.v4_step3_body)
        .forEachIndexed { i, (t, b) ->
            Surface(Modifier.fillMaxWidth(), shape = card) {
                Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The circle has a fixed size, so every badge is the same size whatever number
                    // it shows.
                    Box(Modifier.size(28.dp).background(Brand.gold, CircleShape), contentAlignment = Alignment.Center) {
                        // The index is zero-based, so the +1 shows indices 0, 1 and 2 as badges 1,
                        // 2 and 3.
                        Text("${i + 1}", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                    Column {
                        Text(stringResource(t), color = Brand.navy, fontWeight = FontWeight.Bold)
                        // The body takes its color from the theme, while the title above keeps the
                        // fixed Brand.navy.
                        Text(stringResource(b), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                    }
                }
            }
        }
}

// --- Labels for the schedule-call / send / close buttons ---

@Composable internal fun RowScope.ScheduleCallLabel() { Text(stringResource(Res.string.v4_schedule_call), fontWeight = FontWeight.Bold) }
/**
 * Same bold style as ScheduleCallLabel, so the buttons' labels match.
 */
@Composable internal fun RowScope.SendToLeeLabel() { Text(stringResource(Res.string.v4_send_to_lee), fontWeight = FontWeight.Bold) }
/**
 * Same bold style as the other two labels.
 */
@Composable internal fun RowScope.CloseLabel() { Text(stringResource(Res.string.v4_close), fontWeight = FontWeight.Bold) }
