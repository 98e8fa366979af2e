/*
 * Lays out the after-purchase screen and forwards an email send outcome to AfterPurchaseFlow. The
 * body fills the available space and hands the flow, model, form and name unchanged to
 * AfterPurchaseScreenBoxContent.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.checkout.AfterPurchaseFlow

/** Fills the available space and lays out the after-purchase content within its constraints. */
@Composable
private fun AfterPurchaseScreenBody(flow: AfterPurchaseFlow, model: DesktopModel, form: InstallLinkForm, name: String) {
  // With propagateMinConstraints false, the minimum size forced by fillMaxSize does not reach the
  // content, so the content can be smaller than the box.
  BoxWithConstraints(Modifier.fillMaxSize(), propagateMinConstraints = false) {
    AfterPurchaseScreenBoxContent(flow, model, form, name)
  }
}

/** Passes the email send result on to the flow. */
private fun emailSendCallback(flow: AfterPurchaseFlow, sent: Boolean) {
  flow.emailSendResult(sent)
}
