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
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

object Stats {
    private lateinit var model: DesktopModel
    fun attach(m: DesktopModel) { model = m }

    /**
     * True until attach is called, but track and startTour still return early while model is
     * unset.
     */
    val enabled: Boolean
        get() = !::model.isInitialized || model.saved.statsOn

    // Stable per-app-run session id.
    private val sessionId = UUID.randomUUID().toString()

    private val scope = CoroutineScope(Dispatchers.IO)

    private val platform: String
        get() {
            val os = System.getProperty("os.name").lowercase()
            return when {
                os.contains("win") -> "windows"
                os.contains("mac") ->
                    if (System.getProperty("lbt.distribution") == "store") "macos_appstore" else "macos_dmg"
                else -> "linux"
            }
        }

    private val tier: Pair<String, String>
        get() = when {
            model.account?.pro == true -> "Pro" to "paid"
            model.trialActive() -> "Trial" to "base"
            else -> "Observer" to "base"
        }

    @Volatile private var tourRun: String? = null
    private var tourStart: Long? = null
    var upgradeSource: String = "settings"

    // ── API ──

    fun startTour() {
        if (!::model.isInitialized) return
        // Only one run per install, and none while a run is already open.
        if (model.saved.statsTourDone || tourRun != null) return
        tourRun = UUID.randomUUID().toString()
        tourStart = System.currentTimeMillis()
    }

    fun finishTour() {
        // A no-op unless startTour began a run, so a second call doesn't track a second
        // completion.
        val s = tourStart ?: return
        val dur = (System.currentTimeMillis() - s) / 1000.0
        val bucket = when {
            // Seconds from startTour, e.g. 42.3 s lands in "15-60s".
            dur < 5 -> "<5s"; dur < 15 -> "5-15s"; dur < 60 -> "15-60s"
            dur < 300 -> "1-5m"; else -> ">5m"
        }
        track("onboarding_completed", "ms_bucket" to bucket)
        tourRun = null; tourStart = null
        model.change { it.copy(statsTourDone = true) }
        flush()
    }

    fun step(n: Int) {
        tourRun ?: return
        // Steps above 6 are reported as 6.
        track("onboarding_step_viewed", "step" to minOf(n, 6))
    }

    fun track(event: String, vararg props: Pair<String, Any>) {
        if (!enabled || !::model.isInitialized) return
        val (tierName, tierNorm) = tier
        val e = buildJsonObject {
            put("app", "lbt")
            put("platform", platform)
            put("app_version", "1.1.0")
            put("event", event)
            putJsonObject("props") {
                for ((k, v) in props) when (v) {
                    is Boolean -> put(k, v)
                    is Number -> put(k, v)
                    else -> put(k, v.toString().take(64))
                }
            }
            put("install_id", installId())
            put("session_id", sessionId)
            put("tier", tierName)
            put("tier_norm", tierNorm)
            put("client_ts", Instant.now().toString())
            put("days_since_install_bucket", daysBucket())
            // Only present while a tour is running, so steps and the completion can be grouped by
            // run.
            tourRun?.let { put("onboarding_run_id", it) }
        }
        scope.launch { Queue.add(e) }
    }

    fun flush() { scope.launch { Queue.flush() } }
    fun cleared() { scope.launch { Queue.clear() } }

    // ── Internals ──

    private fun installId(): String {
        // The first call mints the id and records the install date together, so daysBucket always
        // has a date to measure from.
        model.saved.statsInstallId?.let { return it }
        val id = UUID.randomUUID().toString()
        model.change { it.copy(statsInstallId = id, statsInstallDate = Instant.now().toString()) }
        return id
    }

    private fun daysBucket(): String {
        installId()
        val start = model.saved.statsInstallDate?.let { runCatching { Instant.parse(it) }.getOrNull() }
            ?: Instant.now()
        // Whole days since install, rounded down: 36 hours gives 1, and 10 days gives "8-30".
        val d = (Instant.now().epochSecond - start.epochSecond) / 86400
        return when {
            d == 0L -> "0"; d == 1L -> "1"; d == 2L -> "2"; d == 3L -> "3"
            d in 4..7 -> "4-7"; d in 8..30 -> "8-30"; else -> "31+"
        }
    }

    // Persisted offline batch queue.
    private object Queue {
        private val lock = Mutex()
        private var stopped = false
        private val http by lazy {
            HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(15)).build()
        }
        private val file: File get() = File(model.store.dir, "stats-queue.json")

        /**
         * A missing or corrupt queue file is treated as empty.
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
                // A new coroutine is launched because flush takes the same non-reentrant mutex
                // this block still holds; calling it inline would deadlock.
                if (q.size >= 20) scope.launch { flush() }
            }
        }

        suspend fun clear() = lock.withLock { save(emptyList()) }

        /**
         * Runs under the same mutex as add and clear, so the queue file is never read and
         * rewritten by two coroutines at once.
         */
        suspend fun flush() = lock.withLock {
            // With stats off, the queue is emptied rather than sent, so nothing queued before the
            // opt-out leaves the machine.
            if (!enabled) { save(emptyList()); return@withLock }
            if (stopped) return@withLock
            val q = load()
            val cutoff = Instant.now().minusSeconds(604800) // 7 days
            // Events older than seven days are dropped, and so is any event whose client_ts is
            // missing or won't parse.
            q.removeAll { try { Instant.parse(it["client_ts"]!!.jsonPrimitive.content).isBefore(cutoff) } catch (_: Throwable) { true } }
            while (q.isNotEmpty()) {
                val batch = q.take(20)
                val body = buildJsonObject { put("batch", JsonArray(batch)) }.toString()
                val code = post(body)
                if (code in 200..299) {
                    // Sent events are removed from the head and the file is saved after each
                    // batch, so a crash mid-loop resends at most one batch.
                    repeat(batch.size) { q.removeAt(0) }
                    save(q)
                } else if (code == 401) { stopped = true; break }
                else if (code == 429 || code >= 500 || code < 0) break // transient → retry later
                else { // other errors → drop the batch
                    repeat(batch.size) { q.removeAt(0) }
                    save(q)
                }
            }
            save(q)
        }

        // Honors a -Dlbt.stats loopback base only, else the production endpoint.
        // Returns the status code, -1 on any error.
        private fun post(body: String): Int = runCatching {
            val base = System.getProperty("lbt.stats")
            val urlPath = when {
                // Only a loopback http base is honoured; any other value falls back to the
                // production endpoint.
                base != null && base.startsWith("http://127.0.0.1:") -> base
                else -> "https://ingest.telemetry.example/v1/events"
            }
            val request = HttpRequest.newBuilder(URI(urlPath))
                .timeout(Duration.ofSeconds(15))
                .header("X-App-Key", "usageStatsEnabled")
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build()
            http.send(request, HttpResponse.BodyHandlers.discarding()).statusCode()
        }.getOrDefault(-1)
    }
}
