/*
 * Routes tray-menu ids and window events into a shared DesktopModel and three pieces of Compose
 * state: a visibility flag, a front counter and a nullable card code. Command handlers change
 * model fields such as tab, open, showUpgrade and saved settings, then usually call showWindow.
 * showWindow makes the window visible and raises the counter, which windowContent watches to
 * restore and focus the frame. In this file those states are read and written only through the
 * small getter and setter helpers. The disposable effects attach host-specific hooks to the model
 * and detach them on disposal.
 */
package com.evvino.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowState
import com.evvino.desktop.checkout.CheckoutOverlay
import com.evvino.desktop.ui.LbtTheme
import com.evvino.desktop.ui.FirstWindowSize
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import javax.swing.JFrame

/**
 * Prefixed ids carry their argument after the first colon, so "market:US" opens US on the Home
 * tab.
 */
private fun handleMenuCommand(
    model: DesktopModel,
    shareText: String,
    applicationScope: ApplicationScope,
    visibleDelegate: MutableState<Boolean>,
    frontDelegate: MutableState<Int>,
    cardDelegate: MutableState<String?>,
    id: String,
) {
    // Every id except rate is tracked under the text before the first colon, so "icon:x" is logged
    // as button "icon".
    if (id != "rate") {
        Stats.track("button_tapped", "button" to id.substringBefore(':'), "area" to "menu_bar")
    }
    when {
        id.startsWith("market:") || id.startsWith("next:") -> {
            model.tab = Tab.Home
            model.open = id.substringAfter(':')
            showWindow(visibleDelegate, frontDelegate)
        }
        id == "open" -> showWindow(visibleDelegate, frontDelegate)
        // Keeps the current card if one is set, else uses the first favorite, and falls back to
        // "US" when favorites are empty.
        id == "card" -> setCard(cardDelegate, cardValue(cardDelegate) ?: model.favorites.firstOrNull() ?: "US")
        id == "alerts" -> {
            // Both flags move together: if either one is on, both turn off, and only when both are
            // off do both turn on.
            val turnOn = !model.saved.alertFree && !model.saved.alertPro
            model.change {
                it.copy(
                    alertFree = turnOn,
                    alertPro = turnOn,
                )
            }
        }
        id == "countdown" -> model.change { it.copy(countdown = !it.countdown) }
        id == "share" -> Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(shareText), null)
        id == "rate" -> {
            model.rate("menu_bar")
            // The window is shown only if rating left the review open in the model.
            if (model.reviewOpen) showWindow(visibleDelegate, frontDelegate)
        }
        id == "website" -> model.browse("https://vendor.example")
        id == "settings" -> { model.tab = Tab.Account; showWindow(visibleDelegate, frontDelegate) }
        id == "upgrade" -> { Stats.setUpgradeSource("menu_bar"); model.tab = Tab.Account; model.showUpgrade = true; showWindow(visibleDelegate, frontDelegate) }
        id.startsWith("icon:") -> {
            val format = id.substringAfter(':')
            model.change { it.copy(menuFormat = format) }
            Stats.track("feature_used", "feature" to "menu_icon_changed", "format" to format)
        }
        id.startsWith("lang:") -> {
            val tag = id.substringAfter(':')
            model.change { saved -> saved.copy(language = tag) }
            // The language is applied before languageKey is bumped, because the bump rebuilds the
            // content under key() in windowContent.
            Languages.apply(tag)
            model.languageKey += 1
            Stats.track("feature_used", "feature" to "language_changed", "format" to tag)
        }
        // Toggles from the current launch-at-login state.
        id == "login" -> LaunchAtLogin.set(!LaunchAtLogin.isOn())
        id == "whatsnew" || id == "lee" -> { model.trayDialog = id; showWindow(visibleDelegate, frontDelegate) }
        id == "quit" -> applicationScope.exitApplication()
    }
}

private fun openCode(
    model: DesktopModel,
    code: String,
    cardDelegate: MutableState<String?>,
    visibleDelegate: MutableState<Boolean>,
    frontDelegate: MutableState<Int>,
) {
    // Same steps as the market: menu branch, plus clearing any card first.
    setCard(cardDelegate, null)
    model.tab = Tab.Home
    model.open = code
    showWindow(visibleDelegate, frontDelegate)
}

