/*
 * Builds the desktop app's first screen, packed into one viewport with no scrolling. From top to
 * bottom it shows a two-part heading, an animated orbit of ticker pills around the app icon over a
 * drifting chart backdrop, a name field, a disclaimer and a footer supplied by the caller. One
 * frame-driven seconds state from rememberOrbitSeconds feeds both the orbit and the backdrop. They
 * read it only inside offset and draw lambdas, so time moves them without recomposing the screen.
 * rememberOrbitCharts loads chart images in the background, and the backdrop redraws as the list
 * changes. The orbit's size comes from the height left over by the other rows, and it falls back
 * to a compact two-ring layout when the full rings don't fit.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_art
import com.evvino.desktop.generated.resources.first_new_sub_accent
import com.evvino.desktop.generated.resources.first_new_sub_pre
import com.evvino.desktop.generated.resources.first_new_title_accent
import com.evvino.desktop.generated.resources.first_new_title_post
import com.evvino.desktop.generated.resources.first_new_title_pre
import com.evvino.desktop.generated.resources.nv_name_hint
import com.evvino.desktop.generated.resources.nv_your_name
import com.evvino.desktop.generated.resources.walk_chart
import org.jetbrains.compose.resources.imageResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.skia.Image as SkiaImage
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/** First screen. The whole screen is packed to one viewport (no scrolling);
 *  the orbit fills the remaining height and takes a compact size on short
 *  windows instead of clipping. */

private val PillFill = Color(0xFFEAD9B8)
/**
 * PillFill, PillEdge and PillText colour every TickerPill's background, border and text; BlueGlow
 * tints the name field's shadow and border.
 */
private val PillEdge = Color(0xFFB88A2C)
private val PillText = Color(0xFF7A5A00)
private val BlueGlow = Color(0xFF4C84D6)

/**
 * Builds three rings: the inner ring carries every US symbol, the middle ring the first 8 AT
 * symbols and the outer ring the rest. With 12 AT symbols that gives 8 and 4; with 5, the outer
 * ring is empty. The second argument is the one read back as degPerSec, and its sign alternates
 * from ring to ring.
 */
fun firstScreenRings(us: List<String>, active: List<String>): List<OrbitRing> = listOf(
    OrbitRing(60.dp, 22f, 0f, us),
    OrbitRing(113.dp, -14f, 10f, active.take(8)),
    OrbitRing(166.dp, 9f, 5f, active.drop(8)),
)

/** Shared monotonic second counter for the orbit composables on a screen
 *  (0 under reduce-motion). */
@Composable
fun rememberOrbitSeconds(): State<Float> {
    // remember keeps one state object across recompositions, so every reader of the returned State
    // sees the same clock.
    val seconds = remember { mutableFloatStateOf(0f) }
    // The keyed-on-Unit effect starts once when this enters composition. Leaving composition
    // cancels it, which is the only way the endless loop below ends.
    LaunchedEffect(Unit) {
        // Under reduced motion the value stays 0f for good, so every consumer draws a fixed pose.
        if (ReducedMotion.enabled) return@LaunchedEffect
        // The first frame's timestamp becomes the origin, so the counter starts at 0 rather than
        // at the frame clock's arbitrary base.
        val t0 = withFrameNanos { it }
        while (true) {
            // Writes elapsed seconds once per frame; for example, 1_500_000_000 ns after t0 gives
            // 1.5f.
            withFrameNanos { seconds.floatValue = (it - t0) / 1_000_000_000f }
        }
    }
    return seconds
}

/** Rounded-pill ticker symbol. */
@Composable
private fun TickerPill(symbol: String, scale: Float = 1f) {
    // Padding and font size both scale with scale, so compact orbits shrink pills in proportion.
    // At 0.66 that is 6.6dp of horizontal padding and 7.92sp text. A single unwrapped line lets
    // pill width follow symbol length.
    Text(
        text = symbol,
        modifier = Modifier
            .background(PillFill, RoundedCornerShape(14.dp))
            .border(1.dp, PillEdge, RoundedCornerShape(14.dp))
            .padding(horizontal = 10.dp * scale, vertical = 4.dp * scale),
        color = PillText,
        fontSize = (12 * scale).sp,
        fontWeight = FontWeight.Bold,
        softWrap = false,
        maxLines = 1,
    )
}

