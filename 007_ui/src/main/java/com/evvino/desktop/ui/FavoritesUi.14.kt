/*
 * Renders two pieces of the favorites screen in Compose: a button that copies ticker cards as
 * plain text to the system clipboard, and the body of a locked market group. Both read from the
 * shared DesktopModel. The copy button also writes a copied flag the caller owns and launches work
 * in the caller's scope. The locked body changes the model's tab and showUpgrade fields to send
 * the user to the Account view.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.LevelsResponse
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.Tab
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Copies the text of every ticker card that has a market to the clipboard.
@Composable
private fun ExportCopyButton(
    m: DesktopModel, tickers: List<String>,
    levels: Map<String, LevelsResponse>, copied: MutableState<Boolean>,
    scope: CoroutineScope,
) {
    // Work runs only on click. mapNotNull drops tickers whose marketOf is null, so for tickers A
    // and B with only A mapped, only A's card is copied. Levels are looked up by market, not by
    // symbol, and a missing entry passes null to cardLines. The joined text is trimmed before it
    // reaches the clipboard. The copied flag is set after that, and exportCopiedReset is launched
    // in the given scope so the handler returns at once.
    Button(
        onClick = {
            val cards = tickers.mapNotNull { s -> m.marketOf(s)?.let { Triple(s, it, cardLines(m, levels[it], s)) } }
            Toolkit.getDefaultToolkit().systemClipboard
                .setContents(StringSelection(copyTextFor(m, cards).trim()), null)
            ButtonIds.tap("export-copy-text", "export")
            Stats.track("feature_used", "feature" to "export_text_copy", "format" to "text")
            copied.value = true
            scope.launch { exportCopiedReset(copied) }
        },
        shape = RoundedCornerShape(50), colors = goldButton(),
    ) { Text("Copy text") }
}

/** Locked market group: the market label, its symbols as chips, and a Get reports button when the market isn't Pro. */
@Composable
private fun LockedGroupBody(m: DesktopModel, code: String, symbols: List<String>) {
    Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text(m.label(code), color = Brand.navy, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // Chips sit in a centered FlowRow, so a long symbol list wraps onto new rows instead of
        // overflowing the padded column.
        FlowRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each symbol gets one pill-shaped chip, in list order. An empty list shows only the
            // label and, for non-Pro markets, the button.
            symbols.forEach { s ->
                Text(s, Modifier.background(Brand.goldLight, RoundedCornerShape(50)).padding(horizontal = 14.dp, vertical = 8.dp),
                    color = Brand.gold, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
        }
        // For a market with Pro, no button appears, so the group shows only the label and chips.
        if (!m.hasPro(code)) {
            // The click records the tap and stores the locked market and upgrade source in Stats
            // before it switches the model to the Account tab with the upgrade view showing.
            Button(onClick = {
                tapTag("locked_get_reports", "home")
                Stats.setLockedMarket(code); Stats.setUpgradeSource("locked_feature")
                m.tab = Tab.Account; m.showUpgrade = true
            }, modifier = Modifier.fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Brand.gold, contentColor = Color.White)) {
                Text("To get reports", fontWeight = FontWeight.Bold, fontSize = 15.sp)
            }
        }
    }
}
