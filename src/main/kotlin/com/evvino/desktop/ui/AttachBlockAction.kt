/*
 * Coroutine body that attaches the purchased plan through the model's post-purchase email host,
 * only after the flow's attachYes returns true.
 */
package com.evvino.desktop.ui

import com.evvino.desktop.DesktopModel
import com.evvino.desktop.checkout.AfterPurchaseFlow
import kotlinx.coroutines.CoroutineScope

internal class AttachBlockAction(
    private val flow: AfterPurchaseFlow,
    private val m: DesktopModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (flow.attachYes()) {
            m.postPurchaseEmail.attachPlan(flow)
        }
    }
}
