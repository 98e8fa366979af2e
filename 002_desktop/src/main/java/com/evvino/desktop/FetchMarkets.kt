package com.evvino.desktop

import com.evvino.core.Api
import com.evvino.core.Market

/** Public market catalog; null on failure. */
internal suspend fun fetchMarkets(): List<Market>? = runCatching { Api().markets() }.getOrNull()
