/*
 * Holds the desktop app's observable settings state and keeps the local store, the UI and a server
 * sync copy in step. Every settings edit passes through change, which writes the store and
 * republishes saved. Unless a server copy is being applied, change also schedules a debounced push
 * when the synced snapshot differs. pullSync compares the server copy with snapshot and then
 * adopts it, just marks it, or pushes local state, with the applyingSync flag stopping an adoption
 * from echoing back as a push. The trial helpers derive a morning reminder time from the trial end
 * and record once-only flags in the saved state.
 */
package com.evvino.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evvino.core.Market
import com.evvino.core.SyncData
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Desktop state: the saved settings, the unlock and the sync wiring.
// It holds no UI. The state is `mutableStateOf` under the hood, so any
// edit recomposes the UI.
class DesktopModel {
    private val store = DesktopStore()
    var saved by mutableStateOf(Saved())
        private set

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and the Main dispatcher
     * runs the state writes in launched work on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var signedIn by mutableStateOf(false)

    // ---- trial ----
    suspend fun startTrial(): Boolean {
        // An exception from the call becomes false instead of reaching the caller, and no trial is
        // applied.
        val a = runCatching { api.trialStart(installToken()) }.getOrNull() ?: return false
        applyTrial(a)
        if (a.active) {
            Stats.track("reverse_trial_started")
        }
        return a.active
    }

    // 9:00 local time on the last day of the trial.
    fun dayThreeMorning(): Instant? = trialEnd()?.let { e ->
        val z = ZoneId.systemDefault()
        // Stepping back one minute before taking the date makes an end at exactly midnight count
        // as the previous day, so an end at 00:00 on the 10th gives 9:00 on the 9th.
        e.minusSeconds(60L).atZone(z).toLocalDate().atTime(9, 0).atZone(z).toInstant()
    }

    /**
     * Due from the morning instant itself onward, until the card is dismissed; false when there is
     * no trial end.
     */
    fun dayThreeDue(now: Instant = Instant.now()): Boolean =
        !saved.trialDayThreeShown && dayThreeMorning()?.let { !now.isBefore(it) } == true

    fun reportTrialEnded(now: Instant = Instant.now()) {
        val e = trialEnd() ?: return
        // Reports only once the end has passed, and the saved flag keeps the event to at most one
        // report.
        if (e.isAfter(now) || saved.trialEndedReported) return
        change { it.copy(trialEndedReported = true) }
        Stats.track("reverse_trial_ended", "converted" to (licence?.pro ?: false))
    }

    fun dismissDayThree() {
        dayThreeCard = false
        change { it.copy(trialDayThreeShown = true) }
    }

    // ---- unlock (in-memory only) ----
    var unlocked by mutableStateOf(false)

    /**
     * unlocked is a plain state field, so a new model always starts locked when the other
     * conditions hold.
     */
    val lockNeeded: Boolean
        get() = saved.lockOn && hasAnyPro && DesktopLock.kind != null && !unlocked

    // ---- markets ----
    fun market(code: String): Market? = markets.firstOrNull { it.code == code }

    fun label(code: String): String = market(code)?.label ?: store.label(code)

    // Every edit of the saved state goes through here so sync sees it.
    fun change(f: (Saved) -> Saved) {
        // The before-and-after comparison means edits to fields outside SyncData, such as the
        // trial flags, never trigger a push.
        val before = snapshot()
        store.update(f)
        saved = store.saved
        if (!applyingSync && snapshot() != before) {
            syncChanged()
        }
    }

    // ---- sync ----
    var syncDevices by mutableStateOf(0)
        private set
    var syncFailed by mutableStateOf(false)
        private set
    private var applyingSync = false
    private var pendingSync: Job? = null

    val syncActive: Boolean
        get() = saved.syncOn && signedIn && hasAnyPro

    fun setSyncOn(v: Boolean) {
        if (v != saved.syncOn) {
            Stats.track("feature_used", "feature" to if (v) "sync_on" else "sync_off")
        }
        change { it.copy(syncOn = v) }
        if (v) {
            // Turning sync on fetches the server copy at once instead of waiting for the next
            // local edit.
            scope.launch { pullSync() }
        }
    }

    // Defaults are sent as null.
    fun snapshot(): SyncData = SyncData(
        saved.favorites,
        SyncData.Layout(
            saved.layoutStyle, saved.layoutChart, saved.layoutSupport,
            saved.layoutResistance, saved.layoutPivots, saved.layoutSignal,
        ),
        SyncData.Alerts(saved.alertPro, saved.alertFree, saved.alertScope),
        saved.pickedSymbols.ifEmpty { null },
        saved.favoriteOrder.ifEmpty { null },
        saved.favoritesTitle.takeIf { it != "Your Favorites" },
        saved.showPencil.takeIf { !it },
    )

    // Takes the server copy when it is newer than the last sync, else pushes ours.
    suspend fun pullSync() {
        if (!syncActive) return
        try {
            val a = api.syncGet()
            syncDevices = a.devices
            val d = a.data
            if (d == null) {
                pushSync()
            } else if (d == snapshot()) {
                markSync(a)
            } else if ((a.updatedAt ?: "") > (saved.syncAt ?: "")) {
                // Set before change so the adopted data is not pushed back; the finally clears it
                // even if change throws.
                applyingSync = true
                try {
                    // The null fallbacks restore the same defaults that snapshot turns into null,
                    // so after adoption snapshot equals d.
                    change {
                        it.copy(
                            favorites = d.favorites,
                            layoutStyle = d.layout.style,
                            layoutChart = d.layout.chart,
                            layoutSupport = d.layout.support,
                            layoutResistance = d.layout.resistance,
                            layoutPivots = d.layout.pivots,
                            layoutSignal = d.layout.signal,
                            alertPro = d.alerts.pro,
                            alertFree = d.alerts.free,
                            alertScope = d.alerts.scope,
                            pickedSymbols = d.pickedSymbols ?: emptyMap(),
                            favoriteOrder = d.favoriteOrder ?: emptyList(),
                            favoritesTitle = d.favoritesTitle ?: "Your Favorites",
                            showPencil = d.showPencil ?: true,
                        )
                    }
                } finally {
                    applyingSync = false
                }
                markSync(a)
            } else {
                pushSync()
            }
            syncFailed = false
        } catch (e: Exception) {
            // Any exception from the fetch, the apply or a push sets this flag, and the next
            // successful pass clears it.
            syncFailed = true
        }
    }

    // Debounced push after a local change.
    private fun syncChanged() {
        if (!syncActive) return
        // Each edit cancels the waiting push and restarts the two-second delay, so a burst of
        // edits ends in a single push two seconds after the last one.
        pendingSync?.cancel()
        pendingSync = scope.launch {
            delay(2000L)
            pushSync()
        }
    }
}
