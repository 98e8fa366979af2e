/*
 * Hands loading of levels for one code to levelsLoad, with the model and both state holders passed
 * through as given.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.core.LevelsResponse
import com.evvino.desktop.DesktopModel

private suspend fun loadLevels(
  m: DesktopModel,
  code: String,
  failed: MutableState<Boolean>,
  data: MutableState<LevelsResponse?>,
) {
  levelsLoad(m, code, failed, data)
}
