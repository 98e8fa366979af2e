/*
 * Builds usage analytics events, keeps them in a JSON queue file on disk and posts them in batches
 * over HTTP. Most entry points do nothing until attach supplies a DesktopModel, which holds the
 * saved opt-in flag, the install id and the tour state. track builds the event at once on the
 * caller's thread, then an IO coroutine appends it to the queue under a mutex; flush sends up to
 * 20 events per request and drops events older than seven days. Crashes skip the queue:
 * recordCrash writes them straight to their own file, and sendPendingCrashes moves them into the
 * queue on a later launch.
 */
package com.evvino.desktop

import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.time.Instant
import java.util.UUID
import kotlin.io.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

object Stats {
    /**
     * Set by attach; the install id, install date, tour flag and file locations all come from this
     * model's saved state and store.
     */
    private lateinit var model: DesktopModel
    fun attach(m: DesktopModel) { model = m }

    /**
     * Reports true before attach, but track, recordCrash and the other entry points also check for
     * attachment, so nothing is queued then.
     */
    val enabled: Boolean
        get() = !::model.isInitialized || model.saved.statsOn

    // Stable per-app-run session id.
    private val sessionId = UUID.randomUUID().toString()

    private val scope = CoroutineScope(Dispatchers.IO)

    /** "store" for a store build (-Dlbt.distribution=store), else "direct". */
    val distribution: String
        get() = if (System.getProperty("lbt.distribution") == "store") "store" else "direct"

    /** The install channel: the OS plus the package it came in (snap / AppImage on Linux). */
    val platform: String
        get() {
            // Windows and macOS are matched first, so the snap and AppImage variables are read
            // only on other systems, and snap wins if both are set.
            val os = System.getProperty("os.name").lowercase()
            return when {
                os.contains("win") -> if (distribution == "store") "windows_store" else "windows_exe"
                os.contains("mac") ->
                    if (System.getProperty("lbt.distribution") == "store") "macos_appstore" else "macos_dmg"
                System.getenv("SNAP") != null -> "linux_snap"
                System.getenv("APPIMAGE") != null -> "linux_appimage"
                else -> "linux"
            }
        }

    /** The channel this install first launched from (kept at its first launch), else [platform]. */
    val installSource: String
        get() = (if (::model.isInitialized) model.saved.statsInstallKind else null) ?: platform

    /** The screen now showing and the one before it, as set by [screen]. */
    var screenId: String? = null
        private set
    var prevScreenId: String? = null
        private set

    /** Set while the first-run video plays; run once when the user leaves the app. */
    var videoLeft: (() -> Unit)? = null

    /**
     * Returns the display tier and its normalised form; an account with pro set wins over an
     * active trial. It reads model without a guard, so only event calls it, after attachment has
     * been checked.
     */
    private val tier: Pair<String, String>
        get() = when {
            model.account?.pro == true -> "Pro" to "paid"
            model.trialActive() -> "Trial" to "base"
            else -> "Observer" to "base"
        }

    /**
     * Non-null only between startTour and finishTour; while set, each event carries it as
     * onboarding_run_id and step reports.
     */
    @Volatile private var tourRun: String? = null
    private var tourStart: Long? = null
    /**
     * The explicit setter method would have the same JVM signature as the property setter, so the
     * property setter is renamed to keep both.
     */
    @set:JvmName("assignUpgradeSource")
    var upgradeSource: String = "settings"
    fun setUpgradeSource(s: String) { upgradeSource = s }
    /** The locked market whose button led to the upgrade screen. */
    @set:JvmName("assignLockedMarket")
    var lockedMarket: String? = null
    fun setLockedMarket(code: String) { lockedMarket = code }

    // ── API ──

    fun startTour() {
        if (!::model.isInitialized) return
        // A tour already saved as done, or one already running, is not restarted.
        if (model.saved.statsTourDone || tourRun != null) return
        tourRun = UUID.randomUUID().toString()
        tourStart = System.currentTimeMillis()
    }

    fun finishTour() {
        // Without a matching startTour there is no start time, so nothing is reported.
        val s = tourStart ?: return
        val dur = (System.currentTimeMillis() - s) / 1000.0
        // Example: a tour that took 42.3 seconds falls in "15-60s".
        val bucket = when {
            dur < 5 -> "<5s"; dur < 15 -> "5-15s"; dur < 60 -> "15-60s"
            dur < 300 -> "1-5m"; else -> ">5m"
        }
        track("onboarding_completed", "ms_bucket" to bucket)
        tourRun = null; tourStart = null
        // Saving the done flag makes later startTour calls return early; the flush sends the
        // completion without waiting for the batch to fill.
        model.change { it.copy(statsTourDone = true) }
        flush()
    }

