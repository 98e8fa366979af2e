/*
 * Shared pieces the Home files call: the card shape, the scrolling page scaffold, chips, the
 * levels list, the report chart loader, the tour registry, the clock, and the levels loader.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.LevelLine
import com.evvino.core.LevelsResponse
import com.evvino.core.Prices
import com.evvino.core.StoreShotClock
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Tab
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.see_plans
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.skia.Image as SkiaImage
import java.time.Instant

/** The shared card corner shape. */
val card: Shape = RoundedCornerShape(16.dp)

/** Card background of the full favorites view. */
val brandCard: Color = Color.White

/**
 * The standard scrolling page: a title row (with a back arrow when [onBack] is given, a settings
 * gear when [settings]), then [content] in a LazyColumn capped at [maxWidth] and centred.
 */
@Composable
fun Page(
    title: String,
    maxWidth: Dp = 760.dp,
    titleMaxLines: Int = 2,
    settings: Boolean = false,
    listState: LazyListState = rememberLazyListState(),
    onBack: (() -> Unit)? = null,
    compact: Boolean = false,
    styledTitle: AnnotatedString? = null,
    content: LazyListScope.() -> Unit,
) {
    val model = LocalHomeModel.current
    Page({
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            if (onBack != null) IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = Brand.navy) }
            Text(
                styledTitle ?: AnnotatedString(title),
                Modifier.weight(1f),
                color = Brand.navy,
                fontSize = if (compact) 20.sp else 24.sp,
                fontWeight = FontWeight.Bold,
                maxLines = titleMaxLines,
                overflow = TextOverflow.Ellipsis,
                textAlign = if (onBack == null && !settings) TextAlign.Center else TextAlign.Start,
            )
            if (settings && model != null) IconButton(onClick = { tapTag("settings", "home"); model.tab = Tab.Account }) {
                Icon(Icons.Filled.Settings, null, tint = Brand.navy)
            }
        }
    }, maxWidth, listState, if (compact) 8.dp else 14.dp, content)
}

/** The page scaffold with a composable [header] above the list. */
@Composable
fun Page(
    header: @Composable () -> Unit,
    maxWidth: Dp = 760.dp,
    listState: LazyListState = rememberLazyListState(),
    gap: Dp = 14.dp,
    content: LazyListScope.() -> Unit,
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        LazyColumn(
            Modifier.widthIn(max = maxWidth).fillMaxWidth(),
            state = listState,
            contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(gap),
        ) {
            item { header() }
            content()
        }
    }
}

/** Lets [Page] reach the model for its settings gear; HomeScreen provides it. */
internal val LocalHomeModel = androidx.compose.runtime.staticCompositionLocalOf<DesktopModel?> { null }

/** An icon and a heading, centred. */
@Composable
fun PageHeading(text: String, icon: ImageVector) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(22.dp), tint = Brand.gold)
        Spacer(Modifier.width(8.dp))
        Text(text, color = Brand.navy, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}

/** A section heading inside a list. */
@Composable
fun SectionTitle(text: String) {
    Text(text, Modifier.padding(top = 12.dp, bottom = 4.dp), color = MaterialTheme.colorScheme.primary,
        fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
}

/** A ticker pill with a star: gold and filled when [on]. */
@Composable
fun StarChip(symbol: String, on: Boolean, modifier: Modifier = Modifier) {
    Row(
        modifier.background(if (on) Brand.gold else Color(0xFFE4E6EB), RoundedCornerShape(50))
            .padding(start = 10.dp, end = 14.dp, top = 7.dp, bottom = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val fg = if (on) Color.White else Brand.navy
        Icon(if (on) Icons.Filled.Star else Icons.Filled.StarBorder, null, Modifier.size(16.dp), tint = fg)
        Spacer(Modifier.width(4.dp))
        Text(symbol, color = fg, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

/** Level rows: a role swatch, the role and the price. */
@Composable
fun LevelList(lines: List<LevelLine>) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        lines.forEach { l ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(8.dp).background(Brand.color(l), CircleShape))
                Spacer(Modifier.width(8.dp))
                Text(l.role, Modifier.weight(1f), fontSize = 14.sp)
                Text(Prices.level(l.value), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/** Gold button colours. */
@Composable
fun goldButton(): ButtonColors = ButtonDefaults.buttonColors(containerColor = Brand.gold, contentColor = Color.White)

/** Label of the Starter bar's button. */
@Composable
fun favoritesStarterButtonLabel() {
    Text(stringResource(Res.string.see_plans), fontWeight = FontWeight.Bold)
}

/**
 * Loads a report chart through [DesktopModel.api] and draws it. [fit] shows the whole image,
 * [compressed] caps its height (the whole image, scaled down); with [tapLevel] a tap toggles the cap.
 */
@Composable
fun ReportChart(m: DesktopModel, url: String, fit: Boolean = false, compressed: Boolean = true, tapLevel: Boolean = true) {
    var loading by remember(url) { mutableStateOf(true) }
    val image by produceState<ImageBitmap?>(null, url) {
        value = m.api.chartImage(url)?.let { runCatching { SkiaImage.makeFromEncoded(it).toComposeImageBitmap() }.getOrNull() }
        loading = false
    }
    var open by remember(url) { mutableStateOf(false) }
    val img = image
    when {
        img != null -> Image(
            img, null,
            Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                .then(if (compressed && !open) Modifier.heightIn(max = 240.dp) else Modifier)
                .then(if (tapLevel) Modifier.clickable { open = !open } else Modifier),
            contentScale = if (fit || (compressed && !open)) ContentScale.Fit else ContentScale.FillWidth,
        )
        loading -> Box(Modifier.fillMaxWidth().heightIn(min = 80.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(Modifier.size(28.dp))
        }
    }
}

/** Window-space bounds of the controls the home tour spotlights, by key. */
class TourTargets {
    val rects: MutableMap<Int, Rect> = mutableStateMapOf()
}

@Composable
fun TourCloseIcon() {
    Icon(Icons.Filled.Close, "Close", tint = Brand.navy)
}

/** The current instant, ticking each second (the store-shot clock when frozen). */
@Composable
fun rememberNow(): Instant {
    val now by produceState(StoreShotClock.frozen ?: Instant.now()) {
        while (true) {
            delay(1000)
            value = StoreShotClock.frozen ?: Instant.now()
        }
    }
    return now
}

/** Fetches the levels of market [code] into [data]; [failed] is set when the fetch fails. */
suspend fun levelsLoad(m: DesktopModel, code: String, failed: MutableState<Boolean>, data: MutableState<LevelsResponse?>) {
    failed.value = false
    runCatching { m.api.levels(code) }
        .onSuccess { data.value = it }
        .onFailure { failed.value = true }
}
