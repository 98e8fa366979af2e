/*
 * Draws the guide screens of the desktop app: a detail page for one guide, the ownership and
 * purchase panel, and an in-app reader. GuideScreen looks the guide up in m.guides. It shows
 * GuideReader when the reading flag is set and the guide is owned; otherwise it shows a scrolling
 * page with BackBar and GuideTabbed. The screens share state only through m.guides: setting open
 * to null leaves the page, and the reading flag switches between the page and the reader. owns and
 * held decide which actions BuyBox offers. The reader shows cached text first, replaces it with
 * fetched text, and draws each block by its type tag through ReaderBlock.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import kotlinx.coroutines.launch
import com.evvino.core.GuideInfo
import com.evvino.core.GuideText
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.buyOpen
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.cd_back2
import com.evvino.desktop.generated.resources.guide_ai
import com.evvino.desktop.generated.resources.guide_tts
import com.evvino.desktop.generated.resources.error_generic
import com.evvino.desktop.generated.resources.guide_you_own
import com.evvino.desktop.generated.resources.guide_read
import com.evvino.desktop.generated.resources.guide_restore
import com.evvino.desktop.generated.resources.guide_get_code
import com.evvino.desktop.generated.resources.guide_get_spreadsheet
import com.evvino.desktop.generated.resources.guide_lifetime_price
import com.evvino.desktop.generated.resources.guide_owned_note_signed_in
import com.evvino.desktop.generated.resources.guide_lifetime
import com.evvino.desktop.generated.resources.guide_edition_label
import java.util.Locale

/**
 * Gradient placeholder cover with two fixed sizes: 150 by 200 dp, or 32 by 42 dp when small. The
 * title is drawn only at the large size, so the small cover is a plain colour swatch.
 */
@Composable
fun GuideCover(title: String, small: Boolean = false) {
    Box(
        Modifier.size(if (small) 32.dp else 150.dp, if (small) 42.dp else 200.dp)
            .background(Brush.verticalGradient(listOf(Brand.navy, Brand.muted)), RoundedCornerShape(if (small) 5.dp else 12.dp)),
        contentAlignment = Alignment.BottomStart,
    ) {
        if (!small) Text(title, Modifier.padding(14.dp), color = Color.White,
            fontSize = 17.sp, fontWeight = FontWeight.Bold, lineHeight = 21.sp)
    }
}

/** The guide's real illustration; falls back to the gradient cover if none
 *  is bundled for that guide. */
@Composable
fun GuideArt(g: GuideInfo, modifier: Modifier = Modifier) {
    val art = when (g.id) {
        "ai_guide" -> Res.drawable.guide_ai
        "tts_guide" -> Res.drawable.guide_tts
        else -> null
    }
    // For a guide with no bundled art, the cover keeps its own fixed 150 by 200 dp size, and the
    // modifier passed in is used only on the image path.
    if (art == null) { GuideCover(g.title); return }
    Image(
        painter = painterResource(art),
        contentDescription = null,
        modifier = modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(12.dp)),
    )
}

/** Guide detail page, or the reader when an owned guide is open for reading.
 * A missing guide closes the page once the guide list has loaded. */
@Composable
fun GuideScreen(m: DesktopModel, id: String) {
    // While the guide list is still empty the lookup can fail because nothing has loaded, so
    // nothing is drawn and open stays set. Once the list holds guides, a failed lookup means the
    // id is unknown, so the page closes.
    val g = m.guides.guide(id) ?: run {
        if (m.guides.guides.isNotEmpty()) m.guides.open = null
        return
    }
    // Both checks are needed: a reading flag left set on a guide that is no longer owned falls
    // through to the detail page instead of the reader.
    if (m.guides.reading && m.guides.owns(g)) {
        GuideReader(m, g); return
    }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        BoxWithConstraints {
            // The width breakpoint is measured from the constraints of this BoxWithConstraints,
            // not the window, and is handed to GuideTabbed to pick its layout.
            val wide = maxWidth >= 840.dp
            val sc = rememberScrollState()
            // The page opens scrolled to the top.
            LaunchedEffect(Unit) { sc.scrollTo(0) }
            Column(Modifier.fillMaxSize().verticalScroll(sc),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top) {
                // Keyed on m.guides so BackBar receives the same lambda instance across
                // recompositions until the guides object itself changes.
                val back = remember(m.guides) { { m.guides.open = null } }
                BackBar(g.title, back)
                GuideTabbed(m, g, wide)
            }
        }
    }
}