    fun step(n: Int) {
        tourRun ?: return
        // Step numbers above 6 are reported as 6, so step(9) sends 6.
        track("onboarding_step_viewed", "step" to minOf(n, 6))
    }

    fun track(event: String, vararg props: Pair<String, Any?>) {
        // The event is built before the coroutine starts, so its timestamp, tier and tour id are
        // those at the moment of the call.
        if (!enabled || !::model.isInitialized) return
        val e = event(event, props)
        scope.launch { Queue.add(e) }
    }

    private fun event(event: String, props: Array<out Pair<String, Any?>>): JsonObject {
        val (tierName, tierNorm) = tier
        return buildJsonObject {
            put("app", "lbt")
            put("platform", platform)
            put("app_version", APP_VERSION)
            put("event", event)
            putJsonObject("props") {
                // Booleans and numbers keep their JSON type; any other value, null included, is
                // sent as its string cut to 64 characters.
                for ((k, v) in props) when (v) {
                    is Boolean -> put(k, v)
                    is Number -> put(k, v)
                    else -> put(k, v.toString().take(64))
                }
            }
            // The first event of an install creates and saves the install id and install date.
            put("install_id", installId())
            put("session_id", sessionId)
            put("tier", tierName)
            put("tier_norm", tierNorm)
            put("client_ts", Instant.now().toString())
            put("days_since_install_bucket", daysBucket())
            tourRun?.let { put("onboarding_run_id", it) }
        }
    }

    /**
     * The flush runs in its own coroutine and may take the queue lock before an add launched just
     * before it, in which case that event waits for a later flush.
     */
    fun flush() { scope.launch { Queue.flush() } }
    fun cleared() { scope.launch { Queue.clear() } }

    /** A launch; the first one also keeps the channel the install came from. */
    fun launched() {
        if (!::model.isInitialized) return
        // The first launch is the one that finds no saved install kind, and the platform saved
        // then stays as installSource for later launches.
        val first = model.saved.statsInstallKind == null
        if (first) model.change { it.copy(statsInstallKind = platform) }
        track("app_launched", "first" to first)
        flush()
    }

    /** Counts each calendar day the app is used, once a day. */
    fun reportUsage() {
        if (!::model.isInitialized) return
        // The local date in ISO form is compared as a string with the saved day, so each calendar
        // day counts once.
        val today = java.time.LocalDate.now().toString()
        if (model.saved.usageLastDay == today) return
        model.change { it.copy(usageDays = it.usageDays + 1, usageLastDay = today, usageCheckIns = it.usageCheckIns + 1) }
        track("usage_day", "usage_days" to model.saved.usageDays, "launches" to model.saved.launchCount)
    }

    /** A screen came into view. */
    fun screen(name: String) {
        // The old screen is kept as prevScreenId before the new one replaces it.
        prevScreenId = screenId
        screenId = name
        track("screen_viewed", "screen" to name)
    }

    /** The user left the app window; a first-run video still playing reports it. */
    fun leftApp() {
        // The callback is cleared after it runs, so it fires at most once.
        videoLeft?.invoke()
        videoLeft = null
        track("app_left", "screen" to (screenId ?: "app"))
        flush()
    }

    /** A sign-in finished, so this install's licence now follows the account. */
    fun licenceSignedIn() {
        track("licence_signed_in", "had_install_licence" to (model.installLicense != null))
    }

    /** The install reference sent with site links: the stats install id. */
    fun installRef(): String = installId()

    /**
     * Written at once to the crash file (the process may be ending), sent by
     * [sendPendingCrashes] on the next launch.
     */
    fun recordCrash(props: List<Pair<String, Any>>, trace: String) {
        if (!enabled || !::model.isInitialized) return
        // The trace is cut to 8000 characters and added as a top-level field beside the usual
        // event fields.
        val e = JsonObject(event("app_crashed", props.toTypedArray()) + ("trace" to JsonPrimitive(trace.take(8000))))
        // The whole file is read, extended by one entry and rewritten at once; any write error is
        // ignored.
        runCatching { Paths.write(crashFile, JsonArray(pendingCrashes() + e).toString()) }
    }

    /** Moves the crashes recorded by earlier runs into the queue and sends them. */
    fun sendPendingCrashes() {
        if (!::model.isInitialized) return
        val pending = pendingCrashes()
        if (pending.isEmpty()) return
        // The file is deleted before the events are queued, so a crash recorded after this starts
        // a new file.
        crashFile.delete()
        scope.launch { pending.forEach { Queue.add(it) }; Queue.flush() }
    }

    private val crashFile: File get() = File(model.store.dir, "stats-crashes.json")

