/*
 * Provides the text labels for trial prompts as composable lambdas with a RowScope receiver,
 * matching the content slot of a Material3 button. Each label reads its text from string resources
 * when composed. The start label and the day-three upgrade label are bold. The see-plans label
 * uses Brand.gold, while the not-now label and the stay label take onSurfaceVariant from the
 * current MaterialTheme.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.trial_day3_stay
import com.evvino.desktop.generated.resources.trial_day3_upgrade
import com.evvino.desktop.generated.resources.trial_not_now
import com.evvino.desktop.generated.resources.trial_see_plans
import com.evvino.desktop.generated.resources.trial_start
import org.jetbrains.compose.resources.stringResource

internal object TrialLabels {
  val trialStartLabel: @Composable() (RowScope.() -> Unit) = @Composable {
    Text(stringResource(Res.string.trial_start), fontWeight = FontWeight.Bold)
  }

  val trialSeePlansLabel: @Composable() (RowScope.() -> Unit) = @Composable {
    Text(stringResource(Res.string.trial_see_plans), color = Brand.gold)
  }

  val trialNotNowLabel: @Composable() (RowScope.() -> Unit) = @Composable {
    // The color is looked up in the active color scheme at composition, so it changes when that
    // scheme changes.
    Text(stringResource(Res.string.trial_not_now), color = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  val trialDay3UpgradeLabel: @Composable() (RowScope.() -> Unit) = @Composable {
    Text(stringResource(Res.string.trial_day3_upgrade), fontWeight = FontWeight.Bold)
  }

  val trialDay3StayLabel: @Composable() (RowScope.() -> Unit) = @Composable {
    Text(stringResource(Res.string.trial_day3_stay), color = MaterialTheme.colorScheme.onSurfaceVariant)
  }
}
