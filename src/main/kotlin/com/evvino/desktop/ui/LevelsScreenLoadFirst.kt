package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.core.LevelsResponse
import com.evvino.desktop.DesktopModel

/**
 * Passes every argument straight to levelsLoad, so its failure and data handling applies
 * unchanged.
 */
private suspend fun levelsScreenLoadFirst(model: DesktopModel, code: String, failed: MutableState<Boolean>, data: MutableState<LevelsResponse?>) = levelsLoad(model, code, failed, data)
