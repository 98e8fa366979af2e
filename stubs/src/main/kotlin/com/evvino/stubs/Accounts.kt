// Part of the local stand-in for the program's server (see stubs/README.md): sign-in, accounts, sync, passkeys, trial, installs, terms, prices.
package com.evvino.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.Duration
import java.time.Instant
import java.util.Base64

internal val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]{2,}$")
private val B64URL = Regex("[A-Za-z0-9_-]+")
private val LOOPBACK = Regex("^http://(127\\.0\\.0\\.1|localhost|\\[::1]):\\d{1,5}(/[^?#]*)?$")

internal fun JsonObject.str(key: String): String? = (get(key) as? JsonPrimitive)?.contentOrNull

/** A sign-in code waiting to be exchanged: bound to the challenge, redirect and state it was made for. */
internal class Pending(val challenge: String, val redirect: String, val state: String, val email: String, val until: Instant)

internal fun StubServer.accountRoutes() {
    // ---- sign-in (PKCE, S256, loopback redirect) ----
    fun checkStart(p: Map<String, String>) {
        need(p["code_challenge"].orEmpty().let { it.length == 43 && B64URL.matches(it) }, "code_challenge must be an S256 challenge.")
        need(p["code_challenge_method"] == "S256", "Only S256 is supported.")
        need(LOOPBACK.matches(p["redirect_uri"].orEmpty()), "redirect_uri must be a loopback http address.")
        need(!p["state"].isNullOrBlank(), "state is missing.")
    }

    route("GET", "/auth/start") { c ->
        checkStart(c.query)
        val hidden = listOf("code_challenge", "code_challenge_method", "redirect_uri", "state")
            .joinToString("") { "<input type=\"hidden\" name=\"$it\" value=\"${esc(c.query.getValue(it))}\">" }
        html("<!doctype html><meta charset=\"utf-8\"><title>Sign in</title>" +
            "<body style=\"font-family:system-ui;max-width:26em;margin:4em auto\"><h1>Sign in</h1>" +
            "<p>Local stand-in server: signing in with an e-mail creates its account here.</p>" +
            "<form method=\"post\" action=\"/auth/start\">$hidden" +
            "<p><label>E-mail <input type=\"email\" name=\"email\" required autofocus></label></p>" +
            "<p><button type=\"submit\">Sign in</button></p></form></body>")
    }

    route("POST", "/auth/start") { c ->
        val f = parseForm(c.body)
        checkStart(f)
        need(EMAIL.matches(f["email"].orEmpty().trim()), "Enter a valid e-mail address.")
        val code = Store.random(32)
        codes[code] = Pending(f.getValue("code_challenge"), f.getValue("redirect_uri"), f.getValue("state"), f.getValue("email").trim(), c.now.plusSeconds(600))
        val back = f.getValue("redirect_uri") + "?code=$code&state=" + URLEncoder.encode(f.getValue("state"), Charsets.UTF_8)
        Reply(302, "text/html; charset=utf-8", "<a href=\"${esc(back)}\">Continue</a>".toByteArray(), location = back)
    }

    route("POST", "/auth/token") { c ->
        val b = c.obj()
        val p = b.str("code")?.let { codes.remove(it) }?.takeIf { it.until.isAfter(c.now) } ?: throw Refuse(400, "The sign-in code is unknown or expired.")
        need(b.str("state") == p.state, "The sign-in state does not match.")
        val verifier = b.str("verifier").orEmpty()
        val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII))
        need(verifier.length in 43..128 && Base64.getUrlEncoder().withoutPadding().encodeToString(digest) == p.challenge, "The code verifier does not match.")
        need(b.str("platform") in setOf("windows", "macos", "linux"), "Unknown platform.")
        val account = store.accountByEmail(p.email)
            ?: UserAccount(Store.random(12), p.email).also { store.state.accounts[it.id] = it }
        val token = Store.random(32)
        store.state.tokens[token] = account.id
        ok(buildJsonObject { put("token", token); put("account", me(account, c.now)) })
    }

    route("POST", "/auth/signout") { c ->
        c.account()
        store.state.tokens.remove(c.header("Authorization")!!.removePrefix("Bearer ").trim())
        ok()
    }

    // ---- the account ----
    route("GET", "/me") { c -> ok(me(c.account()!!, c.now)) }

    route("DELETE", "/account") { c ->
        val a = c.account()!!
        store.state.accounts.remove(a.id)
        store.state.tokens.values.removeAll { it == a.id }
        store.state.installs.values.filter { it.account == a.id }.forEach { it.account = null }
        ok()
    }

    fun syncAnswer(a: UserAccount) = buildJsonObject {
        put("devices", store.state.tokens.values.count { it == a.id })
        a.sync?.let { put("data", it) }
        a.syncedAt?.let { put("updatedAt", it) }
    }

    route("GET", "/sync") { c -> ok(syncAnswer(c.account()!!)) }

    route("PUT", "/sync") { c ->
        val a = c.account()!!
        val data = c.obj()
        need(data["favorites"] is JsonArray && data["layout"] is JsonObject && data["alerts"] is JsonObject, "Sync data needs favorites, layout and alerts.")
        a.sync = data
        a.syncedAt = c.now.toString()
        ok(syncAnswer(a))
    }

    // ---- passkeys (the program opens the web account page to add one; by hand: this stand-in's own page, /passkeys/add?k=addKey) ----
    route("GET", "/passkeys") { c ->
        val a = c.account()!!
        ok(buildJsonObject {
            put("passkeys", JsonArray(a.passkeys.map { json.encodeToJsonElement(Passkey.serializer(), it) }))
            put("always", a.always)
            put("addUrl", "https://vendor.example/account/passkeys")
        })
    }

    route("DELETE", "/passkeys/{id}") { c ->
        val a = c.account()!!
        if (!a.passkeys.removeIf { it.id == c.groups[0] }) throw Refuse(404, "No such passkey.")
        if (a.passkeys.isEmpty()) a.always = false
        ok()
    }

    route("PUT", "/passkeys/always") { c ->
        val a = c.account()!!
        val v = c.obj()["always"]?.jsonPrimitive?.booleanOrNull ?: throw Refuse(400, "always must be true or false.")
        need(!v || a.passkeys.isNotEmpty(), "Add a passkey first.")
        a.always = v
        ok()
    }

    route("GET", "/passkeys/add") { c ->
        store.state.accounts.values.firstOrNull { it.addKey == c.query["k"] } ?: throw Refuse(404, "Unknown link.")
        html("<!doctype html><meta charset=\"utf-8\"><title>Add a passkey</title><body style=\"font-family:system-ui;max-width:26em;margin:4em auto\">" +
            "<h1>Add a passkey</h1><form method=\"post\" action=\"/passkeys/add\"><input type=\"hidden\" name=\"k\" value=\"${esc(c.query.getValue("k"))}\">" +
            "<p><label>Name <input name=\"name\" required></label></p><p><button type=\"submit\">Add</button></p></form></body>")
    }

    route("POST", "/passkeys/add") { c ->
        val f = parseForm(c.body)
        val a = store.state.accounts.values.firstOrNull { it.addKey == f["k"] } ?: throw Refuse(404, "Unknown link.")
        val name = f["name"].orEmpty().trim()
        need(name.isNotEmpty() && name.length <= 60, "Give the passkey a name.")
        // A passkey here is only a stored id, name and date taken from the form; no WebAuthn
        // credential is created or checked, whereas a real passkey is a public-key credential
        // registered through WebAuthn.
        a.passkeys += Passkey(Store.random(9), name, c.now.toString())
        html("<!doctype html><meta charset=\"utf-8\"><title>Passkey added</title><p>Passkey “${esc(name)}” added. You can close this page.</p>")
    }

    // ---- trial (one per install, trialDays from plans.json) ----
    fun trial(c: StubServer.Call): JsonObject {
        val (_, i) = c.install()!!
        val first = i.trialToken == null
        if (first) {
            i.trialToken = Store.random(32)
            i.trialEndsAt = c.now.plus(Duration.ofDays(plans["trialDays"]?.jsonPrimitive?.longOrNull ?: 3)).toString()
        }
        val active = Instant.parse(i.trialEndsAt).isAfter(c.now)
        return buildJsonObject {
            put("active", active); if (active) put("token", i.trialToken); put("endsAt", i.trialEndsAt); put("firstTime", first)
        }
    }
    route("POST", "/trial/begin") { c -> ok(trial(c)) }
    route("POST", "/trial/start") { c -> ok(trial(c)) }

    // ---- billing: prices only; nothing here completes a purchase ----
    route("GET", "/prices") { _ -> ok(JsonObject(plans.filterKeys { it in setOf("monthly", "annual", "coupons") })) }

    route("GET", "/web-offer") { c ->
        val (t, _) = c.install()!!
        ok(buildJsonObject { put("url", plans.str("webOffer")?.let { JsonPrimitive("$it?install=$t") } ?: JsonNull) })
    }

    route("GET", "/install/entitlement") { c ->
        val (_, i) = c.install()!!
        c.query["iid"]?.let { i.iid = i.iid ?: it }
        val g = i.grant
        ok(JsonObject(g.licence(c.now) + buildJsonObject {
            g.tier?.let { put("tier", it) }; g.billing?.let { put("billing", it) }; put("trial", g.billing == "trial")
            put("orders", JsonArray(g.orders.map(::JsonPrimitive)))
        }))
    }

    route("POST", "/install/bind") { c ->
        val (_, i) = c.install()!!
        val iid = c.obj().str("iid").orEmpty()
        need(iid.length == 36, "iid must be a 36-character id.")
        i.iid = iid
        ok()
    }

    // Moves the install's orders (and what they gave) onto the signed-in account.
    route("POST", "/install/attach") { c ->
        val a = c.account()!!
        val (_, i) = c.install()!!
        val orders = c.obj()["orders"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
        need(orders.isNotEmpty() && i.grant.orders.containsAll(orders), "Those orders do not belong to this install.")
        val from = i.grant
        a.grant.pro = a.grant.pro || from.pro
        if (from.pro) a.grant.markets = if (a.grant.markets == null || from.markets == null) null else (a.grant.markets!! + from.markets!!).distinct()
        a.grant.guides += from.guides - a.grant.guides.toSet()
        a.grant.editions += from.editions
        a.grant.tier = from.tier ?: a.grant.tier
        a.grant.billing = from.billing ?: a.grant.billing
        a.grant.orders += orders
        from.orders -= orders.toSet()
        ok()
    }

    // ---- terms records ----
    route("POST", "/terms/accept") { c ->
        val b = c.obj()
        need(b.str("token")?.length == 36, "token must be the install token.")
        need(b.str("action") != null && b.str("appVersion") != null && b.str("changesEffectiveDate") != null, "Incomplete terms record.")
        store.append("terms", b, c.now)
        ok()
    }

    route("POST", "/terms/link") { c ->
        val a = c.account()!!
        val (t, i) = c.install()!!
        i.account = a.id
        store.append("terms", buildJsonObject { put("link", t); put("account", a.id) }, c.now)
        ok()
    }
}

private fun me(a: UserAccount, now: Instant): JsonObject = JsonObject(a.grant.licence(now) + ("email" to JsonPrimitive(a.email)))
