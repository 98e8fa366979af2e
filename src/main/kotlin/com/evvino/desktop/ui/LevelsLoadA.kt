package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.core.LevelsResponse
import com.evvino.desktop.DesktopModel

/**
 * Delegates unchanged to levelsLoad; callers pass the shared failed and data states it
 * fills.
 */
internal suspend fun levelsLoadA(
    model: DesktopModel,
    code: String,
    failed: MutableState<Boolean>,
    data: MutableState<LevelsResponse?>,
) = levelsLoad(model, code, failed, data)
