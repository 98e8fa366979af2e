/*
 * Forwards a levels request for the given code to levelsLoad, passing the failed and data holders
 * through unchanged.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.core.LevelsResponse
import com.evvino.desktop.DesktopModel

private suspend fun loadLevels(
  m: DesktopModel, code: String,
  failed: MutableState<Boolean>, data: MutableState<LevelsResponse?>
) { levelsLoad(m, code, failed, data) }
