package com.evvino.desktop.checkout

import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_art
import com.evvino.desktop.generated.resources.co3_browser
import com.evvino.desktop.generated.resources.co3_close
import com.evvino.desktop.generated.resources.co3_loading
import com.evvino.desktop.generated.resources.co3_reload
import com.evvino.desktop.ui.Brand
import com.evvino.desktop.ui.tapTag
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Shows the checkout state as one centered dialog over a dimmed window;
 * the loading states use the full-screen [CheckoutLoadingPage] instead.
 */
@Composable
fun BoxScope.CheckoutOverlay(model: DesktopModel) {
    val c = model.checkout
    // Idle draws nothing at all, so callers can host this overlay unconditionally and let the
    // checkout state alone decide whether anything appears.
    if (c.state == CheckoutState.Idle) return
    // The four waiting states replace the dialog with the full-screen loading page; returning
    // right after it keeps the dimmed dialog from being drawn on top. Reload goes to c.reload and
    // the page's close button to c.dismiss.
    if (c.state in setOf(CheckoutState.Loading, CheckoutState.ReloadNeeded, CheckoutState.Reloading, CheckoutState.BrowserWatching)) {
        CheckoutLoadingPage(c.state, onReload = { c.reload() }, onCancel = { c.dismiss() }); return
    }
    // This scope belongs to the composition and is used only by the "Check again" button, so that
    // c.refresh runs in a coroutine instead of inside the click handler; it is cancelled when the
    // overlay leaves the composition.
    val scope = rememberCoroutineScope()
    // matchParentSize, which needs the BoxScope receiver, sizes the scrim to the host box without
    // changing that box's size. The empty clickable consumes clicks on the dimmed area so they
    // never reach the window beneath, and tapping outside does not close the dialog.
    Box(
        Modifier.matchParentSize().background(Color(0x99000000)).clickable(onClick = {}),
        contentAlignment = Alignment.Center,
    ) {
        // The width is capped at 420 dp, and the outer padding keeps a 24 dp margin from the
        // window edges when the window is narrower than that.
        Surface(Modifier.widthIn(max = 420.dp).padding(24.dp), shape = MaterialTheme.shapes.large, tonalElevation = 6.dp) {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // Only the dialog states have content here. Idle and the loading states have
                // already returned above, and any other state falls to the else branch and shows
                // an empty card.
                when (c.state) {
                    CheckoutState.WindowOpen -> {
                        Image(painterResource(Res.drawable.app_art), null, Modifier.size(84.dp).clip(RoundedCornerShape(19.dp)).testTag("checkout-open-icon"))
                        Text(CheckoutWords.OPEN_TITLE, style = MaterialTheme.typography.titleMedium)
                        Text("Finish in the Example Shop checkout window. This window is waiting.")
                        // Which button appears depends on the presenter. With "native-helper",
                        // Close calls c.cancelWindow to end the external window; every other
                        // presenter gets Done, which only dismisses. In each button, tapTag is
                        // called first, with the action name and then the screen name.
                        if (c.presenterName == "native-helper") {
                            TextButton({ tapTag("checkout_close_window", "checkout"); c.cancelWindow() }) { Text("Close") }
                        } else TextButton({ tapTag("checkout_done", "checkout"); c.dismiss() }) { Text(CheckoutWords.DONE) }
                    }
                    CheckoutState.Confirming -> {
                        CircularProgressIndicator()
                        // When checkout fell back to the browser, the confirming card also carries
                        // the browser notice above the server-check message.
                        if (c.openedInBrowser) Text(CheckoutWords.IN_BROWSER)
                        Text("Checking your purchase with the Example Shop server")
                        TextButton({ tapTag("checkout_done", "checkout_confirming"); c.dismiss() }) { Text(CheckoutWords.DONE) }
                    }
                    CheckoutState.Confirmed -> {
                        Text(CheckoutWords.CONFIRMED, style = MaterialTheme.typography.titleMedium)
                        Button({ tapTag("checkout_done", "checkout_confirmed"); c.dismiss() }) { Text(CheckoutWords.DONE) }
                    }
                    CheckoutState.NotSeenYet -> {
                        Text(CheckoutWords.NOT_SEEN)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                            TextButton({ tapTag("checkout_done", "checkout_not_seen"); c.dismiss() }) { Text(CheckoutWords.DONE) }
                            // Check again keeps the dialog open and asks for a fresh status
                            // through c.checkAgain; Done beside it just dismisses.
                            Button({ tapTag("checkout_check_again", "checkout_not_seen"); scope.launch { c.checkAgain() } }) { Text(CheckoutWords.CHECK_AGAIN) }
                        }
                    }
                    CheckoutState.SignInToFinish -> {
                        Text(CheckoutWords.SIGN_IN)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                            TextButton({ tapTag("checkout_done", "checkout_sign_in"); c.dismiss() }) { Text(CheckoutWords.DONE) }
                            // The dialog is dismissed before model.signIn is called, so the
                            // checkout overlay is already closed when sign-in starts.
                            Button({ tapTag("checkout_sign_in", "checkout_sign_in"); c.dismiss(); model.signIn() }) { Text(CheckoutWords.SIGN_IN_BUTTON) }
                        }
                    }
                    CheckoutState.OpenedInBrowser -> {
                        Text(CheckoutWords.IN_BROWSER)
                        Button({ tapTag("checkout_done", "checkout_in_browser"); c.dismiss() }) { Text(CheckoutWords.DONE) }
                    }
                    else -> Unit
                }
            }
        }
    }
}

