/*
 * Runs until its coroutine is cancelled. Each pass reads the localized alert strings, asks
 * DesktopAlerts.due for the alerts due now from the saved schedule, saved state and account, and
 * posts each one to the tray. Each posted alert's key is then written into model state through
 * model.change.
 */
package com.evvino.desktop

import androidx.compose.ui.window.Notification
import androidx.compose.ui.window.TrayState

import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.alert_body
import com.evvino.desktop.generated.resources.alert_free_title
import com.evvino.desktop.generated.resources.alert_pro_title
import com.evvino.desktop.ui.fill

import java.time.Instant

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.getString

/** Sends due alerts as tray notifications, checked every 20 seconds. */
internal suspend fun alertLoop(model: DesktopModel, tray: TrayState) {
    while (true) {
        // The strings are fetched on every pass rather than once before the loop.
        val freeTemplate = getString(Res.string.alert_free_title)
        val proTemplate = getString(Res.string.alert_pro_title)
        val body = getString(Res.string.alert_body)
        val words = DesktopAlerts.Words(
            { fill(freeTemplate, it) }, { fill(proTemplate, it) }, body
        )
        val alerts = DesktopAlerts.due(
            model.saved.schedule,
            model.saved,
            model.account,
            Instant.now(),
            words,
            LabelFunction(model)
        )
        // Alerts are recorded one at a time, so a key list already holding 200 entries drops its
        // oldest key on each append.
        for (a in alerts) {
            tray.sendNotification(Notification(a.title, a.body, Notification.Type.Info))
            // Remember the alert as sent; only the last 200 keys are kept.
            model.change { s -> s.copy(notified = (s.notified + a.key).takeLast(200)) }
        }
        // The pause comes after the sends, so the first check runs as soon as the loop starts.
        delay(20_000)
    }
}
