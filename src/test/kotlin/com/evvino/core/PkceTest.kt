/*
 * Checks Pkce: the S256 challenge derived from a verifier, the sign-in start URL built from it,
 * and the parsing of the callback query into a code and a state.
 */
package com.evvino.core

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class PkceTest {
    @Test
    fun challengeIsS256AndCallbackNeedsCodeAndState() {
        // RFC 7636 appendix B.
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM", Pkce.challengeOf("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"))
        val p = Pkce.make()
        // A freshly made pair must carry the challenge of its own verifier.
        assertEquals(Pkce.challengeOf(p.verifier), p.challenge)
        val url = Pkce.startUrl(p.challenge, "http://127.0.0.1:5000/auth")
        assertTrue(url.startsWith(Api.defaultBase + "/auth/start?code_challenge=" + p.challenge))
        // The redirect URI is percent-encoded inside the query, and a state parameter is added.
        assertTrue("redirect_uri=http%3A%2F%2F127.0.0.1%3A5000%2Fauth" in url && "&state=" in url)
        // Both values are percent-decoded: %20 becomes a space and %2F a slash.
        assertEquals("a b" to "s/1", Pkce.callback("code=a%20b&state=s%2F1"))
        // An error parameter rejects the callback even when a code and a state are present.
        assertNull(Pkce.callback("code=a&state=s&error=access_denied"))
        // A code without a state, or no query at all, gives null.
        assertNull(Pkce.callback("code=a"))
        assertNull(Pkce.callback(null))
    }
}
