/*
 * Supplies the composable content for the update banner's install button, which draws the
 * localized install string as small semibold text.
 */
package com.evvino.desktop.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.update_install
import org.jetbrains.compose.resources.stringResource

/**
 * The label is typed as a RowScope extension lambda, the same shape as the content slot of a
 * Material 3 button.
 */
public object UpdateBannerLabels {
  /** Label of the update banner's install button. */
  internal val installButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.update_install), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
  }
}
