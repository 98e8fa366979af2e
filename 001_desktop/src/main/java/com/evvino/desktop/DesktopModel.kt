package com.evvino.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.evvino.core.Account
import com.evvino.core.Api
import com.evvino.core.AppError
import com.evvino.core.LevelLine
import com.evvino.core.Market
import com.evvino.core.Schedule
import com.evvino.core.SyncAnswer
import com.evvino.core.SyncData
import com.evvino.core.TrialAnswer
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.error_generic
import com.evvino.desktop.generated.resources.sign_in_not_finished

import java.awt.Desktop
import java.net.URI
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds state, talks to the backend, and turns account facts into
 * permission.
 */
class DesktopModel(val store: DesktopStore = DesktopStore()) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var saved by mutableStateOf(store.saved)
        private set
    var markets by mutableStateOf<List<Market>>(emptyList())
        private set
    var schedule by mutableStateOf(Schedule(store.saved.schedule))
        private set
    var account by mutableStateOf(store.saved.account?.takeIf { it.stillValid() })
        private set
    var signedIn by mutableStateOf(store.token != null)

    var tab by mutableStateOf(Tab.Home)
    var open by mutableStateOf<String?>(null)
    var message by mutableStateOf<Message?>(null)
    var busy by mutableStateOf(false)
    var showUpgrade by mutableStateOf(false)
    var trayDialog by mutableStateOf<String?>(null)

    // Bumped when the language changes so the UI recomposes.
    var languageKey by mutableStateOf(0)
    var shotScroll by mutableStateOf<String?>(null)
    val guides = GuideShelf(this)

    // The two offer placements.
    var offerCard by mutableStateOf(false)
    var dayThreeCard by mutableStateOf(false)

    private var unlocked by mutableStateOf(false)
    fun setUnlocked(v: Boolean) { unlocked = v }

    val api: Api get() = Api(store.token, trialToken = if (trialActive()) saved.trialToken else null)

    val favorites: List<String> get() = saved.favorites

    /** True once any paid entitlement is in hand, so the dashboard can unfold. */
    val hasAnyPro: Boolean get() = account?.pro == true || trialActive()

    /** Pro on one market. Reads a fact and never switches anything off. */
    fun hasPro(m: String): Boolean = account?.covers(m) == true || trialActive()

    // --- the reverse trial ---

    private fun trialEnd(): Instant? = saved.trialEndsAt?.let { runCatching { Instant.parse(it) }.getOrNull() }

    private fun trialActive(now: Instant = Instant.now()): Boolean =
        saved.trialToken != null && trialEnd()?.isAfter(now) == true

    /**
     * Days left to show on the trial bar, rounded up so an active trial
     * never reads zero. Null for a pro account or when no trial is running.
     */
    fun trialDaysLeft(now: Instant = Instant.now()): Int? {
        if (account?.pro == true || !trialActive(now)) return null
        val hours = Duration.between(now, trialEnd()!!).toHours()
        // Ceiling of hours over 24: 25 hours gives (25+23)/24 = 2 days, 24 hours gives 1. Under
        // one hour left, hours is 0, so the floor of 1 keeps an active trial from reading zero.
        return ((hours + 23) / 24).toInt().coerceAtLeast(1)
    }

    /**
     * Created once and saved, so later calls reuse the same value; every trial and offer request
     * for this install carries it.
     */
    private fun installToken(): String =
        saved.installToken ?: UUID.randomUUID().toString().also { v -> change { it.copy(installToken = v) } }

    private fun applyTrial(a: TrialAnswer) = change {
        // A missing end time keeps the stored one, but an inactive answer always clears the token,
        // which ends trialActive() at once.
        it.copy(trialEndsAt = a.endsAt?.toString() ?: it.trialEndsAt, trialToken = if (a.active) a.token else null)
    }

    /**
     * Asks the backend to begin the trial for this install and applies the
     * answer. Returns true only when the trial was granted for the first time.
     */
    suspend fun beginTrial(): Boolean {
        // Any failure, including the network, reads as "not granted the first time" rather than an
        // error.
        val a = runCatching { api.trialBegin(installToken()) }.getOrNull() ?: return false
        applyTrial(a)
        if (a.firstTime) change { it.copy(trialStarted = true) }
        return a.firstTime
    }

    /** The offer being taken. Returns whether the trial is now active. */
    suspend fun startTrial(): Boolean {
        val a = runCatching { api.trialStart(installToken()) }.getOrNull() ?: return false
        applyTrial(a)
        if (a.active) Stats.track("reverse_trial_started")
        return a.active
    }

    /** Whether the pre-lapse nudge's moment has arrived and it has not yet been seen. */
    fun dayThreeDue(now: Instant = Instant.now()): Boolean {
        if (saved.trialDayThreeShown) return false
        val end = trialEnd() ?: return false
        // 09:00 local time on the date a minute before the trial ends.
        val zone = ZoneId.systemDefault()
        // The date is taken a minute before the end so a trial ending exactly at local midnight
        // counts as the previous day; otherwise the nudge would be due at 09:00 after the trial
        // had already lapsed.
        val due =
            end.minusSeconds(60)
                .atZone(zone).toLocalDate().atTime(9, 0)
                .atZone(zone).toInstant()
        // Due is inclusive: at exactly 09:00 the nudge is already due, and it stays due until it
        // is dismissed.
        return !now.isBefore(due)
    }

    /** Mark the nudge as seen and stand it down, so it appears at most once. */
    fun dismissDayThree() {
        dayThreeCard = false
        change { it.copy(trialDayThreeShown = true) }
    }

    /**
     * The lock applies only when a lock kind exists and some pro entitlement is active;
     * setUnlocked(true) lifts it for this session, as it is not saved.
     */
    val lockNeeded: Boolean get() = saved.lockOn && hasAnyPro && DesktopLock.kind != null && !unlocked

    fun market(code: String): Market? = markets.firstOrNull { it.code == code }

    fun label(code: String): String = market(code)?.label ?: store.label(code)

    /** Change the saved settings, then carry the change across linked devices. */
    fun change(f: (Saved) -> Saved) {
        val before = snapshot()
        store.update(f)
        saved = store.saved
        // Only changes to the synced fields (favourites, layout, alerts) trigger a push; other
        // settings such as tokens or sync time never do, because they are not part of the
        // snapshot.
        if (!applyingSync && snapshot() != before) syncChanged()
    }

    // --- cross-device sync ---

    var syncDevices by mutableStateOf(0)
        private set
    var syncFailed by mutableStateOf(false)
        private set
    private var applyingSync = false
    private var pendingSync: Job? = null

    private val syncActive: Boolean get() = saved.syncOn && signedIn && hasAnyPro
    fun setSyncOn(v: Boolean) {
        change { it.copy(syncOn = v) }
        if (v) scope.launch { pullSync() }
    }

    private fun snapshot() = SyncData(
        saved.favorites,
        SyncData.Layout(
            saved.layoutStyle,
            saved.layoutChart,
            saved.layoutSupport,
            saved.layoutResistance,
            saved.layoutPivots,
            saved.layoutSignal,
        ),
        SyncData.Alerts(saved.alertPro, saved.alertFree, saved.alertScope),
    )

    /** Pull the other devices' settings and adopt them if they are newer. */
    suspend fun pullSync() {
        if (!syncActive) return
        try {
            val a = api.syncGet()
            syncDevices = a.devices
            val remote = a.data
            if (remote == null) {
                pushSync()
            } else if (remote == snapshot()) {
                markSync(a)
            } else if ((a.updatedAt ?: "") > (saved.syncAt ?: "")) {
                // The flag stops change() from scheduling a push of settings that were just
                // pulled, which would echo them straight back. The finally clears it even when the
                // store update throws.
                applyingSync = true
                try {
                    change {
                        it.copy(
                            favorites = remote.favorites,
                            layoutStyle = remote.layout.style,
                            layoutChart = remote.layout.chart,
                            layoutSupport = remote.layout.support,
                            layoutResistance = remote.layout.resistance,
                            layoutPivots = remote.layout.pivots,
                            layoutSignal = remote.layout.signal,
                            alertPro = remote.alerts.pro,
                            alertFree = remote.alerts.free,
                            alertScope = remote.alerts.scope,
                        )
                    }
                } finally {
                    applyingSync = false
                }
                // Recording the remote time after adopting makes the next pull see local as
                // current rather than adopting again.
                markSync(a)
            } else {
                pushSync()
            }
            syncFailed = false
        } catch (e: Exception) {
            syncFailed = true
            // Local settings stay exactly as they are.
        }
    }

    private fun syncChanged() {
        if (!syncActive) return
        // Each change restarts the two-second wait, so a burst of edits sends one push carrying
        // the final snapshot.
        pendingSync?.cancel()
        pendingSync =
            scope.launch {
                delay(2_000)
                pushSync()
            }
    }

    private suspend fun pushSync() {
        if (!syncActive) return
        try {
            val a = api.syncPut(snapshot())
            syncDevices = a.devices
            markSync(a)
            syncFailed = false
        } catch (e: Exception) {
            syncFailed = true
        }
    }

    private fun markSync(a: SyncAnswer) {
        // Writes the store directly instead of through change(), so recording the sync time can
        // never start another sync.
        a.updatedAt?.let { v -> store.update { it.copy(syncAt = v) }; saved = store.saved }
    }

    /** Reload the board list and the schedule, then the account and sync. */
    suspend fun refresh() {
        // Both requests run concurrently; each result is applied only if it arrives, so a failed
        // call leaves the previous list or schedule in place.
        val marketsJob = scope.async { api.markets() }
        val nextJob = scope.async { api.next() }
        // An empty list is ignored, so a bad answer cannot wipe every saved favourite.
        marketsJob.await()?.takeIf { it.isNotEmpty() }?.let { list ->
            markets = list
            // Drop saved favourites that are no longer on the list.
            val live = list.map { it.code }.toSet()
            change {
                it.copy(
                    favorites = it.favorites.filter { code -> code in live },
                    marketLabels = list.associate { m -> m.code to m.label },
                )
            }
        }
        nextJob.await()?.let {
            change { s -> s.copy(schedule = it) }
            schedule = Schedule(it)
        }
        // Account comes before sync because syncActive depends on hasAnyPro, which the fresh
        // account may change.
        refreshAccount()
        pullSync()
    }

    suspend fun refreshAccount() {
        val token = store.token
        if (token == null) {
            signedIn = false
            return
        }
        try {
            applyAccount(api.me())
        } catch (e: AppError.SignedOut) {
            signOutLocally()
        } catch (_: Exception) {
            // Keep the last known account.
        }
    }

    private fun applyAccount(a: Account?) {
        account = a
        val pro = a?.pro == true
        change {
            it.copy(
                account = a,
                // A former subscriber who is back on free is marked "ended".
                freeCard = if (it.hadPro && !pro) "ended" else it.freeCard,
                hadPro = pro,
            )
        }
    }

    fun toggleFavorite(code: String) = change {
        it.copy(favorites = if (code in it.favorites) it.favorites - code else it.favorites + code)
    }

    fun moveFavorite(
        from: Int,
        to: Int,
    ) = change { s ->
        val list = s.favorites.toMutableList()
        // Indices refer to the list before removal; both must be in range or this throws.
        list.add(to, list.removeAt(from))
        s.copy(favorites = list)
    }

    fun signIn() = scope.launch {
        busy = true
        try {
            Stats.track("sign_in_started", "provider" to "web")
            val r = SignIn.run()
            Stats.track("sign_in_completed", "provider" to "web")
            store.token = r.token
            signedIn = true
            applyAccount(r.account)
            pullSync()
        } catch (e: Exception) {
            message = messageFor(e, Res.string.sign_in_not_finished)
        } finally {
            busy = false
        }
    }

    /** Signs out at the backend, then clears local state. */
    fun signOut() = scope.launch {
        // If the backend call throws, the local sign-out still happens and the token is cleared.
        try {
            api.signOut()
        } catch (_: Exception) {
            // The local state is cleared regardless.
        }
        signOutLocally()
    }

    private fun signOutLocally() {
        store.token = null
        signedIn = false
        applyAccount(null)
    }

    /** Returns the Job so the caller can wait for it. */
    fun deleteAccount() = scope.launch {
        try {
            api.deleteAccount()
            signOutLocally()
        } catch (e: Exception) {
            message = messageFor(e, Res.string.error_generic)
        }
    }

    /**
     * Whether a level is drawn on the chart. Levels that are neither
     * support nor resistance follow the pivots switch.
     */
    fun visible(l: LevelLine): Boolean =
        when {
            l.isSupport -> saved.layoutSupport
            l.isResistance -> saved.layoutResistance
            else -> saved.layoutPivots
        }

    /**
     * The priced page for the paywall to open in the browser. It is asked
     * of the backend for this install, and falls back to the plain pricing
     * page when the backend does not answer with one of the site's pages.
     */
    suspend fun pricingLink(): String {
        val offered = runCatching { api.webOffer(installToken()) }.getOrNull()
        // Only pages under the site's own prefix are accepted from the backend; anything else
        // falls back to the fixed pricing page.
        if (offered != null && offered.startsWith("https://vendor.example/")) return offered
        return "https://vendor.example/pricing"
    }

    /** Open an https page in the default browser; anything else is ignored. */
    fun browse(url: String) {
        if (!url.startsWith("https://")) return
        // Failures to open the browser, for example on systems without desktop support, are
        // swallowed silently.
        runCatching { Desktop.getDesktop().browse(URI(url)) }
    }
}
