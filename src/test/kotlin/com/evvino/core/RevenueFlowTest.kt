/*
 * Checks when the first coupon offer appears, and when a plan row is greyed out.
 */
package com.evvino.core

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class RevenueFlowTest {
    @Test
    fun couponOfferNeedsAListedCouponAndAnUnansweredOffer() {
        // The prices JSON lists an offer25 coupon, which the desktop table passes through.
        val prices = lbtJson.decodeFromString(DesktopPrices.serializer(), """{"monthly":"$9","coupons":{"offer25":"SAVE25"}}""")
        assertEquals("SAVE25", RevenueFlow.desktopTable(prices, true).offer25)
        // With no prices, or with prices that list no coupons, offer25 is the empty string.
        assertEquals("", RevenueFlow.desktopTable(null, true).offer25)
        assertEquals("", RevenueFlow.desktopTable(DesktopPrices(), true).offer25)
        // The offer needs both conditions: it was not seen yet, and a coupon is listed.
        assertTrue(RevenueFlow.firstOfferAvailable(offerSeen = false, couponListed = true))
        assertFalse(RevenueFlow.firstOfferAvailable(offerSeen = true, couponListed = true))
        assertFalse(RevenueFlow.firstOfferAvailable(offerSeen = false, couponListed = false))
        // A plan is greyed when some Pro is held but not this one. With no Pro at all, nothing is
        // greyed.
        assertTrue(PlanState.isGreyed(hasAnyPro = true, hasPro = false))
        assertFalse(PlanState.isGreyed(hasAnyPro = false, hasPro = false))
    }
}
