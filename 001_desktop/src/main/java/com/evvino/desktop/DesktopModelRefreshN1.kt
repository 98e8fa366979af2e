package com.evvino.desktop

import com.evvino.core.Api
import com.evvino.core.NextResponse

/** The `/next` fetch of the model's refresh: null on a failed fetch. */
internal suspend fun desktopModelRefreshN1(): NextResponse? =
    runCatching { Api().next() }.getOrNull()
