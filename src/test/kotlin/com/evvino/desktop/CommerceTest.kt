/*
 * Runs the paid-state gates and the checkout flow against StubServer, with Api.defaultBase pointed
 * at it for each test and restored afterwards. CheckoutController compares account fingerprints
 * before and after a checkout window, so only a real change in entitlement confirms a purchase.
 * paid() grants Pro to this install's token on the stub, which changes the fingerprint. The last
 * test follows the whole path: the checkout, the post-purchase email and review pages, and
 * attaching the plan after sign-in.
 */
package com.evvino.desktop

import com.evvino.core.Api
import com.evvino.desktop.checkout.AfterPurchaseFlow
import com.evvino.desktop.checkout.CheckoutController
import com.evvino.desktop.checkout.CheckoutOutcome
import com.evvino.desktop.checkout.CheckoutPresenter
import com.evvino.desktop.checkout.CheckoutPresenters
import com.evvino.desktop.checkout.CheckoutState
import com.evvino.desktop.checkout.FlowPage
import com.evvino.desktop.checkout.LoadingPolicy
import com.evvino.desktop.checkout.ParentBounds
import com.evvino.stubs.StubServer
import com.evvino.stubs.grantPro
import com.evvino.stubs.UserAccount
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/** Paid-state gates and the purchase path, through the model and the checkout controller, against
 *  the local stand-in, which answers unpaid until this test grants Pro. */
class CommerceTest {
    @TempDir lateinit var dir: File
    private lateinit var stub: StubServer
    /**
     * Api.defaultBase is global, so its value is kept here and restored after each test.
     */
    private var base = Api.defaultBase

    @BeforeEach fun start() {
        // Port 0 lets the stub pick a free port, and the stub keeps its state in the test
        // directory.
        stub = StubServer(0, File(dir, "stub"), File("stubs/data")).start()
        Api.defaultBase = "http://127.0.0.1:${stub.port}"
    }

    @AfterEach fun stop() { stub.stop(); Api.defaultBase = base }

    /**
     * Every call opens a new model on the same app directory, so saved state carries across.
     */
    private fun model() = DesktopModel(DesktopStore(File(dir, "app").apply { mkdirs() }))

    /** What a completed purchase gives this install. */
    private fun DesktopModel.paid() = stub.grantPro(installToken = installToken())

    /** A window that ends on the provider's done page. */
    private object DoneHint : CheckoutPresenter {
        override val name = "native-helper"
        override fun isAvailable() = true
        override suspend fun open(url: String, parent: ParentBounds?) = CheckoutOutcome.CompletedHint
        override fun close() {}
    }

    @Test fun dayThreeCardFromTheTrialEndUntilDismissed() {
        val z = ZoneId.systemDefault()
        // The trial ends at 15:00 two days from today, and the card is due from 09:00 that day.
        val lastDay = LocalDate.now(z).plusDays(2)
        val m = model()
        m.change { it.copy(trialToken = "t", trialEndsAt = lastDay.atTime(15, 0).atZone(z).toInstant().toString()) }
        val morning = lastDay.atTime(9, 0).atZone(z).toInstant()
        // One second before 09:00 the card is not due yet.
        assertFalse(m.dayThreeDue(morning.minusSeconds(1)))
        assertTrue(m.dayThreeDue(morning))
        m.dismissDayThree()
        assertFalse(m.dayThreeDue(morning))
        // The dismissal is saved.
        assertFalse(model().dayThreeDue(morning))
    }

    @Test fun purchaseConfirmedOnlyWhenTheEntitlementChanges() = runBlocking {
        val m = model()
        var confirmed = 0
        // The fingerprint lambda maps null to an empty string, and the empty sleep removes the
        // delays between checks.
        val c = CheckoutController(DoneHint, { m.accountFingerprint() ?: "" }, sleep = {}, onConfirmed = { confirmed++ })
        // Unpaid: the done page alone confirms nothing.
        assertEquals(CheckoutState.NotSeenYet, c.run("https://vendor.example/buy?plan=monthly"))
        assertEquals(CheckoutState.NotSeenYet, c.checkAgain())
        assertEquals(0, confirmed)
        assertFalse(m.hasAnyPro)
        m.paid()
        // Once Pro is granted the fingerprint changes, so the purchase is confirmed and
        // onConfirmed runs once.
        assertEquals(CheckoutState.Confirmed, c.checkAgain())
        assertEquals(1, confirmed)
        assertTrue(m.hasAnyPro)
    }

    @Test fun linuxWithoutHelperFallsBackToTheBrowserAndPolls() = runBlocking {
        val m = model()
        val opened = mutableListOf<String>()
        var polls = 0
        val c = CheckoutController(
            CheckoutPresenters.select("Linux", null, { opened += it }),
            { polls++; m.accountFingerprint() ?: "" },
            sleep = {},
            loading = LoadingPolicy(browse = { opened += it }, watchEveryMillis = 1, browserWatchMillis = 5),
        )
        val url = "https://vendor.example/buy?plan=monthly"
        // Nothing is paid, so after the browser watch the state returns to Idle.
        assertEquals(CheckoutState.Idle, c.run(url))
        assertEquals(listOf(url), opened)
        assertTrue(c.openedInBrowser)
        // The test expects one fingerprint read plus five further polls.
        assertEquals(1 + 5, polls)
    }

    @Test fun paidPurchaseReachesThePostPurchaseFlow() = runBlocking {
        val m = model()
        // Not https: the browser fallback opens nothing here.
        val checkout = launch(Dispatchers.Default) { m.runCommerceCheckout(false, "http://127.0.0.1/buy", null) }
        // Waits up to 20 s for the checkout to reach BrowserWatching, then pays so that the watch
        // sees the change.
        withTimeout(20_000) { while (m.checkout.state != CheckoutState.BrowserWatching) delay(20) }
        m.paid()
        checkout.join()
        // A confirmed purchase opens the post-purchase email flow.
        assertTrue(m.postPurchaseEmail.open && m.hasAnyPro)
        val flow = assertNotNull(m.postPurchaseEmail.flow)
        // "Maybe later" asks once about the link and the review still missing.
        flow.maybeLater()
        assertEquals(FlowPage.SureBoth, flow.page)
        // The email was sent, so only the review is left to confirm.
        flow.emailSendResult(true); flow.emailSentSettled()
        assertEquals(FlowPage.SureReview, flow.page)
        // Tapping and closing the review finishes the flow.
        flow.reviewTapped(true); flow.reviewClosed()
        assertTrue(flow.finished)
        // Signed in afterwards: "Yes, move it" attaches this install's plan to the account.
        stub.store.state.accounts["a1"] = UserAccount("a1", "me@example.com")
        // The stub maps this 43-character token to account a1, and the model uses it as its
        // sign-in token.
        stub.store.state.tokens["a".repeat(43)] = "a1"
        m.store.token = "a".repeat(43)
        // The flow is built from the model's attach offer, so attachYes must accept it.
        val attach = AfterPurchaseFlow(null, m.attachOfferNow())
        assertTrue(attach.attachYes())
        attachAfterPurchasePlan(m, attach)
        assertEquals(AfterPurchaseFlow.AttachPhase.Done, attach.attachPhase)
        // After the attach, the signed-in account itself holds Pro.
        assertEquals(true, m.account?.pro)
    }
}
