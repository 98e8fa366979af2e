/*
 * Runs a purchase checkout as Compose-observable state. run reads a baseline fingerprint, opens
 * the page through the presenter, then hands the same fingerprint reader to PaidPoller until a
 * value differs from that baseline. With a LoadingPolicy, openWithLoading runs a load timer and a
 * fingerprint watcher alongside the native window, and offers one user-gated reload before
 * toBrowser sends the user to the default browser. Most state writes compare a captured generation
 * with the shared counter, so run, checkAgain, confirmedElsewhere and dismiss void each other's
 * late writes. checkAgain reuses the baseline and trace left by the last run.
 */
package com.evvino.desktop.checkout

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Runs a checkout: open the page, then poll the paid fingerprint until it
 * changes. The provider's success page is never read as paid —
 * `CompletedHint` only picks the poll schedule and the final state.
 *
 * Concurrency: [run] bumps a generation counter so superseded/cancelled
 * poll coroutines can NEVER flip the state.
 *
 * Tracing: every step writes a [CheckoutTrace] record to the [sink].
 * Window events arrive through [CheckoutPresenter.setListener].
 */
class CheckoutController(
    private val presenter: CheckoutPresenter,
    private val fingerprint: suspend () -> String?,
    private val sleep: suspend (Long) -> Unit = ::checkoutDelay,
    private val onConfirmed: suspend () -> Unit = ::checkoutNoop,
    private val sink: CheckoutSink = CheckoutSink.None,
    private val clock: () -> Long = checkoutClock,
    /**
     * Null = open the window directly; otherwise the Loading overlay, the
     * reload failsafe and the browser fallback are used.
     */
    private val loading: LoadingPolicy? = null,
    /** The current screen, recorded on the trace. */
    private val screenId: () -> String? = { null },
) {
    // The private setter leaves the UI read-only; run, openWithLoading, toBrowser, checkAgain,
    // confirmedElsewhere and dismiss are the writers.
    var state by mutableStateOf(CheckoutState.Idle)
        private set

    /** Name of the presenter used by the last checkout. */
    var presenterName by mutableStateOf("")
        private set

    /** True when the last checkout opened in the external browser. */
    var openedInBrowser by mutableStateOf(false)
        private set

    // Read at the start of run, or null when that read threw; checkAgain and the in-window watcher
    // both compare against it, and the watcher never reports a change while it is null.
    private var baseline: String? = null
    // run and checkAgain keep their own value as myGen and write state only while it still
    // matches. Example: a run holding myGen 3 whose poll ends after dismiss raised gen to 4 leaves
    // state at Idle.
    private var gen = 0
    /** The last checkout's trace. */
    private var lastTrace: CheckoutTrace? = null
    /** Pending user tap on "Reload". */
    private var reloadTap: kotlinx.coroutines.CompletableDeferred<Unit>? = null

    /** The trace of the most recent checkout (null before any). */
    val currentTrace: CheckoutTrace? get() = lastTrace

    /** The failure screen's button: complete the waiting tap. */
    fun reload() {
        // With no reload screen waiting, reloadTap is null, and completing an already completed or
        // cancelled deferred has no effect, so extra taps do nothing.
        reloadTap?.complete(Unit)
    }

    /**
     * Records a checkout requested while the in-app checkout is disabled:
     * the trace notes that the browser was chosen.
     */
    fun requestedWhileDisabled(url: String, account: Boolean, source: CheckoutSource? = null) {
        // An explicit source wins; otherwise the entry is derived from the URL, the account flag
        // and the current screen.
        val entry = source ?: CheckoutEntry.resolve(url, account, screenId())
        val t = CheckoutTrace(entry, sink, clock)
        t.requested()
        t.presenterChosen("browser", "disabled")
        // No poll follows this request, so the trace is flushed here.
        sink.flush()
    }

    /**
     * Opens the checkout and waits for the paid fingerprint to change.
     * Returns the final state, or the current one while a checkout is open.
     */
    suspend fun run(
        url: String,
        parent: ParentBounds? = null,
        account: Boolean = false,
        source: CheckoutSource? = null,
    ): CheckoutState {
        // A second request while a window is open or a poll is confirming returns early without
        // touching gen, so the running checkout keeps control.
        if (state == CheckoutState.WindowOpen || state == CheckoutState.Confirming) return state
        // The new generation turns any older poll's later state writes into no-ops.
        val myGen = ++gen

        val entry = source ?: CheckoutEntry.resolve(url, account, screenId())
        val trace = CheckoutTrace(entry, sink, clock)
        // Stored before any step can fail, so currentTrace and checkAgain see this request.
        lastTrace = trace
        trace.requested()

        // One seam serves baseline capture AND every poll: errors are counted
        // for the timeout trace and rethrown so the PaidPoller semantics are
        // untouched.
        var pollErrors = 0
        // Cancellation passes through uncounted, so a cancelled coroutine never adds to the
        // server_error count.
        val ask: suspend () -> String? = {
            try {
                fingerprint()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                pollErrors++
                throw e
            }
        }
        // A failed baseline read does not abort the checkout; the null is handed to
        // PaidPoller.await as the baseline.
        baseline = try {
            ask()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }

        presenterName = presenter.name
        // Only the exact name native-helper is traced as the native path; any other presenter is
        // traced as a browser fallback with its own reason, or helper_missing.
        if (presenter.name == "native-helper") {
            trace.presenterChosen("native_helper", "ready")
        } else {
            trace.presenterChosen("browser_fallback", presenter.unavailableReason() ?: "helper_missing")
        }

        val outcome: CheckoutOutcome
        val pairedNow: Boolean

        // Account flows always take this direct path, even with a loading policy, so they get
        // neither the load failsafe nor the in-window watch.
        if (loading == null || account) {
            // Open the window directly and block until it closes.
            state = CheckoutState.WindowOpen
            // The listener is cleared in finally, so events from a window that closed or threw are
            // not traced against this request.
            presenter.setListener { event -> trace.presenterEvent(event) }
            outcome = try {
                presenter.open(url, parent)
            } finally {
                presenter.setListener(null)
            }
            pairedNow = false
        } else {
            // Native window: the Loading overlay + the load failsafe → reload
            // once → fall back to the browser.
            val loaded = openWithLoading(url, parent, trace, myGen, ask)
            outcome = loaded.first
            pairedNow = loaded.second
        }
        openedInBrowser = (outcome == CheckoutOutcome.OpenedExternally)
        // OpenedExternally is left untraced here; under the loading policy toBrowser has already
        // recorded it.
        when (outcome) {
            CheckoutOutcome.Closed -> trace.userClosed()
            CheckoutOutcome.CompletedHint -> trace.redirectHint("success")
            CheckoutOutcome.OpenedExternally -> Unit
            CheckoutOutcome.Failed -> trace.loadFailed("unknown")
            CheckoutOutcome.Unavailable -> trace.loadFailed("no_window")
        }

        // State is set before the refresh and is never Confirmed on this path. onConfirmed runs
        // whether or not the fingerprint read succeeded, and licenseRefreshed is traced with the
        // time after that read only when onConfirmed succeeds.
        if (account) {
            // Account flows don't poll: show the browser notice, or ask once
            // and refresh silently.
            if (myGen == gen) {
                state = if (openedInBrowser) CheckoutState.OpenedInBrowser else CheckoutState.Idle
            }
            if (openedInBrowser) {
                sink.flush()
                return state
            }
            runCatching { ask() }
            val polledAt = trace.now()
            val confirmed = runCatching { onConfirmed() }
            if (confirmed.isSuccess) trace.licenseRefreshed(polledAt)
            sink.flush()
            return state
        }

        // When the watcher already saw the payment, state keeps the value openWithLoading last
        // set.
        if (myGen == gen && !pairedNow) {
            // A browser handoff under the loading policy is watched; otherwise
            // wait for confirmation.
            state = if (loading == null)
                CheckoutState.Confirming
            else if (outcome == CheckoutOutcome.OpenedExternally)
                CheckoutState.BrowserWatching
            else CheckoutState.Confirming
        }
        val browserWatch = loading != null && outcome == CheckoutOutcome.OpenedExternally
        val pollMode = if (browserWatch)
            // Browser watch polls at a fixed interval for browserWatchMillis. Example: 120000 and
            // 5000 give 24 polls of 5000 ms; if the interval exceeds the window, integer division
            // gives 0 and coerceAtLeast keeps one poll.
            List(((loading!!.browserWatchMillis / loading.watchEveryMillis).toInt()).coerceAtLeast(1)) {
                loading.watchEveryMillis
            }
        else when (outcome) {
            CheckoutOutcome.CompletedHint -> PaidPoller.AFTER_HINT
            CheckoutOutcome.OpenedExternally -> PaidPoller.AFTER_BROWSER
            else -> PaidPoller.AFTER_CLOSE
        }
        // Mirrors the schedule choice and labels both pollStarted and the finishing trace.
        val modeName = if (browserWatch) "browser_watch"
        else when (outcome) {
            CheckoutOutcome.CompletedHint -> "after_hint"
            CheckoutOutcome.OpenedExternally -> "after_browser"
            else -> "after_close"
        }
        trace.pollStarted(modeName)
        // A payment already seen in the window skips polling and counts as a change.
        val result = if (pairedNow) PaidPoller.Result.CHANGED else PaidPoller.await(
            baseline,
            pollMode,
            sleep,
            ask,
        )

        // Only CompletedHint turns a missing change into NotSeenYet or SignInToFinish. Example:
        // the user closes the window without paying, the poll returns UNCHANGED, and the result is
        // Idle.
        val finished = when (result) {
            PaidPoller.Result.CHANGED -> CheckoutState.Confirmed
            PaidPoller.Result.UNCHANGED -> if (outcome == CheckoutOutcome.CompletedHint) CheckoutState.NotSeenYet else CheckoutState.Idle
            PaidPoller.Result.CANNOT_ASK -> if (outcome == CheckoutOutcome.CompletedHint) CheckoutState.SignInToFinish else CheckoutState.Idle
        }
        // With a loading policy, Confirmed is not set here.
        if (myGen == gen && (loading == null || finished != CheckoutState.Confirmed)) state = finished
        finishPoll(trace, result, modeName, pollErrors)
        // finished is returned even when the generation check or the loading-policy rule kept it
        // out of state.
        return finished
    }

    /**
     * Native checkout with the load failsafe. Returns the outcome and whether
     * the payment was already seen while the window was open.
     */
    private suspend fun openWithLoading(
        url: String,
        parent: ParentBounds?,
        trace: CheckoutTrace,
        myGen: Int,
        ask: suspend () -> String?,
    ): Pair<CheckoutOutcome, Boolean> {
        // openWithLoading is only called from the branch where loading is non-null, so this
        // assertion holds.
        val pol = loading!!
        // A FallbackPresenter is unwrapped so the native window is driven directly; the browser
        // route is then taken through the policy's browse in toBrowser.
        val win = (presenter as? FallbackPresenter)?.primaryPresenter ?: presenter
        if (win.name != "native-helper" || !win.isAvailable()) {
            // no native window to wait on — go straight to the browser
            state = CheckoutState.Loading
            trace.step("loading_shown")
            // A native helper that cannot run reports its own reason, and any other presenter is
            // traced as disabled.
            val reason = if (win.name == "native-helper")
                (win.unavailableReason() ?: "helper_missing") else "disabled"
            return toBrowser(trace, myGen, pol, url, reason)
        }

        // attempt is 0 for the first open and 1 for the single reload; a second load failure
        // always ends in the browser.
        var attempt = 0
        while (true) {
            if (myGen == gen) state = if (attempt == 0) CheckoutState.Loading else CheckoutState.Reloading
            if (attempt == 0) trace.step("loading_shown")
            var pageLoaded = false
            var timedOut = false
            var pairedNow = false
            // Only the first PageLoaded switches state to WindowOpen and starts watching; later
            // events are only traced.
            win.setListener { event ->
                trace.presenterEvent(event)
                if (event is PresenterEvent.PageLoaded && !pageLoaded) {
                    pageLoaded = true
                    if (myGen == gen) state = CheckoutState.WindowOpen
                    trace.step("watching_started", "mode" to "window")
                }
            }
            val outcome = try {
                // coroutineScope returns only once the timer and watcher end, which the finally
                // below forces by cancelling both as soon as open returns.
                coroutineScope {
                    // Load failsafe: no page load in time closes the window.
                    val timer = launch {
                        // The window is closed only if no page has loaded by then; timedOut marks
                        // the attempt as a load failure afterward.
                        sleep(pol.loadMillis)
                        if (!pageLoaded) {
                            timedOut = true
                            win.close()
                        }
                    }
                    // Meanwhile watch the paid fingerprint: a change means the
                    // payment went through while the window was still open.
                    val watch = launch {
                        while (true) {
                            sleep(pol.watchEveryMillis)
                            val now = try {
                                ask()
                            } catch (e: kotlinx.coroutines.CancellationException) {
                                throw e
                            } catch (_: Exception) {
                                null
                            }
                            // A failed read gives null and the loop keeps polling; a change closes
                            // the window, and open then returns.
                            if (baseline != null && now != null && now != baseline) {
                                pairedNow = true
                                win.close()
                                break
                            }
                        }
                    }
                    try {
                        win.open(url, parent)
                    } finally {
                        timer.cancel()
                        watch.cancel()
                    }
                }
            } finally {
                win.setListener(null)
            }
            // A payment seen in the window bypasses the load-failure checks, and run confirms it
            // without polling.
            if (pairedNow) return outcome to true
            // a timeout, or a failed/unavailable open before the page loaded,
            // counts as a load failure
            val loadFailed = timedOut || (!pageLoaded &&
                (outcome == CheckoutOutcome.Failed || outcome == CheckoutOutcome.Unavailable))
            if (!loadFailed) return outcome to false
            if (outcome == CheckoutOutcome.Unavailable && !timedOut) {
                // no window runtime — don't waste a reload, go to the browser
                return toBrowser(trace, myGen, pol, url, "runtime_missing")
            }
            if (attempt >= 1) return toBrowser(trace, myGen, pol, url, "load_timeout")

            // first failure: show the reload page and wait for the one tap
            attempt = 1
            // A fresh deferred for each reload. reload completes it; dismiss cancels it, which
            // makes await throw CancellationException and ends run.
            val gate = kotlinx.coroutines.CompletableDeferred<Unit>()
            reloadTap = gate
            if (myGen == gen) state = CheckoutState.ReloadNeeded
            trace.step("reload_shown", "seconds" to trace.secondsSinceRequest())
            gate.await()
            reloadTap = null
            trace.step("reload_tapped", "attempt" to 1)
        }
    }

    /** Last resort: the default browser, trace-labeled by reason. */
    private suspend fun toBrowser(
        trace: CheckoutTrace,
        myGen: Int,
        pol: LoadingPolicy,
        url: String,
        reason: String,
    ): Pair<CheckoutOutcome, Boolean> {
        trace.step("browser_fallback_shown", "seconds" to trace.secondsSinceRequest())
        if (myGen == gen) state = CheckoutState.BrowserWatching
        pol.browse(url)
        trace.step("browser_opened", "reason" to reason)
        trace.step("watching_started", "mode" to "browser")
        // pairedNow is always false here, so run follows with the browser-watch poll schedule.
        return CheckoutOutcome.OpenedExternally to false
    }

    /** Shared post-poll terminal trace: confirmed → refresh via onConfirmed,
     *  timeout → poll_timeout (+ server_error when requests errored),
     *  cannot_ask otherwise; every terminal flushes the sink. */
    private suspend fun finishPoll(
        trace: CheckoutTrace,
        result: PaidPoller.Result,
        mode: String,
        pollErrors: Int,
    ) {
        when (result) {
            PaidPoller.Result.CHANGED -> {
                trace.paymentConfirmed()
                val confirmedAt = trace.now()
                // onConfirmed failures are swallowed so the flush below still runs; cancellation
                // is rethrown and skips the flush.
                val refreshOk = try { onConfirmed(); true } catch (e: kotlinx.coroutines.CancellationException) { throw e } catch (_: Exception) { false }
                if (refreshOk) {
                    try { trace.licenseRefreshed(confirmedAt) } catch (e: kotlinx.coroutines.CancellationException) { throw e } catch (_: Exception) { /* a tracing failure is not fatal */ }
                }
                sink.flush()
            }
            PaidPoller.Result.UNCHANGED -> {
                trace.pollTimeout(mode)
                // server_error is added only when fingerprint reads threw, as counted by the ask
                // wrapper of the calling run or checkAgain.
                if (pollErrors > 0) trace.pollError("server_error", pollErrors)
                sink.flush()
            }
            PaidPoller.Result.CANNOT_ASK -> {
                trace.pollError("cannot_ask")
                sink.flush()
            }
        }
    }

    /**
     * "Check again" after a timeout: one more bounded tier, same baseline.
     * On change, the same finish sequence.
     */
    suspend fun checkAgain(): CheckoutState {
        // There is no WindowOpen or Confirming guard here, unlike run, so this call takes over
        // from any poll still in flight.
        val myGen = ++gen
        state = CheckoutState.Confirming
        val trace = lastTrace
        var pollErrors = 0
        val ask: suspend () -> String? = {
            try {
                fingerprint()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                pollErrors++
                throw e
            }
        }
        trace?.pollStarted("check_again")
        // Reuses the last run's baseline, so a payment made since then still counts as a change;
        // only the AFTER_CLOSE schedule is used.
        val result = PaidPoller.await(baseline, PaidPoller.AFTER_CLOSE, sleep, ask)
        // Unlike run, UNCHANGED and CANNOT_ASK both become NotSeenYet.
        val finished = when (result) {
            PaidPoller.Result.CHANGED -> CheckoutState.Confirmed
            else -> CheckoutState.NotSeenYet
        }
        if (myGen == gen) state = finished
        // Without a previous trace nothing is traced or flushed, and onConfirmed is called
        // directly.
        if (trace != null) {
            finishPoll(trace, result, "check_again", pollErrors)
            return finished
        }
        if (result == PaidPoller.Result.CHANGED) {
            try {
                onConfirmed()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (_: Exception) { /* the confirmed state stands even if the refresh failed */ }
        }
        return finished
    }

    /** A paid result landed elsewhere. Stale in-flight poll coroutines are
     *  orphaned by the generation bump. */
    fun confirmedElsewhere() {
        // The bump makes any waiting run or checkAgain leave this Confirmed in place when it
        // finishes.
        gen++
        state = CheckoutState.Confirmed
    }

    /** Resets to Idle and abandons any pending reload tap. */
    fun dismiss() {
        // Bumped before the reset, so a poll finishing later cannot overwrite Idle.
        gen++
        state = CheckoutState.Idle
        reloadTap?.cancel()
    }

    // Closes only the presenter given to the constructor; state and gen are unchanged, so a
    // waiting run carries on with whatever outcome open returns.
    fun cancelWindow() {
        presenter.close()
    }
}
