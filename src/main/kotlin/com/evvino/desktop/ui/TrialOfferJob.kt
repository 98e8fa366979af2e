/*
 * Starts a trial through the model, then clears busy and invokes close, in that order.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.desktop.DesktopModel

internal suspend fun trialOfferJob(
    model: DesktopModel,
    close: () -> Unit,
    busy: MutableState<Boolean>,
) {
    model.startTrial()
    busy.value = false
    close()
}
