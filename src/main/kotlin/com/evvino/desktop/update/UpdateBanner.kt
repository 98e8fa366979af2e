/*
 * Renders a full-width strip that either shows install status text or offers an available update
 * with an install button. A non-null installStatus alone fills the strip and the function returns
 * early. Otherwise the strip appears only for an UpdateAvailable result, and any other state draws
 * nothing. The button hands the same UpdateAvailable instance to onInstall, leaving the install
 * itself and any later status text to the caller.
 */
package com.evvino.desktop.update

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource

import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.update_ready
import com.evvino.desktop.ui.Brand

@Composable
fun UpdateBanner(
    state: UpdateCheckResult,
    installStatus: String?,
    onInstall: (UpdateCheckResult.UpdateAvailable) -> Unit,
) {
    // Shared by both branches, so the status line and the update offer sit in an identical strip.
    val bannerModifier = Modifier
        .fillMaxWidth()
        .background(Brand.goldLight)
        .padding(horizontal = 16.dp, vertical = 6.dp)

    // A running install's status takes precedence over the update offer.
    if (installStatus != null) {
        Row(modifier = bannerModifier) {
            Text(installStatus, color = Brand.navy, fontSize = 13.sp)
        }
        // Returning here keeps the update offer from drawing under the status while a status is
        // set.
        return
    }

    // Any other result emits nothing, so the banner takes no space.
    if (state is UpdateCheckResult.UpdateAvailable) {
        Row(
            modifier = bannerModifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(Res.string.update_ready, state.version),
                color = Brand.navy,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
            Button(
                onClick = { onInstall(state) },
                colors = ButtonDefaults.buttonColors(
                    containerColor = Brand.navy,
                    contentColor = Color.White,
                ),
            ) {
                UpdateBannerButtonContent()
            }
        }
    }
}
