package com.evvino.desktop

import com.evvino.core.Account
import com.evvino.core.Api
import com.evvino.core.InstallLicenseAnswer
import com.evvino.core.lbtJson
import com.evvino.desktop.checkout.AfterPurchaseFlow
import com.evvino.desktop.checkout.CheckoutController
import com.evvino.desktop.checkout.CheckoutOutcome
import com.evvino.desktop.checkout.CheckoutPresenter
import com.evvino.desktop.checkout.CheckoutPresenters
import com.evvino.desktop.checkout.CheckoutState
import com.evvino.desktop.checkout.FlowPage
import com.evvino.desktop.checkout.LoadingPolicy
import com.evvino.desktop.checkout.ParentBounds
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/** Paid-state gates and the purchase path, through the model and the checkout controller,
 *  against a local stand-in whose answers only this test turns to paid. */
class CommerceTest {
    @TempDir lateinit var dir: File
    private lateinit var server: HttpServer
    private var base = Api.defaultBase
    /** "METHOD /path" → answer; a missing one answers 404. */
    private val answers = mutableMapOf<String, () -> String>()
    private var paid = false

    @BeforeEach fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = answers["${ex.requestMethod} ${ex.requestURI.path}"]?.invoke()?.toByteArray()
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        server.start()
        Api.defaultBase = "http://127.0.0.1:${server.address.port}"
        answers["GET /install/entitlement"] = {
            lbtJson.encodeToString(InstallLicenseAnswer.serializer(),
                InstallLicenseAnswer(pro = paid, email = "paid@example.com", orders = if (paid) listOf("o1") else emptyList()))
        }
    }

    @AfterEach fun stop() { server.stop(0); Api.defaultBase = base }

    private fun model() = DesktopModel(DesktopStore(dir))

    /** A window that ends on the provider's done page. */
    private object DoneHint : CheckoutPresenter {
        override val name = "native-helper"
        override fun isAvailable() = true
        override suspend fun open(url: String, parent: ParentBounds?) = CheckoutOutcome.CompletedHint
        override fun close() {}
    }

    @Test fun dayThreeCardFromTheTrialEndUntilDismissed() {
        val z = ZoneId.systemDefault()
        val lastDay = LocalDate.now(z).plusDays(2)
        val m = model()
        m.change { it.copy(trialToken = "t", trialEndsAt = lastDay.atTime(15, 0).atZone(z).toInstant().toString()) }
        val morning = lastDay.atTime(9, 0).atZone(z).toInstant()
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
        val c = CheckoutController(DoneHint, { m.accountFingerprint() ?: "" }, sleep = {}, onConfirmed = { confirmed++ })
        // Unpaid: the done page alone confirms nothing.
        assertEquals(CheckoutState.NotSeenYet, c.run("https://vendor.example/buy?plan=monthly"))
        assertEquals(CheckoutState.NotSeenYet, c.checkAgain())
        assertEquals(0, confirmed)
        assertFalse(m.hasAnyPro)
        paid = true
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
        assertEquals(CheckoutState.Idle, c.run(url))
        assertEquals(listOf(url), opened)
        assertTrue(c.openedInBrowser)
        assertEquals(1 + 5, polls)
    }

    @Test fun paidPurchaseReachesThePostPurchaseFlow() = runBlocking {
        File(dir, "app-token").writeText("a".repeat(43))
        var meCalls = 0
        // The account turns Pro after the checkout's first look.
        answers["GET /me"] = { lbtJson.encodeToString(Account.serializer(), Account(pro = meCalls++ > 0, email = "me@example.com")) }
        answers["POST /install/attach"] = { """{"ok":true}""" }
        paid = true
        val m = model()
        // Not https: the browser fallback opens nothing here.
        m.runCommerceCheckout(false, "http://127.0.0.1/buy", null)
        assertTrue(m.postPurchaseEmail.open)
        val flow = assertNotNull(m.postPurchaseEmail.flow)
        assertEquals(listOf("o1"), flow.attachOffer?.orders)
        assertTrue(flow.attachYes())
        attachAfterPurchasePlan(m, flow)
        assertEquals(AfterPurchaseFlow.AttachPhase.Done, flow.attachPhase)
        // "Maybe later" asks once about the link and the review still missing.
        flow.maybeLater()
        assertEquals(FlowPage.SureBoth, flow.page)
        flow.emailSendResult(true); flow.emailSentSettled()
        assertEquals(FlowPage.SureReview, flow.page)
        flow.reviewTapped(true); flow.reviewClosed()
        assertTrue(flow.finished)
    }
}