/** [Orbit] preconfigured with trading-app ticker pills — just the [rings] model. */
@Composable
fun TickerOrbit(
    rings: List<OrbitRing>,
    seconds: () -> Float,
    modifier: Modifier = Modifier,
    iconSize: Dp = 84.dp,
    pillScale: Float = 1f,
    spreadX: Float = 1f,
) = Orbit(
    rings, seconds, modifier,
    iconSize = iconSize, spreadX = spreadX,
    item = { TickerPill(it, pillScale) },
)

/** Reusable concentric orbit: each ring spins at its own speed with neighbours
 *  alternating direction; one composable is placed per orbiting item and
 *  [item] decides how the item is drawn (e.g. a ticker pill). Screens layer
 *  glow/backgrounds behind it. */
@Composable
fun Orbit(
    rings: List<OrbitRing>,
    seconds: () -> Float,
    modifier: Modifier = Modifier,
    iconSize: Dp = 84.dp,
    overflow: Boolean = false,
    spreadX: Float = 1f,
    ringColor: Color = Color(0xFFB9C4D8),
    ringWidth: Dp = 1.3.dp,
    item: @Composable (String) -> Unit,
) {
    // The box radius is the largest ring radius in dp plus a 28dp margin for pills centred on that
    // ring. Radii 60/113/166 give 194, so the box is 388dp square; with no rings it is 56dp.
    val outer = (rings.maxOfOrNull { it.radius.value } ?: 0f) + 28f
    // Lower rings may swirl behind the heading/button; [overflow] lets the
    // circle paint past the layout bounds instead of being cut to a square.
    Box(
        modifier = if (overflow) modifier.requiredSize((outer * 2).dp) else modifier.size((outer * 2).dp),
        contentAlignment = Alignment.Center,
    ) {
        // Box children paint in order, so the dashed rings go down first and the pills and icon
        // sit on top of them.
        Canvas(Modifier.fillMaxSize()) {
            rings.forEach { ring ->
                val w = ring.radius.toPx() * spreadX
                val h = ring.radius.toPx()
                // Each ring is an ellipse, with spreadX stretching only its width; radius 60dp
                // with spreadX 1.5 gives a 180dp by 120dp outline. The dashes run 5dp on and 5dp
                // off.
                drawOval(
                    color = ringColor,
                    topLeft = Offset(center.x - w, center.y - h),
                    size = Size(w * 2, h * 2),
                    style = Stroke(
                        width = ringWidth.toPx(),
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(5.dp.toPx(), 5.dp.toPx())
                        ),
                    ),
                )
            }
        }
        // Each item gets a centre-aligned Box moved by an offset lambda. Because seconds() is read
        // during placement, items move every frame with no recomposition.
        rings.forEach { ring ->
            ring.items.forEachIndexed { i, sym ->
                Box(
                    Modifier
                        .align(Alignment.Center)
                        .offset {
                            // Converts the angle that FirstScreenMotion.angleDeg returns for this
                            // ring, item index and time from degrees to radians.
                            val rad = FirstScreenMotion.angleDeg(ring, i, seconds()) * PI.toFloat() / 180f
                            val r = ring.radius.toPx()
                            // Only x is scaled by spreadX, which keeps pills on the drawn ellipse.
                            // Screen y grows downward, so 90° places an item straight below the
                            // centre.
                            IntOffset(
                                (r * spreadX * cos(rad)).roundToInt(),
                                (r * sin(rad)).roundToInt(),
                            )
                        },
                ) { item(sym) }
            }
        }
        // Composed last so the icon covers the ring centre. Its corner radius is 22% of its size
        // (84dp gives 18.48dp). The shadow comes before the clip so it follows the same rounded
        // outline.
        Image(
            painter = painterResource(Res.drawable.app_art),
            contentDescription = null,
            modifier = Modifier
                .size(iconSize)
                .shadow(8.dp, RoundedCornerShape(iconSize * 0.22f))
                .clip(RoundedCornerShape(iconSize * 0.22f)),
        )
    }
}

/** Chart images for the orbit background — up to 5 real captures fetched
 *  through the levels API, followed by the bundled walk chart (offline: just
 *  the bundled chart). */
