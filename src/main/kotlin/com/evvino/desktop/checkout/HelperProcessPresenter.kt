/*
 * Runs a checkout URL in an external helper process and turns the helper's output and exit code
 * into listener events and one CheckoutOutcome. open() checks availability and the URL allowlist
 * and tears down any earlier helper. Then, on the IO dispatcher, it spawns the helper through the
 * injected launcher, forwards its parsed lines, sends the URL and waits for the exit code. The
 * running process sits in a volatile field so close() can kill it from another thread. lastReason
 * keeps the cause of the latest failure for unavailableReason().
 */
package com.evvino.desktop.checkout

import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

/**
 * The production presenter. Launches the native helper, forwards its event
 * lines as [PresenterEvent]s, sends it the URL, and maps the exit code to a
 * [CheckoutOutcome].
 *
 * Failure taxonomy:
 *  - no helper file / not executable  → [isAvailable] false.
 *  - helper exits with a startup failure (0xC0000135/127/14) →
 *    [CheckoutOutcome.Unavailable] + a [PresenterEvent.RuntimeMissing].
 *  - any other non-zero exit (other than 10) → [CheckoutOutcome.Failed].
 *  - clean exits → Closed / CompletedHint as reported.
 */
internal class HelperProcessPresenter(
    /** The helper exe, or null when none was bundled for this platform. */
    private val exe: File?,
    private val launcher: HelperLauncher = RealHelperLauncher(),
    private val title: String = "Example Shop",
    private val executable: (File) -> Boolean = { it.canExecute() },
) : CheckoutPresenter {

    override val name: String = "native-helper"

    // Volatile: open() runs on the IO dispatcher while close() may be called
    // from elsewhere.
    @Volatile
    private var current: HelperProcess? = null

    @Volatile
    private var listener: PresenterListener? = null

    @Volatile
    private var lastReason: String? = null

    // A missing file, a path that is not a file, or a failed injected executable check each make
    // the presenter unavailable.
    override fun isAvailable(): Boolean = exe != null && exe.isFile && executable(exe)

    override fun setListener(l: PresenterListener?) {
        listener = l
    }

    // An unavailable helper always reports helper_missing; otherwise this gives the reason left by
    // the last open(), which is null after a clean run.
    override fun unavailableReason(): String? =
        if (isAvailable()) lastReason else "helper_missing"

    override suspend fun open(url: String, parent: ParentBounds?): CheckoutOutcome {
        // Cleared first so that a reason from an earlier session is not reported for this one.
        lastReason = null
        if (!isAvailable()) return CheckoutOutcome.Unavailable
        // Defense-in-depth: invalid checkout URLs → load fail, never a window.
        if (!CheckoutAllowlist.startAllowed(url)) {
            lastReason = "error"
            listener?.on(PresenterEvent.LoadFailed("refused_url"))
            return CheckoutOutcome.Failed
        }
        // Runs after both checks, so a refused or unavailable call leaves an already running
        // helper alone.
        close() // never two helpers on one session

        return withContext(Dispatchers.IO) {
            val cmd = buildList {
                add(exe!!.path)
                add("--title")
                add(title)
                parent?.let {
                    add("--parent")
                    add(it.arg())
                }
            }
            // If the helper cannot be spawned, the result is Unavailable with reason error, and no
            // listener event is sent.
            val process = try {
                launcher.start(cmd)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Can't even spawn it — report it as unavailable.
                lastReason = "error"
                return@withContext CheckoutOutcome.Unavailable
            }
            current = process
            listener?.on(PresenterEvent.HelperLaunched)

            // Set when the helper already reported a load failure or missing runtime itself, so
            // the exit-code branches below do not emit a second event for it.
            var reported = false
            try {
                process.readLines { line ->
                    val event = HelperLines.parse(line)
                    if (event != null) {
                        if (event is PresenterEvent.LoadFailed ||
                            event is PresenterEvent.RuntimeMissing
                        ) reported = true
                        listener?.on(event)
                    }
                }
                process.sendUrl(url)
                // For example, exit 11 with no earlier LoadFailed line gives
                // LoadFailed(refused_url) and Failed, while exit 127 after a RuntimeMissing line
                // gives only Unavailable.
                when (val code = runInterruptible { process.waitFor() }) {
                    0 -> CheckoutOutcome.Closed
                    10 -> CheckoutOutcome.CompletedHint
                    // 0xC0000135 (STATUS_DLL_NOT_FOUND), 14 and 127: the helper
                    // could not start because its runtime is missing.
                    -1073741515, 14, 127 -> {
                        lastReason = "runtime_missing"
                        if (!reported) listener?.on(PresenterEvent.RuntimeMissing)
                        CheckoutOutcome.Unavailable
                    }
                    else -> {
                        // Exit 11 means the helper refused the URL.
                        lastReason = "error"
                        if (!reported) {
                            listener?.on(
                                PresenterEvent.LoadFailed(if (code == 11) "refused_url" else "helper_exit"),
                            )
                        }
                        CheckoutOutcome.Failed
                    }
                }
            } catch (e: CancellationException) {
                // Caller went away while the helper still runs — kill it.
                process.destroy()
                // Rethrown so that cancellation reaches the caller instead of being turned into an
                // outcome.
                throw e
            } catch (e: Exception) {
                lastReason = "error"
                CheckoutOutcome.Failed
            } finally {
                // Only forget our process: a later open() may have installed the
                // next one while this call was still unwinding.
                if (current === process) current = null
            }
        }
    }

    override fun close() {
        // With no helper running, this only clears the field.
        current?.destroy()
        current = null
    }
}