/** Three dots that bounce in turn; [frozenAt] fixes the animation phase. */
@Composable
fun BouncingEllipsis(color: Color, size: androidx.compose.ui.unit.Dp = 10.dp, frozenAt: Float? = null) {
    // The transition keeps running even when frozenAt is given; its value t is then ignored in
    // favour of the fixed phase.
    val transition = androidx.compose.animation.core.rememberInfiniteTransition(label = "dots")
    val t by transition.animateFloat(
        0f, 1f,
        androidx.compose.animation.core.infiniteRepeatable(androidx.compose.animation.core.tween(1200, easing = androidx.compose.animation.core.LinearEasing)),
        label = "t",
    )
    // phase runs from 0 to 1 over each 1200 ms cycle, with linear easing, so it moves at an even
    // rate.
    val phase = frozenAt ?: t
    // The row is 2.4 times the dot size tall and aligns its dots to the bottom. A dot rises at
    // most 1.2 times its size, so with size 10 dp a fully lifted dot reaches 10 + 12 = 22 dp and
    // still fits in the 24 dp row.
    androidx.compose.foundation.layout.Row(
        Modifier.height(size * 2.4f),
        horizontalArrangement = Arrangement.spacedBy(size * 0.7f),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Each dot lags the one before it by 0.16 of a cycle, about 192 ms. Adding 1 and taking %
        // 1 a second time brings negative remainders back into the range 0 to 1. For example, with
        // phase 0.1 the second dot gets 0.1 − 0.16 = −0.06, which becomes 0.94.
        repeat(3) { i ->
            val shifted = ((phase - i * 0.16f) % 1f + 1f) % 1f
            // A dot rises and falls along one half sine wave during the first 40% of its shifted
            // cycle, then rests. For example, shifted 0.1 gives sin(0.25π) ≈ 0.71, and with size
            // 10 dp the dot is raised by about 8.5 dp.
            val lift = if (shifted < 0.4f) kotlin.math.sin(shifted / 0.4f * kotlin.math.PI).toFloat() else 0f
            // offset moves the dot without changing its layout slot, so the bounce never shifts
            // its neighbours; the negative y moves it upward.
            Box(
                Modifier
                    .offset(y = -(size * 1.2f * lift))
                    .size(size)
                    .background(color, CircleShape),
            )
        }
    }
}

/**
 * The full-screen loading page with a close button, shown while checkout loads,
 * needs a reload, or waits for the browser.
 */
@Composable
fun CheckoutLoadingPage(state: CheckoutState, onReload: () -> Unit, onCancel: () -> Unit, frozenDots: Float? = null) {
    // The same gold fills the close pill and colours the bouncing dots.
    val gold = Color(0xFFD19A1E)
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Box(Modifier.fillMaxSize()) {
            // Modifier order matters here. The first padding leaves a margin outside the pill, and
            // clipping before the click and background keeps the ripple and fill inside the fully
            // rounded shape (50 percent corners). The second padding insets the label while
            // keeping that whole area tappable.
            Box(
                Modifier.align(Alignment.TopEnd).padding(horizontal = 20.dp, vertical = 14.dp)
                    .clip(RoundedCornerShape(50)).background(gold)
                    .clickable { tapTag("checkout_loading_close", "checkout_loading"); onCancel() }
                    .padding(horizontal = 26.dp, vertical = 9.dp)
                    .testTag("checkout-cancel"),
            ) { Text(stringResource(Res.string.co3_close), color = Brand.navy, fontSize = 15.sp, fontWeight = FontWeight.Bold) }
            Column(
                Modifier.fillMaxSize().padding(horizontal = 32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(painterResource(Res.drawable.app_art), null, Modifier.size(84.dp).clip(RoundedCornerShape(19.dp)))
                Spacer(Modifier.height(20.dp))
                // ReloadNeeded shows only the reload button, with no text. BrowserWatching shows
                // the browser message with dots, and every other state shown here, such as Loading
                // and Reloading, gets the loading title with dots.
                when (state) {
                    CheckoutState.ReloadNeeded -> Button(
                        { tapTag("checkout_reload", "checkout_loading"); onReload() },
                        Modifier.widthIn(min = 260.dp).height(48.dp).testTag("checkout-reload"),
                        shape = RoundedCornerShape(50),
                        colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = Color(0xFFE0A62E), contentColor = Brand.navy),
                    ) { Text(stringResource(Res.string.co3_reload), fontSize = 16.sp, fontWeight = FontWeight.Bold) }
                    CheckoutState.BrowserWatching -> {
                        Text(stringResource(Res.string.co3_browser), color = Brand.navy, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, lineHeight = 28.sp, modifier = Modifier.widthIn(max = 520.dp))
                        Spacer(Modifier.height(18.dp))
                        // frozenDots is passed straight through, so a caller can hold the dots at
                        // one fixed phase instead of animating them.
                        BouncingEllipsis(gold, frozenAt = frozenDots)
                    }
                    else -> {
                        Text(stringResource(Res.string.co3_loading), color = Brand.navy, fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                        Spacer(Modifier.height(10.dp))
                        BouncingEllipsis(gold, frozenAt = frozenDots)
                    }
                }
            }
        }
    }
}
