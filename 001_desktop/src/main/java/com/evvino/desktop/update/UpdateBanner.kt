/*
 * Draws a full-width update strip whose content depends on two inputs. A non-null install status
 * replaces everything with that text alone. Otherwise, an available update shows a localized
 * message carrying its version and an install button that hands the same result to the callback.
 * Any other check result with no status draws nothing, so the strip takes no space.
 */
package com.evvino.desktop.update

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.update_install_action
import com.evvino.desktop.generated.resources.update_ready
import org.jetbrains.compose.resources.stringResource

/**
 * The install status, once set, takes the whole banner over; otherwise the
 * banner offers an available update.
 */
@Composable
internal fun UpdateBanner(
    state: UpdateCheckResult,
    installStatus: String?,
    onInstall: (UpdateCheckResult.UpdateAvailable) -> Unit,
) {
    // Built once so both branches share the same width, background and padding.
    val modifier = Modifier
        .fillMaxWidth()
        .background(Color(0xFFEAD7BA))
        .padding(horizontal = 16.dp, vertical = 6.dp)
    // Order matters: the status branch is tested first, so the install button disappears whenever
    // a status is shown, even if an update is still available.
    when {
        installStatus != null ->
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = installStatus,
                    color = Color(0xFF102A4D),
                    fontSize = 13.sp,
                )
            }
        // The `is` check smart-casts `state`, which lets `state.version` and `onInstall(state)`
        // use the update-available type.
        state is UpdateCheckResult.UpdateAvailable ->
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The version fills the placeholder in the string resource.
                Text(
                    text = stringResource(Res.string.update_ready, state.version),
                    color = Color(0xFF102A4D),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
                // The callback receives the exact result being displayed, so the version shown is
                // the one passed on.
                Button(
                    onClick = { onInstall(state) },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF102A4D),
                        contentColor = Color.White,
                    ),
                ) {
                    Text(text = stringResource(Res.string.update_install_action))
                }
            }
    }
}
