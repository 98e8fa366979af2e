/*
 * Renders one guide's page as a vertically scrolling screen, picking a two-column or one-column
 * arrangement from the width of the BoxWithConstraintsScope it is given; its back action sets
 * shelf.open to null.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvino.core.GuideInfo
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.GuideShelf

// Side-by-side details and buy box on wide windows, a single stacked column otherwise.
@Composable
private fun guideScreenContent(
    guide: GuideInfo,
    shelf: GuideShelf,
    model: DesktopModel,
    scope: BoxWithConstraintsScope,
) {
    // At 840dp or more the layout is side by side, so a 900dp window gets columns and an 839dp one
    // stacks.
    val wide = scope.maxWidth >= 840.dp
    // The whole page scrolls, and centring lets the width-capped row sit mid-window.
    androidx.compose.foundation.layout.Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
        BackBar(guide.title, back = { shelf.open = null })
        if (wide) {
            androidx.compose.foundation.layout.Row(Modifier.widthIn(max = 1100.dp).padding(32.dp), horizontalArrangement = Arrangement.spacedBy(32.dp), verticalAlignment = Alignment.Top) {
                // The weight takes what the fixed 340dp buy box leaves: at the 1100dp cap, 1100 −
                // 64 padding − 32 gap − 340 = 664dp.
                androidx.compose.foundation.layout.Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(24.dp)) {
                    GuideHeader(guide, wide = true)
                    GuideDetails(model, guide)
                }
                Box(Modifier.width(340.dp)) { BuyBox(model, guide) }
            }
        } else {
            androidx.compose.foundation.layout.Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {
                GuideHeader(guide, wide = false)
                // When stacked, the buy box comes before the details rather than beside them.
                BuyBox(model, guide)
                GuideDetails(model, guide)
            }
        }
    }
}