@Composable
private fun BackBar(title: String, back: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // The tag is recorded before the callback runs, so it is logged even if back() changes the
        // screen.
        IconButton(onClick = { tapTag("guide_back", "guides"); back() }) {
            Icon(Icons.Filled.ChevronLeft, contentDescription = stringResource(Res.string.cd_back2))
        }
        Text(title, color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

/* Actions for an owned guide (read, get the file, upgrade to lifetime), or
 * the buy box with a restore link when the guide is not owned. */
@Composable
fun BuyBox(m: DesktopModel, g: GuideInfo, side: Boolean = false) {
    // The owned branch is chosen only by gs.owns(g). The lifetime upsell inside it depends
    // separately on held(g), so an owner can see read, download and upgrade together.
    val gs = m.guides
    // Coroutines launched from this scope are cancelled when BuyBox leaves composition, which also
    // stops an in-flight file request or access refresh.
    val scope = rememberCoroutineScope()
    var checking by remember { mutableStateOf(false) }
    var getting by remember { mutableStateOf(false) }
    var fileFailure by remember { mutableStateOf<String?>(null) }
    // The fallback message is resolved here because stringResource is composable and cannot be
    // called inside the launched coroutine.
    val failed = stringResource(Res.string.error_generic)
    Column(Modifier.fillMaxWidth().border(2.dp, Brand.goldLight, RoundedCornerShape(12.dp)).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (gs.owns(g)) {
            Text(stringResource(Res.string.guide_you_own),
                color = Brand.gold, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                letterSpacing = 1.4.sp)
            Button(
                onClick = { tapTag("guide_read", "guides"); gs.reading = true },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Brand.navy),
            ) { Text(stringResource(Res.string.guide_read)) }
            OutlinedButton(
                onClick = {
                    tapTag("guide_download", "guides")
                    scope.launch {
                        // The old failure is cleared before each attempt, so a retry that succeeds
                        // leaves no stale message behind.
                        getting = true; fileFailure = null
                        // Any Exception from openFile becomes the on-screen message, using its own
                        // text or the generic one when the message is null. Because the exception
                        // is caught, getting is always reset afterwards and the button comes back.
                        try { gs.openFile(g) } catch (e: Exception) { fileFailure = e.message ?: failed }
                        getting = false
                    }
                },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = !getting,
                border = androidx.compose.foundation.BorderStroke(1.dp, Brand.navy),
            ) {
                // While getting is true the button is disabled and shows a spinner in place of its
                // label, which prevents a second concurrent download.
                if (getting) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                else Text(
                    if (g.file.kind == "code") stringResource(Res.string.guide_get_code)
                    else stringResource(Res.string.guide_get_spreadsheet),
                    color = Brand.navy,
                )
            }
            // Shown only after a failed attempt, and cleared at the start of the next one.
            fileFailure?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp) }
            Text(stringResource(Res.string.guide_owned_note_signed_in),
                color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            // Both resources are resolved during composition because heldLabel's formatter runs as
            // a plain lambda where composables cannot be called.
            val lifetime = stringResource(Res.string.guide_lifetime)
            val editionFmt = stringResource(Res.string.guide_edition_label)
            // heldLabel gets the lifetime wording and a formatter for edition values, and a null
            // result draws no line. Locale.ROOT keeps the formatted value free of locale-specific
            // number forms.
            gs.heldLabel(g, lifetime) { edition -> editionFmt.format(Locale.ROOT, edition) }?.let {
                Text(it, color = Brand.navy, fontWeight = FontWeight.SemiBold)
            }
            // Present only while an edition exists that the buyer does not yet
            // hold outright.
            val e = g.editions
            // held returns a string and is compared to the literal "lifetime". Any other value,
            // including null, keeps the upgrade button visible as long as the guide lists
            // editions.
            if (e != null && gs.held(g) != "lifetime") {
                Button(
                    onClick = { tapTag("guide_buy_lifetime", "guides"); m.buyOpen(g.url, g.id) },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Brand.gold),
                ) { Text(stringResource(Res.string.guide_lifetime_price, e.lifetime.price), fontWeight = FontWeight.Bold) }
                Text(e.updates, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            }
        } else {
            // A guide that is not owned gets GuideBuyBox plus a restore link for buyers whose
            // purchase does not show up yet.
            GuideBuyBox(m, g, side)
            TextButton(
                onClick = {
                    tapTag("guide_restore", "guides")
                    // A signed-out buyer is sent to sign in first.
                    if (!m.signedIn) m.signIn()
                    else scope.launch {
                        // refreshAccess runs in the composition scope. If it grants ownership,
                        // owns(g) turns true on the next composition and the owner branch replaces
                        // this one.
                        checking = true; m.guides.refreshAccess(); checking = false
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(Res.string.guide_restore))
            }
        }
    }
}

/**
 * One list row: the marker and the text sit side by side, top-aligned, so a wrapped item keeps its
 * marker on the first line.
 */
@Composable
private fun Bullet(mark: String, text: String, color: Color = Color.Unspecified) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        Text(mark, color = Brand.muted); Text(text, color = color)
    }
}

