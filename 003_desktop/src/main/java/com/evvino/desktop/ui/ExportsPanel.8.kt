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

