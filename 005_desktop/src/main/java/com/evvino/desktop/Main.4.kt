/*
 * Private composable and state helpers around App. One draws an OK TextButton that records a tap
 * and then clears the model's message. Another shows a message string as plain text. Small getter
 * and setter pairs read and write MutableState holders for an update check result, an install
 * state and a Boolean flag. Several composables forward their two arguments to App unchanged.
 */
package com.evvino.desktop

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.evvino.desktop.ui.tapTag

@Composable
private fun appLambda32_1(model: DesktopModel) {
    TextButton(
        onClick = remember(model) { {
            // The tap is recorded before the message is cleared.
            tapTag("message_ok", "message")
            model.message = null
        } },
        content = { Text("OK") },
    )
}

@Composable
private fun appLambda32_2(msg: String) {
    Text(msg)
}

/**
 * Writing a MutableState value makes Compose recompose any code that reads it.
 */
private fun appLambda1(update: androidx.compose.runtime.MutableState<com.evvino.desktop.update.UpdateCheckResult?>): com.evvino.desktop.update.UpdateCheckResult? = update.value
private fun appLambda2(update: androidx.compose.runtime.MutableState<com.evvino.desktop.update.UpdateCheckResult?>, result: com.evvino.desktop.update.UpdateCheckResult?) { update.value = result }
private fun appLambda4(installStatus: androidx.compose.runtime.MutableState<InstallState>): InstallState = installStatus.value
private fun appLambda5(installStatus: androidx.compose.runtime.MutableState<InstallState>, state: InstallState) { installStatus.value = state }
/**
 * This and the other appLambda wrappers all pass model and checkUpdates straight through to App.
 */
@Composable
private fun appLambda7(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)
@Composable
private fun appLambda11(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)
@Composable
private fun appLambda17(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)
@Composable
private fun appLambda19(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)
@Composable
private fun appLambda22(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)
private fun appLambda24(whatsNew: androidx.compose.runtime.MutableState<Boolean>): Boolean = whatsNew.value
private fun appLambda25(whatsNew: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { whatsNew.value = value }
@Composable
private fun appLambda33(model: DesktopModel, checkUpdates: Boolean) = App(model, checkUpdates)
