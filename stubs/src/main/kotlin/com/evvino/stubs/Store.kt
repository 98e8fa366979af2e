// Part of the local stand-in for the program's server (see stubs/README.md): accounts, installs and the record files.
package com.evvino.stubs

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64

/** What a purchase gave: Pro on some markets (null: all), guides with their editions, order ids. */
@Serializable
class Grant(
    var pro: Boolean = false,
    var markets: List<String>? = null,
    val guides: MutableList<String> = mutableListOf(),
    val editions: MutableMap<String, String> = mutableMapOf(),
    var proUntil: String? = null,
    var tier: String? = null,
    var billing: String? = null,
    val orders: MutableList<String> = mutableListOf(),
) {
    fun covers(market: String, now: Instant) = pro && markets.let { it == null || market in it } &&
        proUntil.let { it == null || Instant.parse(it).isAfter(now) }

    /** The licence fields of /me and /install/entitlement. */
    fun licence(now: Instant): JsonObject = buildJsonObject {
        val live = pro && proUntil.let { it == null || Instant.parse(it).isAfter(now) }
        put("pro", live)
        if (live) put("markets", markets?.let { m -> JsonArray(m.map(::JsonPrimitive)) } ?: JsonPrimitive("all"))
        put("guides", JsonArray(guides.map(::JsonPrimitive)))
        put("guideEditions", JsonObject(editions.mapValues { JsonPrimitive(it.value) }))
        proUntil?.let { put("proUntil", it) }
    }
}

@Serializable
class Passkey(val id: String, val name: String, val createdAt: String)

@Serializable
class UserAccount(
    val id: String,
    val email: String,
    /** In memory only, never read from state.json: only tests grant (Paid.kt). */
    @Transient val grant: Grant = Grant(),
    var sync: JsonObject? = null,
    var syncedAt: String? = null,
    val passkeys: MutableList<Passkey> = mutableListOf(),
    var always: Boolean = false,
    /** The secret in this account's add-a-passkey page address. */
    val addKey: String = Store.random(24),
)

@Serializable
class Install(
    var trialToken: String? = null,
    var trialEndsAt: String? = null,
    var iid: String? = null,
    /** The account whose sign-in linked this install's terms records. */
    var account: String? = null,
    /** In memory only, never read from state.json: only tests grant (Paid.kt). */
    @Transient val grant: Grant = Grant(),
)

@Serializable
class State(
    val accounts: MutableMap<String, UserAccount> = mutableMapOf(),
    /** Signed-in token to account id. */
    val tokens: MutableMap<String, String> = mutableMapOf(),
    val installs: MutableMap<String, Install> = mutableMapOf(),
)

/** The stand-in's records: state.json (rewritten after each change) and JSON-lines files, in [dir]. */
class Store(val dir: File) {
    private val file = File(dir.apply { mkdirs() }, "state.json")
    val state: State = if (file.exists()) json.decodeFromString(State.serializer(), file.readText()) else State()

    fun save() {
        val tmp = File(dir, "state.json.tmp")
        tmp.writeText(json.encodeToString(State.serializer(), state))
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
    }

    /** Appends one record, stamped with [at], to [name].jsonl. */
    fun append(name: String, record: JsonObject, at: Instant) {
        File(dir, "$name.jsonl").appendText(JsonObject(record + ("receivedAt" to JsonPrimitive(at.toString()))).toString() + "\n")
    }

    fun accountByEmail(email: String): UserAccount? = state.accounts.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    companion object {
        private val rng = SecureRandom()

        /** [bytes] random bytes as unpadded base64url: 32 bytes give 43 characters of [A-Za-z0-9_-]. */
        fun random(bytes: Int): String =
            Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also(rng::nextBytes))
    }
}
