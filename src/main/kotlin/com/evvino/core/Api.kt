/*
 * Turns each server call into one HTTP exchange: the public methods build a path and an optional
 * JSON body, and send() or bytes() builds the request, awaits it and passes the status to check().
 * Then decode() or text() turns the body into the result. request() adds the constructor's
 * credentials as headers on every call, but an install token passed to a single method replaces
 * the constructor's for that call only. All instances share the companion's client and read
 * defaultBase at call time, so changing it also redirects instances already built.
 */
package com.evvino.core

import kotlinx.coroutines.future.await
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

/**
 * The server, on [defaultBase]. Each instance sends the credentials it was built with: the
 * account token as a bearer token, the trial token and the install token as their own headers.
 * A 401 throws [AppError.SignedOut]; any other refusal throws [AppError.Server] with the server's
 * "error" text.
 */
class Api(
    private val currentToken: String? = null,
    private val trialToken: String? = null,
    private val installToken: String? = null,
) {
    /**
     * defaultBase is read on every request and by Pkce.startUrl, so it must be set before the
     * first call that should use the new server.
     */
    companion object {
        /** No trailing slash. The program points it elsewhere with -Dlbt.api. */
        var defaultBase: String = "https://api.invalid"

        /**
         * One client serves every instance. Its 10-second limit covers only connecting; the
         * 30-second timeout set in request() bounds each whole exchange.
         */
        private val http: HttpClient = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build()
    }

    /**
     * Each property name is the JSON key the server reads, so renaming one changes what is sent.
     * message() passes its appVersion into the field named version.
     */
    @Serializable private class MessageBody(val topic: String, val name: String, val email: String, val text: String, val platform: String, val version: String, val elapsedMs: Long)
    @Serializable private class ReviewBody(val rating: Int, val name: String, val review: String, val email: String, val platform: String, val appVersion: String, val sendMs: Long)
    @Serializable private class TickerBody(val symbol: String, val note: String, val elapsedMs: Long, val platform: String)
    @Serializable private class HeardBody(val value: String)
    @Serializable private class AlwaysBody(val always: Boolean)
    @Serializable private class BindBody(val iid: String)
    @Serializable private class AttachBody(val orders: List<String>)
    @Serializable private class TermsBody(val token: String, val platform: String, val action: String, val locale: String, val appVersion: String, val changesEffectiveDate: String, val lastReviewedAt: String, val installSource: String?)
    @Serializable private class ExchangeBody(val code: String, val state: String, val verifier: String, val platform: String)
    /**
     * Internal rather than private because sendInstallLink builds this body outside the class.
     */
    @Serializable internal class InstallLinkBody(val email: String, val source: String, val platform: String, val lang: String)

    /**
     * GET helpers: check() rejects any non-2xx status first, so a body that does not match the
     * serializer throws a decoding error from lbtJson, not an AppError.
     */
    suspend fun markets(): List<Market> = get("/markets", ListSerializer(Market.serializer()))
    suspend fun next(): NextResponse = get("/next", NextResponse.serializer())
    suspend fun me(): Account = get("/me", Account.serializer())
    suspend fun syncGet(): SyncAnswer = get("/sync", SyncAnswer.serializer())
    suspend fun syncPut(data: SyncData): SyncAnswer =
        decode(SyncAnswer.serializer(), send("PUT", "/sync", lbtJson.encodeToString(SyncData.serializer(), data)))
    /**
     * Only the status matters here; the response body is read but ignored.
     */
    suspend fun signOut() { send("POST", "/auth/signout", "{}") }
    suspend fun deleteAccount() { send("DELETE", "/account", null) }

    /**
     * The trial calls pass the install token explicitly, which overrides the constructor's for
     * this request. The "{}" body also makes send() set a JSON Content-Type.
     */
    suspend fun trialBegin(installToken: String): TrialAnswer =
        decode(TrialAnswer.serializer(), send("POST", "/trial/begin", "{}", installToken))
    suspend fun trialStart(installToken: String): TrialAnswer =
        decode(TrialAnswer.serializer(), send("POST", "/trial/start", "{}", installToken))
    /** The web offer page, or null when there is none. */
    suspend fun webOffer(installToken: String): String? = text(send("GET", "/web-offer", null, installToken))

    suspend fun guides(): List<GuideInfo> = get("/guides", ListSerializer(GuideInfo.serializer()))
    /**
     * The query is built by hand, and edition joins with "&" because lang already opened it. For
     * example, guideText("a b", "en", null) requests /guides/a%20b/text?lang=en.
     */
    suspend fun guideText(id: String, lang: String, edition: String?): GuideText =
        get("/guides/${enc(id)}/text?lang=${enc(lang)}" + (edition?.let { "&edition=${enc(it)}" } ?: ""), GuideText.serializer())
    /**
     * Uses bytes(), which takes an absolute URL, so defaultBase is prefixed here and the edition
     * opens the query with "?".
     */
    suspend fun guideFile(id: String, edition: String?): ByteArray =
        bytes("$defaultBase/guides/${enc(id)}/file" + (edition?.let { "?edition=${enc(it)}" } ?: ""))

    suspend fun levels(market: String): LevelsResponse = get("/levels/${enc(market)}", LevelsResponse.serializer())
    /** The chart at an absolute URL; null on any failure. */
    suspend fun chartImage(url: String): ByteArray? = runCatching { bytes(url) }.getOrNull()
    /**
     * text() accepts a bare string or a url, text or code field. When none of these gives a
     * non-blank value, the call fails with the generic server error.
     */
    suspend fun pine(code: String): String = text(send("GET", "/pine/${enc(code)}", null)) ?: throw AppError.Server(AppError.GENERIC)

    suspend fun passkeys(): PasskeysAnswer = get("/passkeys", PasskeysAnswer.serializer())
    suspend fun removePasskey(id: String) { send("DELETE", "/passkeys/${enc(id)}", null) }
    suspend fun setPasskeyAlways(always: Boolean) { send("PUT", "/passkeys/always", body(AlwaysBody.serializer(), AlwaysBody(always))) }
    /**
     * Sends exactly the same request as setPasskeyAlways.
     */
    suspend fun passkeyAlways(always: Boolean) = setPasskeyAlways(always)

    suspend fun message(topic: String, name: String, email: String, text: String, platform: String, appVersion: String, elapsedMs: Long) {
        send("POST", "/message", body(MessageBody.serializer(), MessageBody(topic, name, email, text, platform, appVersion, elapsedMs)))
    }
    suspend fun feedback(body: FeedbackBody) { send("POST", "/feedback", body(FeedbackBody.serializer(), body)) }
    suspend fun review(rating: Int, name: String, review: String, email: String, platform: String, appVersion: String, sendMs: Long) {
        send("POST", "/review", body(ReviewBody.serializer(), ReviewBody(rating, name, review, email, platform, appVersion, sendMs)))
    }
    suspend fun tickerRequest(symbol: String, note: String, elapsedMs: Long, platform: String) {
        send("POST", "/ticker-request", body(TickerBody.serializer(), TickerBody(symbol, note, elapsedMs, platform)))
    }
    suspend fun heard(value: String) { send("POST", "/heard", body(HeardBody.serializer(), HeardBody(value))) }

    suspend fun prices(): DesktopPrices = get("/prices", DesktopPrices.serializer())
    /**
     * installRef, when given, becomes the iid query parameter; without it the path has no query.
     */
    suspend fun installEntitlement(installToken: String, installRef: String? = null): InstallLicenseAnswer =
        decode(InstallLicenseAnswer.serializer(),
            send("GET", "/install/entitlement" + (installRef?.let { "?iid=${enc(it)}" } ?: ""), null, installToken))
    suspend fun installBind(installToken: String, iid: String) {
        send("POST", "/install/bind", body(BindBody.serializer(), BindBody(iid)), installToken)
    }
    suspend fun installAttach(installToken: String, orders: List<String>): AttachAnswer =
        decode(AttachAnswer.serializer(), send("POST", "/install/attach", body(AttachBody.serializer(), AttachBody(orders)), installToken))
    suspend fun termsLink(installToken: String) { send("POST", "/terms/link", "{}", installToken) }
    suspend fun termsAccept(
        token: String, platform: String, action: String, locale: String, appVersion: String,
        changesEffectiveDate: String, lastReviewedAt: String, installSource: String?,
    ) {
        send("POST", "/terms/accept", body(TermsBody.serializer(),
            TermsBody(token, platform, action, locale, appVersion, changesEffectiveDate, lastReviewedAt, installSource)))
    }
    /**
     * Trades the sign-in code, state and PKCE verifier for tokens. This call carries whatever
     * credentials the instance was built with.
     */
    suspend fun exchange(code: String, state: String, verifier: String, platform: String): TokenResponse =
        decode(TokenResponse.serializer(), send("POST", "/auth/token", body(ExchangeBody.serializer(), ExchangeBody(code, state, verifier, platform))))

    internal suspend fun installLink(b: InstallLinkBody) { send("POST", "/install-link", body(InstallLinkBody.serializer(), b)) }

    // ---- transport ----

    private fun enc(s: String): String = URLEncoder.encode(s, Charsets.UTF_8).replace("+", "%20")

    private fun <T> body(s: KSerializer<T>, v: T): String = lbtJson.encodeToString(s, v)

    private fun <T> decode(s: KSerializer<T>, text: String): T = lbtJson.decodeFromString(s, text)

    private suspend fun <T> get(path: String, s: KSerializer<T>): T = decode(s, send("GET", path, null))

    /** A bare JSON string, an object's "url"/"text" field, or plain text; null when empty. */
    private fun text(body: String): String? {
        // A body that is not JSON is returned as raw text, unless it is blank.
        val e = runCatching { lbtJson.parseToJsonElement(body) }.getOrNull()
            ?: return body.takeIf { it.isNotBlank() }
        // In an object the fields are tried in the order url, text, code, and the first one
        // present wins even if it is not a primitive. For example, {"url":{},"text":"x"} gives
        // null, and {"text":" "} also gives null after the blank check.
        return when (e) {
            is JsonPrimitive -> e.contentOrNull
            is JsonObject -> (e["url"] ?: e["text"] ?: e["code"])?.let { (it as? JsonPrimitive)?.contentOrNull }
            else -> null
        }?.takeIf { it.isNotBlank() }
    }

    /**
     * Shared by send() and bytes(): every request carries a 30-second timeout and the language
     * from ServerText.lang.
     */
    private fun request(uri: String, install: String?): HttpRequest.Builder {
        val b = HttpRequest.newBuilder(URI.create(uri))
            .timeout(Duration.ofSeconds(30))
            .header("Accept-Language", ServerText.lang)
        // A header is added only for a token that is non-null. An empty string would still be
        // sent.
        currentToken?.let { b.header("Authorization", "Bearer $it") }
        trialToken?.let { b.header("X-Trial-Token", it) }
        (install ?: installToken)?.let { b.header("X-Install-Token", it) }
        return b
    }

    /**
     * path is appended to defaultBase as is, so it must begin with "/".
     */
    private suspend fun send(method: String, path: String, json: String?, install: String? = null): String {
        val b = request(defaultBase + path, install).header("Accept", "application/json")
        // A null json means an empty body and no Content-Type. DELETE and GET calls rely on this.
        val pub = if (json == null) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(json)
        if (json != null) b.header("Content-Type", "application/json")
        // Awaiting the future suspends the coroutine instead of blocking a thread. Network
        // failures and timeouts surface as exceptions thrown from this await.
        val r = http.sendAsync(b.method(method, pub).build(), HttpResponse.BodyHandlers.ofString()).await()
        // Runs before the body is returned, so no caller ever decodes an error response.
        check(r.statusCode(), r.body())
        return r.body()
    }

    /**
     * Sends no Accept header. The bytes are read as UTF-8 text only so that check() can look for
     * an "error" field.
     */
    private suspend fun bytes(url: String): ByteArray {
        val r = http.sendAsync(request(url, null).GET().build(), HttpResponse.BodyHandlers.ofByteArray()).await()
        check(r.statusCode(), String(r.body(), Charsets.UTF_8))
        return r.body()
    }

    private fun check(status: Int, body: String) {
        if (status in 200..299) return
        if (status == 401) throw AppError.SignedOut()
        // Any failure here yields null and falls back to statusText: a non-JSON body, a body that
        // is not an object, or an "error" value that is not a string.
        val said = runCatching { (lbtJson.parseToJsonElement(body) as JsonObject)["error"]?.jsonPrimitive?.contentOrNull }.getOrNull()
        throw AppError.Server(said?.takeIf { it.isNotBlank() } ?: statusText(status))
    }

    /**
     * For example, 429 with body "{}" gives "Too many requests", 503 gives the generic sentence,
     * and 418 gives "HTTP 418". A 401 never arrives here because check() throws SignedOut first.
     */
    private fun statusText(status: Int): String = when (status) {
        400 -> "Bad request"
        403 -> "Forbidden"
        404 -> "Not found"
        409 -> "Conflict"
        429 -> "Too many requests"
        else -> if (status >= 500) AppError.GENERIC else "HTTP $status"
    }
}
