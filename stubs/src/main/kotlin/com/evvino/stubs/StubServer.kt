// Part of the local stand-in for the program's server (see stubs/README.md): the HTTP server and its routes.
package com.evvino.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Clock
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A refusal: answered with [status] and {"error": message}. */
class Refuse(val status: Int, message: String) : Exception(message)

class Reply(val status: Int, val type: String, val body: ByteArray, val location: String? = null)

internal val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }

internal fun ok(e: JsonElement = buildJsonObject { put("ok", true) }) = Reply(200, "application/json", e.toString().toByteArray())
internal fun html(page: String) = Reply(200, "text/html; charset=utf-8", page.toByteArray())
internal fun need(cond: Boolean, message: String) { if (!cond) throw Refuse(400, message) }
internal fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

internal fun parseForm(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
    URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
}

/**
 * The stand-in, on 127.0.0.1:[port] (0 picks a free port), keeping its records in [dir] and reading
 * its markets, prices, plans and guides from [data]. [clock] is the time every schedule is computed against.
 */
class StubServer(
    port: Int = 8787,
    val dir: File = File("stubs/run"),
    val data: File = File("stubs/data"),
    internal val clock: Clock = Clock.systemUTC(),
) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val pool: ExecutorService = Executors.newCachedThreadPool()
    private val routes = mutableListOf<Triple<String, Regex, (Call) -> Reply>>()
    internal val store = Store(dir)
    /** Sign-in codes not yet exchanged. */
    internal val codes = mutableMapOf<String, Pending>()
    internal val book = MarketBook(data)
    internal val plans: JsonObject = json.parseToJsonElement(File(data, "plans.json").readText()).jsonObject
    internal val guides: List<JsonObject> = json.decodeFromString(ListSerializer(JsonObject.serializer()), File(data, "guides.json").readText())

    val port: Int get() = http.address.port

    inner class Call(private val ex: HttpExchange, val groups: List<String>) {
        val now: Instant = clock.instant()
        val query: Map<String, String> = parseForm(ex.requestURI.rawQuery)
        val body: String by lazy { ex.requestBody.readBytes().toString(Charsets.UTF_8) }

        fun header(name: String): String? = ex.requestHeaders.getFirst(name)?.trim()?.takeIf { it.isNotEmpty() }
        fun obj(): JsonObject = runCatching { Json.parseToJsonElement(body).jsonObject }.getOrElse { throw Refuse(400, "Expected a JSON object") }

        /** This stand-in's own address as the caller reached it. */
        val base: String get() = "http://" + (header("Host") ?: "127.0.0.1:$port")

        /** The signed-in account; a token that is unknown (or none where [required]) is a 401. */
        fun account(required: Boolean = true): UserAccount? {
            val token = header("Authorization")?.removePrefix("Bearer ")?.trim()
                ?: if (required) throw Refuse(401, "Sign in first.") else return null
            return store.state.tokens[token]?.let { store.state.accounts[it] } ?: throw Refuse(401, "Signed out.")
        }

        /** This install's record, registered on first sight; install tokens are the program's own UUIDs. */
        fun install(required: Boolean = true): Pair<String, Install>? {
            val t = header("X-Install-Token") ?: if (required) throw Refuse(400, "Install token missing.") else return null
            need(UUID_TEXT.matches(t), "Malformed install token.")
            return t to store.state.installs.getOrPut(t) { Install() }
        }

        private fun trialActive(): Boolean = header("X-Trial-Token")?.let { t ->
            store.state.installs.values.any { it.trialToken == t && it.trialEndsAt?.let(Instant::parse)?.isAfter(now) == true }
        } == true

        /** Pro on [market] through the account, the install's own licence or a running trial. */
        fun covers(market: String): Boolean = account(false)?.grant?.covers(market, now) == true ||
            install(false)?.second?.grant?.covers(market, now) == true || trialActive()

        fun owns(guide: String): Boolean = account(false)?.grant?.guides?.contains(guide) == true ||
            install(false)?.second?.grant?.guides?.contains(guide) == true
    }

    internal fun route(method: String, path: String, handler: (Call) -> Reply) {
        routes += Triple(method, Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)")), handler)
    }

    init {
        accountRoutes()
        contentRoutes()
        inboxRoutes()
        http.executor = pool
        http.createContext("/") { ex -> serve(ex) }
    }

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        val reply = try {
            val (r, m) = routes.firstNotNullOfOrNull { r -> r.second.matchEntire(path)?.takeIf { r.first == ex.requestMethod }?.let { r to it } }
                ?: throw Refuse(404, "Not found.")
            synchronized(store) {
                r.third(Call(ex, m.groupValues.drop(1).map { URLDecoder.decode(it, Charsets.UTF_8) }))
                    .also { if (ex.requestMethod != "GET") store.save() }
            }
        } catch (e: Refuse) {
            Reply(e.status, "application/json", buildJsonObject { put("error", JsonPrimitive(e.message)) }.toString().toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, "application/json", """{"error":"Something went wrong. Try again in a minute."}""".toByteArray())
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.responseHeaders.add("Cache-Control", "no-store")
        reply.location?.let { ex.responseHeaders.add("Location", it) }
        ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    fun start(): StubServer = apply { http.start() }

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    companion object {
        private val UUID_TEXT = Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")
    }
}

/** `StubServerKt [port] [data dir]`: runs the stand-in until the process is stopped. */
fun main(args: Array<String>) {
    System.setProperty("java.awt.headless", "true")
    val server = StubServer(args.getOrNull(0)?.toInt() ?: 8787, File(args.getOrNull(1) ?: "stubs/run")).start()
    println("Stand-in server on http://127.0.0.1:${server.port} (records in ${server.dir}); stop with Ctrl+C")
    Thread.currentThread().join()
}
