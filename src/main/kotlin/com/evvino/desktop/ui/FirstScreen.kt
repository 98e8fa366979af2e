/*
 * Renders the first-screen content: a chart picked from levels responses, a terms sentence with
 * two clickable legal links, and a suspend helper that records acceptance. FirstScreenChart
 * fetches levels for the symbol's market and, separately, for US as a fallback. It hands the
 * market answer to onLevels once it arrives. FirstScreenTerms splits a localized template around
 * marker characters. recordTermsAcceptance logs the tap, then sends the request and ignores any
 * failure.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.LevelsResponse
import com.evvino.desktop.APP_VERSION
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.first_terms
import com.evvino.desktop.generated.resources.privacy_policy
import com.evvino.desktop.generated.resources.terms_of_service
import org.jetbrains.compose.resources.stringResource
import java.util.Locale

@Composable
fun FirstScreenChart(m: DesktopModel, symbol: String, fit: Boolean = false, onLevels: (LevelsResponse) -> Unit = {}) {
    // Market symbols are uppercased but the symbol argument is not, so it must already be
    // uppercase to match. With no match, the code is "US".
    val marketCode = m.markets.firstOrNull { mk -> mk.symbols.any { it.uppercase(Locale.ROOT) == symbol } }?.code ?: "US"
    // Keyed on marketCode, so a market change refetches. A failed request leaves the value null.
    val answer by produceState<LevelsResponse?>(null, marketCode) {
        value = runCatching { m.api.levels(marketCode) }.getOrNull()
    }
    // Runs whenever answer changes and passes only non-null answers on.
    LaunchedEffect(answer) { answer?.let(onLevels) }
    // Has no key, so it fetches once per composition, even when marketCode is already US.
    val usResponse by produceState<LevelsResponse?>(null) {
        value = runCatching { m.api.levels("US") }.getOrNull()
    }
    // The first non-null wins: the symbol's chart, then its last free chart, then the market's
    // last free chart, then US's. If all are null, nothing is drawn.
    val url = answer?.chartFor(symbol)
        ?: answer?.lastFreeChartFor(symbol)
        ?: answer?.lastFreeChart
        ?: usResponse?.lastFreeChart
    if (url != null) ReportChart(m, url, fit)
}

@Composable
fun FirstScreenTerms(open: (LegalKind) -> Unit) {
    // The placeholders mark where the two links go inside the translated sentence.
    val template = stringResource(Res.string.first_terms, "\u0001", "\u0002")
    val tos = stringResource(Res.string.terms_of_service)
    val pp = stringResource(Res.string.privacy_policy)
    val link = SpanStyle(color = MaterialTheme.colorScheme.primary, textDecoration = TextDecoration.Underline)
    val text = buildAnnotatedString {
        var rest = template
        fun take(marker: String, label: String, kind: LegalKind) {
            val i = rest.indexOf(marker)
            if (i < 0) return
            append(rest.substring(0, i))
            withLink(LinkAnnotation.Clickable("link", TextLinkStyles(link)) { open(kind) }) { append(label) }
            rest = rest.substring(i + marker.length)
        }
        // Markers are consumed in this order, so the terms marker must come before the privacy
        // marker in the template.
        take("\u0001", tos, LegalKind.Terms)
        take("\u0002", pp, LegalKind.Privacy)
        // Adds whatever text follows the last consumed marker.
        append(rest)
    }
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
    )
}

suspend fun recordTermsAcceptance(m: DesktopModel) {
    // Tracked before the request, so the event is logged even if the request fails.
    Stats.track("button_tapped", "button" to "continue", "area" to "first_screen")
    // Any exception is discarded, and the caller gets no signal of success or failure.
    runCatching {
        m.api.termsAccept(
            token = m.installToken(),
            platform = Stats.platform,
            action = "continue",
            locale = Locale.getDefault().toLanguageTag(),
            appVersion = APP_VERSION,
            changesEffectiveDate = "2026-11-10",
            lastReviewedAt = "2026-11-10",
            installSource = Stats.installSource,
        )
    }
}