private fun openUpgrade(
    model: DesktopModel,
    cardDelegate: MutableState<String?>,
    visibleDelegate: MutableState<Boolean>,
    frontDelegate: MutableState<Int>,
) {
    // Same steps as the upgrade menu branch, but it clears the card and sets no upgrade source.
    setCard(cardDelegate, null)
    model.tab = Tab.Account
    model.showUpgrade = true
    showWindow(visibleDelegate, frontDelegate)
}

/**
 * Hides the window and locks the model once the guide is left.
 */
private fun onLeft(model: DesktopModel, visibleDelegate: MutableState<Boolean>) {
    Stats.leftGuide()
    setVisible(visibleDelegate, false)
    model.setUnlocked(false)
}

/**
 * Turns the four toggles back on and copies every other saved field unchanged.
 */
private fun resetSaved(it: Saved) =
    it.copy(
        countdown = true, batteryGuard = true, alertFree = true, alertPro = true,
    )

/**
 * Replaces regionExchanges with US and AT entries that hold empty lists.
 */
private fun withRegionMap(it: Saved) =
    it.copy(regionExchanges = mapOf("US" to listOf(), "AT" to listOf()))

// Only a macOS menu-bar host can ask the system for notification permission
private fun DisposableEffectScope.osNotificationsEffect(model: DesktopModel, host: TrayHost): DisposableEffectResult {
    // Only a MacMenuBar host gives the model a request function; any other host sets it to null.
    model.requestOsNotifications = (host as? MacMenuBar)?.let { bar -> { done: (Boolean) -> Unit -> bar.requestNotifications(done) } }
    // Clearing it on dispose means the model keeps no function pointing into the bar after the
    // effect ends.
    return onDispose { model.requestOsNotifications = null }
}

private fun DisposableEffectScope.hostDisposeEffect(host: TrayHost): DisposableEffectResult =
    onDispose { host.dispose() }

@Composable
private fun FrameWindowScope.windowContent(
    windowState: WindowState,
    openedSize: DpSize,
    model: DesktopModel,
    frontDelegate: MutableState<Int>,
) {
    FirstWindowSize(windowState, window, openedSize)

    // Focus the window when it opens, and again each time it's reopened after
    // being closed
    LaunchedEffect(Unit) {
        window.toFront()
        window.requestFocus()
    }
    // Keyed on the counter, so each showWindow increment relaunches this effect; a value of 0 or
    // less does nothing.
    LaunchedEffect(frontValue(frontDelegate)) {
        if (frontValue(frontDelegate) > 0) {
            // A hidden compose window must be un-minimized and activated each
            // time it's brought back
            window.extendedState = JFrame.NORMAL
            window.toFront()
            window.requestFocus()
        }
    }

    // A language change rebuilds the whole content
    key(model.languageKey) {
        LbtTheme {
            Box {
                App(model)
                CheckoutOverlay(model)
            }
        }
    }
}

private fun visibleValue(visibleDelegate: MutableState<Boolean>): Boolean = visibleDelegate.value

private fun setVisible(visibleDelegate: MutableState<Boolean>, value: Boolean) {
    visibleDelegate.value = value
}

private fun cardValue(cardDelegate: MutableState<String?>): String? = cardDelegate.value

private fun setCard(cardDelegate: MutableState<String?>, value: String?) {
    cardDelegate.value = value
}

private fun frontValue(frontDelegate: MutableState<Int>): Int = frontDelegate.value

private fun setFront(frontDelegate: MutableState<Int>, value: Int) {
    frontDelegate.value = value
}

// Shows the window and bumps the counter that brings it to the front
private fun showWindow(visibleDelegate: MutableState<Boolean>, frontDelegate: MutableState<Int>) {
    setVisible(visibleDelegate, true)
    // Incrementing, rather than setting a flag, always gives the LaunchedEffect a new key, for
    // example 2 to 3. This happens even when the window is already visible.
    setFront(frontDelegate, frontValue(frontDelegate) + 1)
}
