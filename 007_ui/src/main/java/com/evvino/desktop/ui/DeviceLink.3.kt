/*
 * Draws the decorative device swirl and builds the highlighted header title. DevicesSwirlWide
 * derives an icon size and ring radius from the available height, paints a dashed ring and a cyan
 * halo on a Canvas, then layers Orbit on top in the same centred Box. Orbit receives the ring
 * particles and the ticking clock. devicesTitle formats the localized title around the app name
 * and colours that name's run.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.dl_app_name
import com.evvino.desktop.generated.resources.dl_title
import org.jetbrains.compose.resources.stringResource
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

val StatusSlotHeight: Dp = 52.dp

// ---- Swirl ----

@Composable
fun DevicesSwirlWide(w: Dp, h: Dp) {
    // Passing t to Orbit as the lambda { t } means the clock value is read only where Orbit calls
    // it.
    val t by rememberOrbitSeconds()
    // The icon is a third of the height, clamped to 64..160; for h = 300dp it is 96, giving k of
    // about 1.17.
    val iconTarget = (h.value * 0.32f).coerceIn(64f, 160f)
    val k = iconTarget / 82f
    // Half the height minus room scaled to the icon, so h = 300dp gives 150 - 42.1 - 6, about
    // 101.9dp; the floor on the next line is 0.9 of the icon, 86.4dp, so 101.9 stands.
    val budget = (h / 2) - (36 * k).dp - 6.dp
    val ringR = budget.coerceAtLeast((iconTarget * 0.9f).dp)
    // Keyed on ringR, so the ring particles are rebuilt only when the radius changes, not on every
    // tick.
    val ring = remember(ringR) { deviceRings(ringR) }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(modifier = Modifier.size(ringR * 3.3f)) {
            // The canvas is 3.3 ring radii wide; the ring box spans 2.4 of them.
            val box = size.minDimension / 3.3f * 2.4f
            // The single dashed tilted ring, origin at the centre.
            drawOval(
                color = Teal.copy(alpha = 0.32f),
                topLeft = Offset(center.x - box / 2, center.y - box / 2),
                size = Size(box, box),
                style = androidx.compose.ui.graphics.drawscope.Stroke(
                    width = 1.4f,
                    pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(9.6f, 9.6f),
                    ),
                ),
            )
            // Bottom-heavy cyan halo.
            val halo = Path().apply {
                // The open path is filled as if closed, making a lens under the 60% chord; the
                // quadratic's midpoint dips to 0.25·0.6 + 0.5·0.92 + 0.25·0.6 = 76% of the height.
                moveTo(0f, size.height * 0.60f)
                quadraticBezierTo(
                    size.width * 0.5f, size.height * 0.92f,
                    size.width, size.height * 0.60f,
                )
            }
            drawPath(
                halo,
                Brush.radialGradient(
                    colors = listOf(Cyan.copy(alpha = 0.18f), Color.Transparent),
                    radius = size.maxDimension * 0.6f,
                    center = Offset(size.width / 2, size.height * 0.7f),
                ),
            )
        }

        // The label font is k·82·0.66, which equals iconTarget·0.66, for example 63.36sp for a
        // 96dp icon.
        Orbit(
            particles = ring,
            timeSec = { t },
            modifier = Modifier,
            iconSize = iconTarget.dp,
            shadow = true,
            ringColor = Color(0xFF9FACD9),
            ringStroke = 1.8.dp,
            label = { letter ->
                Text(
                    letter,
                    color = InkHi,
                    style = MonoStyle.copy(
                        fontSize = (k * 82f * 0.66f).sp,
                        fontWeight = FontWeight.Bold,
                    ),
                )
            },
        )
    }
}

// ---- Header title (the app name run highlighted) ----

@Composable
fun devicesTitle(): AnnotatedString {
    val app = stringResource(Res.string.dl_app_name)
    val full = stringResource(Res.string.dl_title, app)
    return buildAnnotatedString {
        // indexOf gives the first occurrence, so only the first run of the name is coloured; if
        // the formatted title lacks the name, the whole text is appended unstyled.
        val i = full.indexOf(app)
        if (i < 0) append(full) else {
            append(full.substring(0, i))
            withStyle(SpanStyle(color = Color(0xFFD19A1E))) { append(app) }
            append(full.substring(i + app.length))
        }
    }
}