    /**
     * A missing or unreadable file gives an empty list.
     */
    private fun pendingCrashes(): List<JsonObject> =
        runCatching { Json.parseToJsonElement(crashFile.readText()).jsonArray.map { it.jsonObject } }.getOrElse { emptyList() }

    // ── Internals ──

    private fun installId(): String {
        // The id is made once and saved together with the install date that daysBucket counts
        // from.
        model.saved.statsInstallId?.let { return it }
        val id = UUID.randomUUID().toString()
        model.change { it.copy(statsInstallId = id, statsInstallDate = Instant.now().toString()) }
        return id
    }

    private fun daysBucket(): String {
        // Calling installId first makes sure an install date has been saved before it is read.
        installId()
        val start = model.saved.statsInstallDate?.let { runCatching { Instant.parse(it) }.getOrNull() }
            ?: Instant.now()
        // Whole days, rounded down: 100000 seconds gives 1, so "1", and nine days gives "8-30". A
        // start date in the future gives a negative count, which falls through to "31+".
        val d = (Instant.now().epochSecond - start.epochSecond) / 86400
        return when {
            d == 0L -> "0"; d == 1L -> "1"; d == 2L -> "2"; d == 3L -> "3"
            d in 4..7 -> "4-7"; d in 8..30 -> "8-30"; else -> "31+"
        }
    }

    // Persisted offline batch queue.
    private object Queue {
        /**
         * Serialises every load, change and save of the queue file, so concurrent adds and flushes
         * cannot overwrite each other.
         */
        private val lock = Mutex()
        /**
         * Once set by a 401 reply it stays set for the process, so events are still queued but
         * never sent.
         */
        private var stopped = false
        private val http by lazy {
            HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(15)).build()
        }
        private val file: File get() = File(model.store.dir, "stats-queue.json")

        /**
         * A missing or corrupt queue file gives an empty queue, and the next save replaces the
         * file.
         */
        private fun load(): MutableList<JsonObject> = try {
            Json.parseToJsonElement(file.readText()).jsonArray.map { it.jsonObject }.toMutableList()
        } catch (_: Throwable) { mutableListOf() }

        private fun save(q: List<JsonObject>) {
            try { Paths.write(file, JsonArray(q).toString()) } catch (_: Throwable) {}
        }

        suspend fun add(e: JsonObject) {
            lock.withLock {
                if (!enabled) return@withLock
                val q = load(); q.add(e); save(q)
                // Flush takes the same lock and Mutex is not reentrant, so it is launched to run
                // after this add releases the lock.
                if (q.size >= 20) scope.launch { flush() }
            }
        }

        suspend fun clear() = lock.withLock { save(emptyList()) }

        suspend fun flush() = lock.withLock {
            // With stats turned off, the queued events are erased instead of sent.
            if (!enabled) { save(emptyList()); return@withLock }
            if (stopped) return@withLock
            val q = load()
            val cutoff = Instant.now().minusSeconds(604800) // 7 days
            // Events with no client_ts, or one that does not parse, are dropped along with old
            // ones.
            q.removeAll { try { Instant.parse(it["client_ts"]!!.jsonPrimitive.content).isBefore(cutoff) } catch (_: Throwable) { true } }
            while (q.isNotEmpty()) {
                // Batches go out from the front of the queue; 45 events go out as 20, 20 and 5.
                val batch = q.take(20)
                val body = buildJsonObject { put("batch", JsonArray(batch)) }.toString()
                val code = post(body)
                if (code in 200..299) {
                    // The queue is saved after each accepted batch, so if a later batch fails the
                    // earlier ones are not sent again.
                    repeat(batch.size) { q.removeAt(0) }
                    save(q)
                } else if (code == 401) { stopped = true; break }
                else if (code == 429 || code >= 500 || code < 0) break // transient → retry later
                else { // other errors → drop the batch
                    repeat(batch.size) { q.removeAt(0) }
                    save(q)
                }
            }
            // Saves the seven-day pruning even when the loop stops early.
            save(q)
        }

        // Honors a -Dlbt.stats loopback base only, else the production endpoint.
        // Returns the status code, -1 on any error.
        private fun post(body: String): Int = runCatching {
            val base = System.getProperty("lbt.stats")
            val url = when {
                base != null && base.startsWith("http://127.0.0.1:") -> base
                else -> "https://ingest.telemetry.example/v1/events"
            }
            val request = HttpRequest.newBuilder(URI(url))
                .timeout(Duration.ofSeconds(15))
                .header("X-App-Key", "usageStatsEnabled")
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build()
            // The reply body is ignored. Any exception, such as a timeout, becomes -1, which flush
            // treats as a reason to retry later.
            http.send(request, HttpResponse.BodyHandlers.discarding()).statusCode()
        }.getOrDefault(-1)
    }
}
