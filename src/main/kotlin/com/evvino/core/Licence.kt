package com.evvino.core

/** Licences: the account's and this install's. */
object Licence {
    /** The union of both licences; one side alone is itself, none gives null. */
    fun merge(account: Account?, install: Account?): Account? {
        if (account == null || install == null) return account ?: install
        val editions = (install.guideEditions.keys + account.guideEditions.keys).associateWith { id ->
            val a = account.guideEditions[id]
            val b = install.guideEditions[id]
            if (a == "lifetime" || b == "lifetime") "lifetime" else a ?: b!!
        }
        return Account(
            pro = account.pro || install.pro,
            email = account.email ?: install.email,
            markets = mergeScope(account.markets.takeIf { account.pro }, install.markets.takeIf { install.pro }),
            guides = (account.guides + install.guides).distinct(),
            guideEditions = editions,
            proUntil = when {
                account.pro && install.pro -> if (account.proUntil == null || install.proUntil == null) null
                    else maxOf(account.proUntil, install.proUntil)
                install.pro -> install.proUntil
                else -> account.proUntil
            },
        )
    }

    private fun mergeScope(a: MarketScope?, b: MarketScope?): MarketScope? = when {
        a == null -> b
        b == null -> a
        a is MarketScope.Some && b is MarketScope.Some -> MarketScope.Some(a.codes + b.codes)
        else -> MarketScope.All
    }

    /** A comparable summary of what a licence grants; it changes when a purchase lands. */
    /** Holding nothing reads as a free account's holdings, so a first purchase shows as a change. */
    fun fingerprint(licence: Account?): String? = (licence ?: Account()).let {
        "${it.pro}|${it.markets}|${it.guides.sorted()}|${it.guideEditions.toSortedMap()}"
    }
}

/** This install's orders, offered for attaching to the signed-in account. */
data class AttachOffer(val orders: List<String>, val paidEmail: String, val signedInEmail: String) {
    companion object {
        /** Null when there is no answer or nothing to attach. */
        fun of(answer: InstallLicenseAnswer?, email: String?): AttachOffer? =
            answer?.orders?.takeIf { it.isNotEmpty() }?.let { AttachOffer(it, answer.email.orEmpty(), email.orEmpty()) }
    }
}

object PlanState {
    /** A market is greyed when the user has Pro elsewhere but not on it. */
    fun isGreyed(hasAnyPro: Boolean, hasPro: Boolean): Boolean = hasAnyPro && !hasPro
}

/** The desktop price table as the upgrade cards show it. */
data class DesktopTable(val monthly: String, val annual: String, val offer25: String)

object RevenueFlow {
    /** The one-time coupon offer: not answered yet and a coupon still listed. */
    fun firstOfferAvailable(offerSeen: Boolean, couponListed: Boolean): Boolean = !offerSeen && couponListed

    /** The table from [prices]; [coupons] false leaves the coupon out. No prices give an empty table. */
    fun desktopTable(prices: DesktopPrices?, coupons: Boolean): DesktopTable = DesktopTable(
        monthly = prices?.monthly.orEmpty(),
        annual = prices?.annual.orEmpty(),
        offer25 = if (coupons) prices?.coupons?.get("offer25").orEmpty() else "",
    )
}

object PostPurchaseEmail {
    /** The signed-in account's e-mail, else the checkout's, else "". */
    fun prefill(accountEmail: String?, checkoutEmail: String?): String =
        accountEmail?.trim()?.takeIf { it.isNotEmpty() } ?: checkoutEmail?.trim()?.takeIf { it.isNotEmpty() } ?: ""

    /** The Stats id of the post-purchase send button. */
    fun sendButton(sent: Boolean): String = if (sent) "post_purchase_email_send_again" else "post_purchase_email_send"
}
