package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.core.LevelsResponse
import com.evvino.desktop.DesktopModel

/**
 * Same pass-through to levelsLoad as the first variant; the two differ only in name.
 */
private suspend fun levelsScreenLoadSecond(model: DesktopModel, code: String, failed: MutableState<Boolean>, data: MutableState<LevelsResponse?>) = levelsLoad(model, code, failed, data)
