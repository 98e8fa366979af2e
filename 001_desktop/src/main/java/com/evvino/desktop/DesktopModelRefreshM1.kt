package com.evvino.desktop

import com.evvino.core.Api
import com.evvino.core.Market

/** The `/markets` fetch of the model's refresh: null on a failed fetch. */
internal suspend fun desktopModelRefreshM1(): List<Market>? =
    runCatching { Api().markets() }.getOrNull()