@Composable
fun rememberOrbitCharts(m: DesktopModel): List<ImageBitmap> {
    // The bundled chart is available at once; the live captures arrive later through produceState.
    val bundled = imageResource(Res.drawable.walk_chart)
    // The bundled chart always comes after the live captures.
    val real by produceState(initialValue = emptyList<ImageBitmap>()) {
        // LinkedHashSet drops duplicate URLs but keeps their insertion order, so US charts come
        // before AT ones and a chart listed twice counts once.
        val urls = LinkedHashSet<String>()
        for (country in listOf("US", "AT")) {
            // A failing levels call becomes null and skips that country; with both calls failing,
            // no URLs are collected and only the bundled chart remains.
            val levels = runCatching { m.api.levels(country) }.getOrNull() ?: continue
            // URLs come from both the map of last free charts and the single last free chart.
            levels.lastFreeCharts?.values?.forEach(urls::add)
            levels.lastFreeChart?.let(urls::add)
        }
        // Takes at most five distinct URLs. Downloads returning null and bytes Skia cannot decode
        // are dropped, so fewer than five images may arrive. The state is written once, after
        // every download finishes.
        value = urls.take(5).mapNotNull { url ->
            val bytes = m.api.chartImage(url) ?: return@mapNotNull null
            runCatching { SkiaImage.makeFromEncoded(bytes).toComposeImageBitmap() }.getOrNull()
        }
    }
    // Until the captures arrive the list holds only the bundled chart, so the result is never
    // empty.
    return real + bundled
}

/** Animated backdrop built from chart plot areas: crops through the chart
 *  horizontally while drifting (swipe-and-zoom effect) and cross-fades
 *  between images. Self-clocking from [seconds]; frozen under reduced
 *  motion. */
@Composable
fun OrbitChartBackground(
    charts: List<ImageBitmap>,
    seconds: () -> Float,
    modifier: Modifier = Modifier,
) {
    // Reduced motion is read once per composition and decides both the clock and the fade handling
    // below.
    val still = ReducedMotion.enabled
    Canvas(modifier) {
        val t = if (still) 0f else seconds()
        // FirstScreenMotion.chartAt yields the index of the chart on top and its fade-in progress
        // for time t.
        val (top, fade) = FirstScreenMotion.chartAt(t, charts.size)
        // With one chart or under reduced motion, fade is forced to 1, so a single image draws and
        // no cross-fade happens.
        val fadeIn = if (!still && charts.size >= 2) fade else 1f

        fun drawChart(idx: Int, alpha: Float, phase: Float) {
            // A fully transparent layer is skipped instead of being drawn.
            if (alpha <= 0f) return
            val img = charts[idx]
            // The four PLOT entries act as left, top, right and bottom fractions of the image,
            // giving the plot area's pixel origin and size.
            val x0 = FirstScreenMotion.PLOT[0] * img.width
            val y0 = FirstScreenMotion.PLOT[1] * img.height
            val pw = (FirstScreenMotion.PLOT[2] - FirstScreenMotion.PLOT[0]) * img.width
            val ph = (FirstScreenMotion.PLOT[3] - FirstScreenMotion.PLOT[1]) * img.height
            val dw = size.width
            val dh = size.height
            // Crop the chart plot's full height at the canvas aspect, then
            // drift sideways across the chart while a slow 5% zoom pulses.
            var srcW = minOf(pw, ph * dw / dh)
            var srcH = srcW * dh / dw
            // Zoom swings between 1 and 1.05 with a period of about 18 s. Dividing the source size
            // by it magnifies the image by up to 5%.
            val zoom = if (still) 1f else 1f + 0.05f * (0.5f + 0.5f * sin(t * 0.35f + phase))
            srcW /= zoom
            srcH /= zoom
            // u sweeps from 0 to 1 and back over about 31 s, sliding the window from the plot's
            // left edge to its right edge. Under reduced motion the window stays centred.
            val u = if (still) 0.5f else 0.5f + 0.5f * sin(t * 0.2f + phase)
            val sx = x0 + (pw - srcW) * u
            // The window stays vertically centred in the plot, so only the zoom changes its
            // height.
            val sy = y0 + (ph - srcH) / 2f
            // Stretches the source window over the whole canvas at no more than 55% opacity.
            drawImage(
                image = img,
                srcOffset = IntOffset(sx.roundToInt(), sy.roundToInt()),
                srcSize = IntSize(srcW.roundToInt(), srcH.roundToInt()),
                dstOffset = IntOffset.Zero,
                dstSize = IntSize(dw.roundToInt(), dh.roundToInt()),
                alpha = alpha * FirstScreenMotion.CHART_OPACITY,
            )
        }

        // The guard comes before any index into charts, so an empty list draws nothing.
        if (charts.isEmpty()) return@Canvas
        if (fadeIn < 1f) {
            // The previous index wraps around; with 3 charts and top 0, prev is 2.
            val prev = (top - 1 + charts.size) % charts.size
            // The outgoing chart is drawn underneath with the complementary alpha. It keeps the
            // phase it had while on top, so its motion doesn't jump at the switch.
            drawChart(prev, 1f - fadeIn, prev * 1.7f)
        }
        // A phase of index times 1.7 staggers each chart's drift and zoom, so successive images
        // don't start in the same pose.
        drawChart(top, fadeIn, top * 1.7f)
    }
}

