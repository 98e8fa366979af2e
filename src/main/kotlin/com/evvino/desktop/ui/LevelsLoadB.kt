/*
 * Passes its model, code and both mutable states straight to levelsLoad and returns whatever that
 * call returns.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.core.LevelsResponse
import com.evvino.desktop.DesktopModel

internal suspend fun levelsLoadB(
    model: DesktopModel,
    code: String,
    failed: MutableState<Boolean>,
    data: MutableState<LevelsResponse?>,
) = levelsLoad(model, code, failed, data)
