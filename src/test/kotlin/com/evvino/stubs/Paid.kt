// Test code only: the stand-in's billing stays unpaid; only tests make an install or account paid.
package com.evvino.stubs

/**
 * For tests only: what a completed purchase gives an install (by its token) or an account (by
 * e-mail): Pro on [markets] (null: all) when [pro], and [guides] for life. Each call adds an order id.
 */
fun StubServer.grantPro(installToken: String? = null, email: String? = null, pro: Boolean = true, markets: List<String>? = null, guides: List<String> = emptyList()) =
    synchronized(store) {
        val grant = installToken?.let { store.state.installs.getOrPut(it) { Install() }.grant }
            ?: store.accountByEmail(email!!)!!.grant
        if (pro) {
            grant.pro = true
            grant.markets = markets
            grant.tier = if (markets == null) "all" else "index"
            grant.billing = "annual"
        }
        grant.guides += guides - grant.guides.toSet()
        guides.forEach { grant.editions[it] = "lifetime" }
        grant.orders += "ord_" + Store.random(9)
        store.save()
    }
