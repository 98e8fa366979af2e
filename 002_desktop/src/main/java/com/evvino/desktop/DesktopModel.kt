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
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.error_generic
import com.evvino.desktop.generated.resources.sign_in_not_finished
import java.awt.Desktop
import java.net.URI
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The desktop's whole mind: saved choices, the open market, account,
 * sign-in, and the cloud copy. Seeded from disk first; the network
 * fills in around it.
 */
class DesktopModel(val store: DesktopStore = DesktopStore()) {
    /** App-lifetime work: refreshes, debounced sync pushes, sign-in. */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The whole memory, seeded from the last remembered session. */
    var saved by mutableStateOf(store.saved)
        private set
    var markets by mutableStateOf<List<Market>>(emptyList())
        private set
    var schedule by mutableStateOf(Schedule(store.saved.schedule))
        private set

    /**
     * An expired remembered account is dropped at launch, so Pro features stay off until the
     * server confirms.
     */
    var account by mutableStateOf(store.saved.account?.takeIf { it.stillValid() })
        private set
    /**
     * Seeded from the stored token alone; refreshAccount later signs out if the server rejects it.
     */
    var signedIn by mutableStateOf(store.token != null)
    var tab by mutableStateOf(Tab.Home)

    /** The market whose detail is open, if any. */
    var open by mutableStateOf<String?>(null)

    /** The note shown above all, if any. */
    var message by mutableStateOf<Message?>(null)

    /** True while a sign-in is running. */
    var busy by mutableStateOf(false)
    var showUpgrade by mutableStateOf(false)

    /** Loaded guide contents. */
    val guides = GuideShelf(this)

    /** True once this launch was unlocked. */
    var unlocked by mutableStateOf(false)
    var syncDevices by mutableStateOf(0)
        private set
    var syncFailed by mutableStateOf(false)
        private set

    private var applyingSync = false
    private var pendingSync: Job? = null

    /** A fresh client per call, so a newly saved token is used at once. */
    val api: Api get() = Api(store.token)

    val favorites get() = saved.favorites

    fun hasPro(m: String) = account?.covers(m) == true
    val hasAnyPro get(): Boolean = account?.pro == true

    /** Locking is a Pro feature too: a Free account never meets a lock it set. */
    val lockNeeded: Boolean
        get() = saved.lockOn && hasAnyPro && DesktopLock.kind != null && !unlocked

    /** The catalogue's entry for one market, if it has arrived. */
    fun market(code: String) = markets.firstOrNull { it.code == code }

    /** A friendly label offline too, from the store's remembered labels. */
    fun label(code: String): String =
        market(code)?.label ?: store.label(code)

    /** Every change in the app runs through here: remember it, then let it
     *  travel — once, after the burst of changes has settled. Changes that
     *  came FROM the cloud are applied with applyingSync set, so they're never
     *  sent back as news of their own. */
    fun change(f: (Saved) -> Saved) {
        // The snapshot holds only the synced fields, so changes to labels, schedule or account
        // never start a push.
        val before = snapshot()
        store.update(f)
        saved = store.saved
        // Compared after the update: a change that leaves the synced fields as they were sends
        // nothing.
        if (!applyingSync && snapshot() != before) syncChanged()
    }

    /** Sync runs only when switched on, signed in and on Pro. */
    val syncActive: Boolean get() = saved.syncOn && signedIn && hasAnyPro

    fun setSyncOn(v: Boolean) {
        change { it.copy(syncOn = v) }
        if (v) scope.launch { pullSync() }   // start from what the account holds
    }

    /** The three things that travel: favorites, chart layout, alerts. */
    fun snapshot() = SyncData(
        saved.favorites,
        SyncData.Layout(
            saved.layoutStyle, saved.layoutChart, saved.layoutSupport,
            saved.layoutResistance, saved.layoutPivots, saved.layoutSignal,
        ),
        SyncData.Alerts(saved.alertPro, saved.alertFree, saved.alertScope),
    )

    /** Start from whichever copy is newer: the cloud's, or this machine's. */
    suspend fun pullSync() {
        if (!syncActive) return
        try {
            val a = api.syncGet()
            syncDevices = a.devices
            val cloud = a.data
            when {
                cloud == null -> pushSync()
                cloud == snapshot() -> markSync(a)
                (a.updatedAt ?: "") > (saved.syncAt ?: "") -> {
                    // Set before change so the cloud's values are stored without scheduling a push
                    // of the very data just received.
                    applyingSync = true
                    try {
                        change {
                            it.copy(
                                favorites = cloud.favorites,
                                layoutStyle = cloud.layout.style,
                                layoutChart = cloud.layout.chart,
                                layoutSupport = cloud.layout.support,
                                layoutResistance = cloud.layout.resistance,
                                layoutPivots = cloud.layout.pivots,
                                layoutSignal = cloud.layout.signal,
                                alertFree = cloud.alerts.free,
                                alertPro = cloud.alerts.pro,
                                alertScope = cloud.alerts.scope,
                            )
                        }
                    } finally {
                        // Cleared in finally so a failed apply can't leave local edits silently
                        // unsynced for the rest of the session.
                        applyingSync = false
                    }
                    // Recording the cloud's stamp makes this machine's copy count as current, so
                    // the next comparison doesn't pull it again.
                    markSync(a)   // everyone now agrees on this copy
                }
                else -> pushSync()   // this machine holds the news
            }
            syncFailed = false
        } catch (e: Exception) { syncFailed = true }   // they keep theirs
    }

