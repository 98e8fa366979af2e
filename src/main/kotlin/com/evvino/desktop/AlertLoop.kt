/*
 * Runs the desktop's background notification cycle. Each pass builds localized alert text and asks
 * DesktopAlerts which alerts are due for the saved schedule, licence and current time. It pushes
 * those to the tray, then checks the day-three trial and feedback pushes. Saved settings are
 * updated through model.change, while dayThreeCard and trayDialog are plain model fields also set
 * elsewhere. A null host means nothing is shown, but state is still recorded.
 */
package com.evvino.desktop

import com.evvino.core.MarketNames
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.alert_body
import com.evvino.desktop.generated.resources.alert_free_title
import com.evvino.desktop.generated.resources.alert_pro_title
import com.evvino.desktop.generated.resources.lf_push_body
import com.evvino.desktop.generated.resources.lf_title
import com.evvino.desktop.generated.resources.trial_day3_body
import com.evvino.desktop.generated.resources.trial_day3_title
import com.evvino.desktop.ui.fill
import java.time.Instant
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.getString

/**
 * Every 20 seconds, forwards due alerts to the tray and records their keys as
 * notified (keeping the last 200).
 *
 * Also sends the day-three trial push once, and the feedback push whenever
 * [FeedbackPlan.pushDue] says it is due.
 */
internal suspend fun alertLoop(model: DesktopModel, host: TrayHost?) {
    while (true) {
        // The templates are re-read on every pass, so a locale change takes effect on the next
        // cycle without restarting the loop.
        val freeTemplate = getString(Res.string.alert_free_title)
        val proTemplate = getString(Res.string.alert_pro_title)
        val words = DesktopAlerts.Words(
            { fill(freeTemplate, it) },
            { fill(proTemplate, it) },
            getString(Res.string.alert_body),
        )
        val due = DesktopAlerts.due(
            model.saved.schedule,
            model.saved,
            model.licence,
            Instant.now(),
            words,
        ) { c -> MarketNames.levelsName(c, model.label(c)) }
        for (a in due) {
            host?.notify(a.title, a.body)
            // Each key is appended and the list is then cut to the newest 200. For example, 200
            // stored keys plus one new key drops the oldest. Duplicate keys are not filtered here.
            model.change { s -> s.copy(notified = (s.notified + a.key).takeLast(200)) }
        }
        // Day-three trial push: only when the trial end is known; fires once.
        if (model.dayThreeDue() && !model.dayThreeCard && model.saved.trialEndsAt != null) {
            if (host != null) {
                host.notify(
                    getString(Res.string.trial_day3_title),
                    getString(Res.string.trial_day3_body),
                )
                model.dayThreeCard = true
            } else {
                model.dayThreeCard = true
            }
        }

        // Feedback push: scheduling lives in FeedbackPlan; here the notification
        // is sent and the push time recorded.
        val s = model.saved
        if (
            FeedbackPlan.pushDue(
                s.feedbackFirstAt,
                s.feedbackPushedAt,
                s.lastOpenAt,
                s.feedbackState,
                System.currentTimeMillis(),
            )
        ) {
            if (host != null) {
                host.notify(getString(Res.string.lf_title), getString(Res.string.lf_push_body))
            }
            // Record the push even when there is no tray host.
            model.change { it.copy(feedbackPushedAt = System.currentTimeMillis()) }
            Stats.track(
                "feedback_asked",
                "count" to s.feedbackAsked,
                "via" to "push",
                "from_screen" to "notification",
            )
            // Also open the tray's feedback dialog unless another dialog is showing.
            if (model.trayDialog == null) model.trayDialog = "leeask"
        }
        // The sleep comes after the work, so the first check runs as soon as the loop starts.
        kotlinx.coroutines.delay(20_000)
    }
}