/** In-app reader for an owned guide. Any cached text shows at once while the
 * latest text is fetched. */
@Composable
fun GuideReader(m: DesktopModel, g: GuideInfo) {
    val gs = m.guides
    // Seeded from the cache only at first composition, so owned guides render at once without
    // waiting on the network.
    var text by remember { mutableStateOf<GuideText?>(gs.cachedText(g)) }
    var failure by remember { mutableStateOf<String?>(null) }
    // Resolved in composition for the same reason as in BuyBox: the effect body cannot call
    // stringResource.
    val explained = stringResource(Res.string.error_generic)
    // Keyed on g.id, so the fetch runs once per guide and restarts only if the id changes.
    LaunchedEffect(g.id) {
        try { text = gs.fetchText(g) }
        catch (e: Exception) {
            // Keep what is already on screen over a transient miss.
            if (text == null || !gs.owns(g)) { text = null; failure = e.message ?: explained }
        }
    }

    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            // Closing the reader only clears the reading flag, so the back arrow returns to the
            // detail page of the same guide, not to the guide list.
            val back = remember(gs) { { gs.reading = false } }
            BackBar(g.title, back)
            // Copied to a local so the smart cast to non-null holds across the block reads below.
            val t = text
            if (t != null) {
                // SelectionContainer lets the reader select and copy any of the text, including
                // code blocks.
                SelectionContainer {
                    // Width is capped at 720 dp so lines stay readable on wide windows, while
                    // still filling narrower ones.
                    Column(Modifier.widthIn(max = 720.dp).fillMaxWidth().padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)) {
                        Text(t.title, color = Brand.navy, fontSize = 30.sp,
                            fontWeight = FontWeight.Bold, lineHeight = 36.sp)
                        Text(t.subtitle, color = Brand.muted, fontSize = 19.sp)
                        Text(t.updated, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                        for (b in t.blocks) ReaderBlock(b)
                    }
                }
            } else if (failure != null) {
                // Failure is drawn only when there is no text. A failure with cached text still
                // present never reaches this branch.
                Text(failure!!, Modifier.padding(32.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
            } else {
                // The spinner shows only before the first text arrives, which happens only when
                // nothing was cached and the fetch is still running.
                CircularProgressIndicator(Modifier.padding(80.dp))
            }
        }
    }
}

@Composable
private fun ReaderBlock(b: GuideText.Block) {
    // Blocks are dispatched on the tag string. A missing x renders as empty text rather than
    // failing.
    when (b.t) {
        "h" -> Text(b.x ?: "", color = Brand.navy, fontSize = 22.sp,
            fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 14.dp))
        "h3" -> Text(b.x ?: "", color = Brand.navy, fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 6.dp))
        "code" -> Box(Modifier.fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp))
            .horizontalScroll(rememberScrollState()).padding(12.dp)) {
            Text(b.x ?: "", color = MaterialTheme.colorScheme.onBackground, fontSize = 13.sp,
                fontFamily = FontFamily.Monospace)
        }
        "note" -> Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)
            .background(Brand.goldLight.copy(alpha = 0.25f), RoundedCornerShape(6.dp)),
            verticalAlignment = Alignment.Top) {
            Box(Modifier.width(3.dp).fillMaxHeight().background(Brand.gold))
            Text(buildAnnotatedString {
                // A label is prefixed in bold with a colon. For example, label "Tip" and text
                // "Save first" render as "Tip: Save first" with "Tip: " in bold.
                b.label?.let { withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append("$it: ") } }
                append(b.x ?: "")
            }, Modifier.padding(12.dp), color = MaterialTheme.colorScheme.onBackground)
        }
        "ol", "ul" -> Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // A null items list draws an empty column. Ordered lists number from the index plus
            // one, so the first item gets "1.".
            b.items.orEmpty().forEachIndexed { i, item ->
                Bullet(if (b.t == "ol") "${i + 1}." else "•", item,
                    color = MaterialTheme.colorScheme.onBackground)
            }
        }
        else -> Text(b.x ?: "", color = MaterialTheme.colorScheme.onBackground, lineHeight = 24.sp)
    }
}
