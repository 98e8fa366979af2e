package com.evvino.desktop.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** The update banner's install button label, shared through [UpdateBannerLabels]. */
@Composable
internal fun RowScope.UpdateBannerButtonContent() = UpdateBannerLabels.installButtonLabel(this)