/**
 * Builds the whole first screen from the model's symbol lists, name state and API. Fixed-height
 * rows are measured first, and the orbit area takes the rest.
 */
@Composable
fun FirstScreenNew(
    m: DesktopModel,
    footer: @Composable () -> Unit,
) {

    // A missing list becomes empty, so the rings still draw with no pills on them.
    val us = m.symbolLists["US"] ?: emptyList()
    val active = m.symbolLists["AT"] ?: emptyList()
    // Keyed on both lists, so the rings are rebuilt only when the symbols change.
    val rings = remember(us, active) { firstScreenRings(us, active) }
    val seconds = rememberOrbitSeconds()
    val charts = rememberOrbitCharts(m)
    val bg = MaterialTheme.colorScheme.background
    // The accent style marks the middle phrase of the title and the tail of the subtitle.
    val accent = SpanStyle(
        color = Color(0xFF2F6FCF),
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Italic,
        fontFamily = FontFamily.Serif,
    )

    Surface(Modifier.fillMaxSize(), color = bg) {
        // The first screen owns its viewport top-to-bottom; no scroll.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title is joined from three string resources separated by single spaces.
            Text(
                buildAnnotatedString {
                    append(stringResource(Res.string.first_new_title_pre))
                    append(" ")
                    withStyle(accent) { append(stringResource(Res.string.first_new_title_accent)) }
                    append(" ")
                    append(stringResource(Res.string.first_new_title_post))
                },
                Modifier.fillMaxWidth().padding(start = 24.dp, top = 14.dp, end = 24.dp),
                color = Brand.navy,
                fontSize = 34.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 40.sp,
            )
            Text(
                buildAnnotatedString {
                    append(stringResource(Res.string.first_new_sub_pre))
                    append(" ")
                    withStyle(accent) { append(stringResource(Res.string.first_new_sub_accent)) }
                },
                Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 10.dp),
                color = Brand.navy,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // weight(1f) hands this area all the height the other rows leave, and maxHeight below
            // measures exactly that share.
            BoxWithConstraints(
                Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                // Fade the chart out at this area's top/bottom edges.
                OrbitChartBackground(charts, { seconds.value }, Modifier.fillMaxSize())
                // A 40dp fade at the top and a 70dp fade at the bottom run between the background
                // colour and transparent. They paint over the backdrop's edges but under the
                // orbit.
                Box(
                    Modifier.fillMaxWidth().height(40.dp).align(Alignment.TopCenter)
                        .background(Brush.verticalGradient(listOf(bg, bg.copy(alpha = 0f)))),
                )
                Box(
                    Modifier.fillMaxWidth().height(70.dp).align(Alignment.BottomCenter)
                        .background(Brush.verticalGradient(listOf(bg.copy(alpha = 0f), bg))),
                )
                // rings always comes from firstScreenRings and has three entries, so maxOf has
                // input. The full orbit needs 166 + 14 = 180dp of half-height, which means a
                // maxHeight of at least 376dp.
                val need = rings.maxOf { it.radius.value } + 14f
                val room = maxHeight.value / 2f - 8f
                if (room >= need) {
                    TickerOrbit(rings, { seconds.value })
                } else {
                    // No room to spin the full rings: a compact pair of
                    // concentric rings sized to fit the available height.
                    val pillS = if (room < 110f) 0.66f else 0.85f
                    // The icon is 55% of room, clamped to 44..70. With room 150: pill scale 0.85,
                    // icon 70, outerR 138.1, innerR min(max(57.1, 62.1), 99) = 62.1. With room
                    // 100: pill scale 0.66, icon 55, outerR 90.76, innerR 44.66.
                    val icon = (room * 0.55f).coerceIn(44f, 70f)
                    val outerR = room - 14f * pillS
                    val innerR = min(max(icon / 2f + 26f * pillS, outerR * 0.45f), outerR - 46f * pillS)
                    // The compact pair reuses speed, start angle and items from the first two full
                    // rings, so symbols on the third ring are not shown. It is rebuilt only when
                    // the rings or the computed radii change.
                    val two = remember(rings, outerR, innerR) {
                        listOf(
                            OrbitRing(innerR.dp, rings[0].degPerSec, rings[0].startDeg, rings[0].items),
                            OrbitRing(outerR.dp, rings[1].degPerSec, rings[1].startDeg, rings[1].items),
                        )
                    }
                    TickerOrbit(two, { seconds.value }, iconSize = icon.dp, pillScale = pillS)
                }
            }
            // The name box, disclaimer and footer take their natural heights below the weighted
            // orbit area.
            NameBox(m, Modifier.padding(horizontal = 28.dp, vertical = 8.dp))
            Box(
                Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) { DisclaimerText() }
            footer()
        }
    }
}

