/*
 * Renders a miniature device mockup: a white, shadowed, navy-bordered screen sized from a per-kind
 * dimension table and a scale factor, with the app art centred inside and navy strap, stand or
 * base pieces added by kind. The icon is resampled once per pixel size through AWT area averaging,
 * cached with remember, then shown at exactly that pixel size so Compose does not rescale it
 * again.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_art_hi
import java.awt.Image as AwtImage
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import org.jetbrains.compose.resources.imageResource

// Draws a small device frame of the given kind with the app icon inside it.
@Composable
fun MiniDevice(kind: String, scale: Float = 1f) {
    // Unknown kinds fall back to a 40 by 40 screen; both sides are multiplied by scale, so 40 at
    // scale 1.5 gives 60 dp.
    val dims = DeviceScreens[kind] ?: (40 to 40)
    val rw = (dims.first * scale).dp
    val rh = (dims.second * scale).dp
    // Corner radius in dp for each kind; any kind not listed gets 6.
    val corner = when (kind) {
        "phone" -> 7; "watch" -> 9; "mon", "laptop", "chrome" -> 4; else -> 6
    }.dp
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // A watch gets a strap piece with rounded top corners above the screen and a matching
        // piece below it.
        if (kind == "watch") {
            Box(Modifier.size(16.dp * scale, 9.dp * scale).background(Brand.navy,
                RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)))
        }
        Box(
            modifier = Modifier.size(rw, rh)
                .shadow(6.dp, RoundedCornerShape(corner), ambientColor = Color(0x33102A4D), spotColor = Color(0x33102A4D))
                .background(Color.White, RoundedCornerShape(corner))
                .border(2.dp, Brand.navy, RoundedCornerShape(corner)),
            contentAlignment = Alignment.Center,
        ) {
            // The app logo, downscaled through AWT and drawn at exactly the rendered size
            // at low filter quality.
            val iconPx = (minOf(rw.value, rh.value) * 0.62f)
            val src = imageResource(Res.drawable.app_art_hi)
            val density = LocalDensity.current.density
            // The icon edge is 62% of the shorter screen side, converted to device pixels and kept
            // at least 8 px; a 60 dp side at density 2 gives 37.2 dp, or 74 px.
            val px = (iconPx * density).roundToInt().coerceAtLeast(8)
            // Keyed only on px, so the AWT resample runs again only when the pixel size changes.
            val icon = remember(px) {
                val scaled = src.toAwtImage().getScaledInstance(px, px, AwtImage.SCALE_AREA_AVERAGING)
                val out = java.awt.image.BufferedImage(px, px, java.awt.image.BufferedImage.TYPE_INT_ARGB)
                // Drawing the scaled image into an ARGB BufferedImage yields a concrete bitmap
                // with alpha that can be turned into a Compose ImageBitmap.
                val g = out.createGraphics(); g.drawImage(scaled, 0, 0, null); g.dispose()
                out.toComposeImageBitmap()
            }
            Image(
                bitmap = icon, contentDescription = null,
                modifier = Modifier.size((px / density).dp).clip(RoundedCornerShape((iconPx / 5).dp)),
                filterQuality = FilterQuality.Low,
            )
        }
        // Pieces below the screen: a monitor gets a neck and a 3 dp foot, a laptop or chrome gets
        // a base 12 dp wider than the screen, and other kinds get nothing.
        when (kind) {
            "mon" -> {
                Box(Modifier.size(6.dp * scale, 7.dp * scale).background(Brand.navy))
                Box(Modifier.size(24.dp * scale, 3.dp).background(Brand.navy, RoundedCornerShape(2.dp)))
            }
            "watch" -> Box(Modifier.size(16.dp * scale, 9.dp * scale).background(Brand.navy,
                RoundedCornerShape(bottomStart = 4.dp, bottomEnd = 4.dp)))
            "chrome", "laptop" -> Box(Modifier.size(rw + 12.dp, 4.dp).background(Brand.navy, RoundedCornerShape(2.dp)))
        }
    }
}
