/*
 * Supplies ready-made composable content for a ring card: two semibold text labels and a blurred
 * sample table. Each one is a lambda held in a property of a singleton object, so every caller
 * gets the same instance. The label text is read from string resources each time the lambda is
 * composed. The RowScope receiver on the labels fits slots typed RowScope.() -> Unit, such as
 * Material3 button content.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.get_them_now_with_pro
import com.evvino.desktop.generated.resources.open_levels
import org.jetbrains.compose.resources.stringResource

internal object RingCardLabels {
  val getThemNowWithProLabel: @Composable() (RowScope.() -> Unit) = @Composable {
    Text(stringResource(Res.string.get_them_now_with_pro), fontWeight = FontWeight.SemiBold)
  }

  val openLevelsLabel: @Composable() (RowScope.() -> Unit) = @Composable {
    Text(stringResource(Res.string.open_levels), fontWeight = FontWeight.SemiBold)
  }

  // Blurred placeholder table, hidden from accessibility services
  val blurredTablePreview: @Composable() () -> Unit = @Composable {
    // The empty clearAndSetSemantics block replaces the semantics of every child with nothing, so
    // the header text is dropped along with the rows.
    Column(Modifier.padding(14.dp).clearAndSetSemantics {  }, Arrangement.Top, Alignment.Start) {
      TableHeader()
      // Each of the five rows comes after a divider, so the first divider also separates the
      // header from the rows.
      repeat(5) {
        HorizontalDivider()
        // Only the rows are blurred, by 6.dp, and the header stays sharp; every row gets the same
        // fixed strings.
        Box(Modifier.blur(6.dp), Alignment.TopStart) {
          TableRow("123.45", "12", "4.5M", MaterialTheme.colorScheme.onSurfaceVariant)
        }
      }
    }
  }
}
