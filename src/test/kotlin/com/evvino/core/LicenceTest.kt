/*
 * Covers Licence.merge, which combines an account licence with an install licence. It also covers
 * MarketScope coverage, the fingerprint used to notice a purchase, the expiry check and the JSON
 * round trip of an Account.
 */
package com.evvino.core

import java.time.Instant
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class LicenceTest {
    @Test
    fun mergeUnitesBothLicencesAndCoversOnlyPlanMarkets() {
        val account = Account(pro = true, markets = MarketScope.Some(setOf("US")), guides = listOf("ai_guide"),
            guideEditions = mapOf("ai_guide" to "2026"))
        val install = Account(guides = listOf("tts_guide"), guideEditions = mapOf("ai_guide" to "lifetime"))
        // Merging the Pro account with the install's guides must give a non-null result.
        val m = Licence.merge(account, install)!!
        assertTrue(m.covers("US"))
        // Coverage comes from the account's Some scope, so only US is covered.
        assertFalse(m.covers("AT"))
        // The guides of both sides are united: the account's guide first, then the install's.
        assertEquals(listOf("ai_guide", "tts_guide"), m.guides)
        // For the same guide, the merged edition is the install's "lifetime" rather than the
        // account's "2026".
        assertEquals("lifetime", m.guideEditions["ai_guide"])
        // With no account, the install licence comes back as it is.
        assertEquals(install, Licence.merge(null, install))
        // An All scope without pro covers nothing.
        assertFalse(Account(markets = MarketScope.All).covers("US"))
        // The merge adds the install's guide, so its fingerprint differs from that of the account
        // alone.
        assertNotEquals(Licence.fingerprint(account), Licence.fingerprint(m))
        // Signing in to a free account while a checkout is watched is no purchase.
        assertEquals(Licence.fingerprint(null), Licence.fingerprint(Account(email = "a@b.c")))
        // A proUntil one month before the check time makes the Pro account invalid.
        assertFalse(Account(pro = true, proUntil = Instant.parse("2026-01-01T00:00:00Z")).stillValid(Instant.parse("2026-02-01T00:00:00Z")))
        // The scope travels as "all" or a list of codes.
        val json = lbtJson.encodeToString(Account.serializer(), m)
        // Decoding the encoded merged account must give back an equal value.
        assertEquals(m, lbtJson.decodeFromString(Account.serializer(), json))
    }
}
