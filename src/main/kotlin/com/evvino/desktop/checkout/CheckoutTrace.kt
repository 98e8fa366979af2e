/*
 * Records one checkout attempt as a series of named events sent to the sink. Each event is tagged
 * with one attempt id, the source's fields and whole seconds since the trace was created. Every
 * public method funnels into step, which builds the shared base map and appends the caller's
 * props. The typed helpers only fix the event name and its extra keys.
 */
package com.evvino.desktop.checkout

/** One checkout attempt's timeline: each step goes to [sink] as `checkout_<step>` with the
 *  attempt id, the entry's source props and the seconds since the request. */
class CheckoutTrace(val source: CheckoutSource, private val sink: CheckoutSink, private val clock: () -> Long) {
    val attemptId: String = CheckoutIds.newAttemptId()
    private val start = clock()

    fun now(): Long = clock()
    /**
     * Divides the clock delta by 1000 and truncates, so a delta of 1999 gives 1.
     */
    fun secondsSinceRequest(): Long = (clock() - start) / 1000

    fun step(name: String, vararg props: Pair<String, Any?>) {
        // Map.plus lets a caller prop replace a base key of the same name, such as "seconds".
        sink.send("checkout_$name", mapOf(
            "attempt_id" to attemptId, "kind" to source.kind.key, "source" to source.source,
            "screen" to source.screen, "offer" to source.offer, "plan_option" to source.planOption,
            "cta" to source.cta, "guide_id" to source.guideId, "seconds" to secondsSinceRequest(),
        ) + props)
    }

    fun requested() = step("requested")
    fun presenterChosen(presenter: String, reason: String) = step("presenter_chosen", "presenter" to presenter, "reason" to reason)
    fun presenterEvent(e: PresenterEvent) = when (e) {
        is PresenterEvent.Blocked -> step("blocked", "host" to CheckoutIds.hostOnly(e.host))
        is PresenterEvent.Popup -> step("popup", "host" to CheckoutIds.hostOnly(e.host))
        is PresenterEvent.LoadFailed -> step("load_failed", "code" to CheckoutIds.clean(e.code))
        is PresenterEvent.FellBack -> step("fell_back", "reason" to CheckoutIds.clean(e.reason))
        else -> step(CheckoutIds.clean(e::class.simpleName?.replace(Regex("([a-z])([A-Z])"), "$1_$2")) ?: "event")
    }
    fun userClosed() = step("user_closed")
    fun redirectHint(kind: String) = step("redirect_hint", "hint" to kind)
    fun loadFailed(code: String) = step("load_failed", "code" to code)
    fun pollStarted(mode: String) = step("poll_started", "mode" to mode)
    fun paymentConfirmed() = step("payment_confirmed")
    /** [polledAt]: when the confirming poll answered. */
    fun licenseRefreshed(polledAt: Long) = step("license_refreshed", "ms_after_poll" to (clock() - polledAt))
    fun pollTimeout(mode: String) = step("poll_timeout", "mode" to mode)
    fun pollError(kind: String, count: Int = 1) = step("poll_error", "error" to kind, "count" to count)
}
