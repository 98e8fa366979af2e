/*
 * Polls forever, turning the saved schedule into tray notifications and storing each delivered
 * alert's key in the model, then raises a separate trial notice on day three.
 */
package com.evvino.desktop

import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.alert_body
import com.evvino.desktop.generated.resources.alert_free_title
import com.evvino.desktop.generated.resources.alert_pro_title
import com.evvino.desktop.generated.resources.trial_day3_body
import com.evvino.desktop.generated.resources.trial_day3_title
import com.evvino.desktop.ui.fill
import java.time.Instant
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.getString

/**
 * Checks the schedule every 20 seconds and notifies each due alert, recording its key in `notified` (clipped to the newest 200). Alongside it the trial's day-3 notice fires once.
 */
internal suspend fun runAlerts(
    model: DesktopModel,
    host: TrayHost?,
) {
    while (true) {
        // Format strings are fetched inside the loop, so each pass uses whatever the resource
        // lookup returns at that moment.
        val titleFreeFormat = getString(Res.string.alert_free_title)
        val titleProFormat = getString(Res.string.alert_pro_title)
        val words =
            DesktopAlerts.Words(
                free = { mode -> fill(titleFreeFormat, mode) },
                pro = { mode -> fill(titleProFormat, mode) },
                body = getString(Res.string.alert_body),
            )
        DesktopAlerts
            .due(
                model.saved.schedule,
                model.saved,
                model.account,
                Instant.now(),
                words,
                DueAlertHandler(model),
            ).forEach { alert ->
                host?.notify(alert.title, alert.body)
                // The key is stored even when host is null; takeLast(200) keeps the newest 200, so
                // a 201st key drops the oldest.
                model.change { it.copy(notified = (it.notified + alert.key).takeLast(200)) }
            }
        if (model.dayThreeDue() && !model.dayThreeCard && model.saved.trialEndsAt != null) {
            host?.notify(
                getString(Res.string.trial_day3_title),
                getString(Res.string.trial_day3_body),
            )
            // Setting this flag is what stops the branch from firing again on the next pass.
            model.dayThreeCard = true
        }
        // delay is cancellable, so cancelling the caller's coroutine ends the loop here.
        delay(20_000)
    }
}