/** Rounded name field with a soft blue "this is your name" glow until it's
 *  filled. */
@Composable
fun NameBox(m: DesktopModel, modifier: Modifier = Modifier) {
    // The glow depends on cleanName, while the field itself shows saved.userName.
    val empty = m.cleanName.isEmpty()
    val shape = RoundedCornerShape(18.dp)
    val ink = MaterialTheme.colorScheme.onSurface
    // An empty name gets a 10dp shadow and a blue border at 0.9 alpha; a filled one drops to a 3dp
    // shadow at 0.2 alpha with a transparent border.
    Column(
        modifier
            .widthIn(max = 440.dp).fillMaxWidth()
            .shadow(
                elevation = if (empty) 10.dp else 3.dp,
                shape = shape,
                ambientColor = BlueGlow.copy(alpha = if (empty) 0.9f else 0.2f),
                spotColor = BlueGlow.copy(alpha = if (empty) 0.9f else 0.2f),
            )
            .background(MaterialTheme.colorScheme.surface, shape)
            .border(2.dp, if (empty) BlueGlow.copy(alpha = 0.9f) else Color.Transparent, shape)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            stringResource(Res.string.nv_your_name),
            color = ink,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
        // The field is controlled: it always shows saved.userName, so typing appears only as far
        // as updateUserName changes that value.
        val name = m.saved.userName
        // Held in remember, so the edit event is tracked at most once while this NameBox stays
        // composed.
        var nameEditSent by remember { mutableStateOf(false) }
        BasicTextField(
            value = name,
            onValueChange = {
                if (it != name && !nameEditSent) {
                    // Only a value that differs from the current name counts as an edit for
                    // tracking. Every value is still passed on to updateUserName.
                    nameEditSent = true
                    Stats.track("button_tapped", "button" to "your_name_edit", "area" to "first_screen")
                }
                m.updateUserName(it)
            },
            modifier = Modifier.fillMaxWidth().testTag("first-name"),
            textStyle = TextStyle(
                color = ink,
                fontSize = when {
                    // Text shrinks with name length: 16 characters stay at 17sp, 20 characters get
                    // 14sp and 30 get 12sp.
                    name.length <= 16 -> 17.sp; name.length <= 24 -> 14.sp; else -> 12.sp
                },
                textAlign = TextAlign.Center,
            ),
            singleLine = true,
            cursorBrush = SolidColor(ink),
            decorationBox = { inner ->
                Box(
                    Modifier
                        .fillMaxWidth()
                        .background(
                            MaterialTheme.colorScheme.surfaceVariant,
                            RoundedCornerShape(10.dp),
                        )
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The hint sits under the inner field while the name is empty. inner() is
                    // still composed, so the cursor and input keep working.
                    if (name.isEmpty()) Text(
                        stringResource(Res.string.nv_name_hint),
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f), fontSize = 17.sp,
                        maxLines = 1,
                    )
                    inner()
                }
            },
        )
    }
}