    /** One coalesced push, shortly after the fiddling stops. */
    private fun syncChanged() {
        if (!syncActive) return
        // Cancelling the pending job restarts the 2-second wait, so ten edits a second apart make
        // one push, 2 seconds after the last.
        pendingSync?.cancel()
        pendingSync = scope.launch { delay(2_000); pushSync() }
    }

    private suspend fun pushSync() {
        if (!syncActive) return
        try {
            // The snapshot is taken at send time, after the wait, so the push carries the latest
            // state rather than the state that scheduled it.
            val data = snapshot()
            val a = api.syncPut(data)
            syncDevices = a.devices
            markSync(a)
            syncFailed = false
        } catch (e: Exception) { syncFailed = true; /* the next change retries */ }
    }

    private fun markSync(a: SyncAnswer) {
        a.updatedAt?.let { ts ->
            store.update { it.copy(syncAt = ts) }
            saved = store.saved
        }
    }

    /** Markets and schedule, then the account and the cloud copy. */
    suspend fun refresh() {
        // Both fetches start before either is awaited, so markets and schedule load side by side.
        val m = scope.async { fetchMarkets() }
        val n = scope.async { fetchNext() }
        // An empty or failed catalogue keeps the previous markets and remembered labels rather
        // than wiping them.
        m.await()?.takeIf { it.isNotEmpty() }?.let {
            markets = it
            change { s -> s.copy(labels = it.associate { m2 -> m2.code to m2.label }) }
        }
        n.await()?.let {
            change { s -> s.copy(next = it) }
            schedule = Schedule(it)
        }
        refreshAccount()
        // Runs after refreshAccount because syncActive depends on the account's Pro status.
        pullSync()   // a changed plan may have just opened or closed the door
    }

    /** The account endpoint is also the session's health check. */
    suspend fun refreshAccount() {
        if (store.token == null) { signedIn = false; return }
        try {
            applyAccount(api.me())
        } catch (e: AppError.SignedOut) {
            signOutLocally()   // the server rejected the session
        } catch (e: Exception) {
            // offline: say nothing; the next reachable refresh fixes it
        }
    }

    /** Remember who they are and the moment Pro lapses. */
    private fun applyAccount(a: Account?) {
        account = a
        val pro = a?.pro == true
        change {
            it.copy(
                account = a,
                freeCard = if (a != null && it.hadPro && !pro) "ended" else it.freeCard,
                hadPro = pro,
            )
        }
    }

    fun toggleFavorite(code: String) = change {
        it.copy(
            favorites = if (it.favorites.contains(code)) it.favorites - code
                        else it.favorites + code
        )
    }

    /** Move one favorite in the hand-picked order. */
    fun moveFavorite(from: Int, to: Int) = change {
        val next = it.favorites.toMutableList()
        // Remove first, then insert: to is an index into the shortened list. For [a, b, c], moving
        // 0 to 2 gives [b, c, a].
        next.add(to, next.removeAt(from))
        it.copy(favorites = next)
    }

    /** Full sign-in: learn the plan, then bring the synced setup along. */
    fun signIn() = scope.launch {
        busy = true
        try {
            val result = SignIn.run()
            // The token is saved before pullSync, because api builds a fresh client from
            // store.token each time.
            store.setToken(result.token)
            signedIn = true
            applyAccount(result.account)
            pullSync()   // a returning account brings its setup with it
        } catch (e: Exception) {
            message = messageFor(e, Res.string.sign_in_not_finished)
        } finally {
            busy = false
        }
    }

    /** Sign out on the server too, then forget locally. */
    fun signOut() = scope.launch {
        // If the server call throws, the local session is still forgotten.
        try {
            api.signOut()
        } catch (e: Exception) {
            // offline or refused: signing out here still goes ahead
        }
        signOutLocally()
    }

    private fun signOutLocally() {
        store.setToken(null)
        signedIn = false
        applyAccount(null)
    }

    fun deleteAccount() = scope.launch {
        try {
            api.deleteAccount()
            // Local sign-out follows only a successful delete; on failure the session stays and a
            // message is shown.
            signOutLocally()
        } catch (e: Exception) {
            message = messageFor(e, Res.string.error_generic)
        }
    }

    /** Whether a level line is switched on in the app's Settings. */
    fun visible(l: LevelLine): Boolean = when {
        l.isSupport() -> saved.layoutSupport
        l.isResistance() -> saved.layoutResistance
        else -> saved.layoutPivots
    }

    /** Opens https links only; best-effort, failures are ignored. */
    fun browse(url: String) {
        // Any other scheme, http included, is dropped without notice.
        if (!url.startsWith("https://")) return
        runCatching { Desktop.getDesktop().browse(URI(url)) }
    }

    fun now(): Instant = Instant.now()
}
