package com.evvino.core

import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

/** One PKCE sign-in (RFC 7636): a random verifier and its S256 challenge. */
class Pkce(val verifier: String, val challenge: String) {
    companion object {
        private val random = SecureRandom()
        private val b64 = Base64.getUrlEncoder().withoutPadding()

        fun make(): Pkce {
            val verifier = randomText(32)
            return Pkce(verifier, challengeOf(verifier))
        }

        /** BASE64URL(SHA-256(verifier)), unpadded. */
        fun challengeOf(verifier: String): String =
            b64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

        /** The browser sign-in page, returning to [redirect] with a fresh state. */
        fun startUrl(challenge: String, redirect: String): String =
            "${Api.defaultBase}/auth/start?code_challenge=${enc(challenge)}&code_challenge_method=S256" +
                "&redirect_uri=${enc(redirect)}&state=${enc(randomText(16))}"

        /** (code, state) from the redirect's raw query; null when either is missing or an error came back. */
        fun callback(rawQuery: String?): Pair<String, String>? {
            val q = rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val k = it.substringBefore('=')
                val v = it.substringAfter('=', "")
                URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
            }
            if (q["error"] != null) return null
            val code = q["code"]?.takeIf { it.isNotEmpty() } ?: return null
            val state = q["state"]?.takeIf { it.isNotEmpty() } ?: return null
            return code to state
        }

        private fun randomText(bytes: Int): String = ByteArray(bytes).also { random.nextBytes(it) }.let { b64.encodeToString(it) }

        private fun enc(s: String) = URLEncoder.encode(s, Charsets.UTF_8)
    }
}
