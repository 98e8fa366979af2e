package com.evvino.core

import java.time.Instant
import java.util.Locale

/** Price texts. */
object Prices {
    /** Two decimals, no grouping: 756.36. */
    fun level(value: Double): String = String.format(Locale.US, "%.2f", value)
}

private fun LevelLine.kindKey(): String = when {
    isResistance() -> "resistance"
    isSupport() -> "support"
    else -> "pivot"
}

/** Report figures. */
object ReportText {
    /** 2.3M, 46K, 999. */
    fun volume(v: Double): String = when {
        v >= 1e6 -> String.format(Locale.US, "%.1fM", v / 1e6)
        v >= 1e3 -> String.format(Locale.US, "%.0fK", v / 1e3)
        else -> String.format(Locale.US, "%.0f", v)
    }

    /** The three levels with the most volume, busiest first; levels without volume are skipped. */
    fun busiest(lines: List<LevelLine>): List<LevelLine> =
        lines.filter { it.volume != null }.sortedByDescending { it.volume }.take(3)
}

/** Clipboard text of the levels. */
object ExportText {
    /** "Resistance: 756.36", with touches and volume where the market is Pro. */
    fun level(role: String, price: String, touches: Int?, volume: Double?, pro: Boolean): String {
        val sb = StringBuilder("$role: $price")
        if (pro) {
            touches?.let { sb.append(" | ").append(if (it == 1) "1 touch" else "$it touches") }
            volume?.let { sb.append(" | vol ").append(ReportText.volume(it)) }
        }
        return sb.toString()
    }
}

/** Export preview rows from live levels: two resistances, the pivot and two supports, high to low. */
object ExportSample {
    /** [kind] is "resistance", "pivot" or "support". */
    data class Row(val kind: String, val price: Double)

    const val SYMBOL = "SPY"

    fun rows(r: LevelsResponse): List<Row>? {
        val lines = (r.symbols?.get(SYMBOL) ?: r.symbols?.values?.firstOrNull())?.lines.orEmpty()
        val pivot = lines.firstOrNull { it.kindKey() == "pivot" }
        val res = lines.filter { it.kindKey() == "resistance" }.sortedBy { it.value }.take(2)
        val sup = lines.filter { it.kindKey() == "support" }.sortedByDescending { it.value }.take(2)
        return (res + listOfNotNull(pivot) + sup)
            .map { Row(it.kindKey(), it.value) }
            .sortedByDescending { it.price }
            .takeIf { it.isNotEmpty() }
    }

    fun format(v: Double): String = Prices.level(v)
}

/** The bull and bear paths around the pivot, nearest levels first. */
data class Paths(val bull: List<Double>, val bear: List<Double>, val pivot: Double) {
    companion object {
        /** Null when there is no pivot. */
        fun of(lines: List<LevelLine>): Paths? {
            val pivot = lines.firstOrNull { it.kindKey() == "pivot" }?.value ?: return null
            val values = lines.map { it.value }.distinct()
            return Paths(
                bull = values.filter { it > pivot }.sorted(),
                bear = values.filter { it < pivot }.sortedDescending(),
                pivot = pivot,
            )
        }
    }
}

/** The lean: bull while the close is above the pivot, bear below; prices as text. */
data class LeanSummary(val bull: Boolean, val close: String?, val pivot: String) {
    companion object {
        /** Null when there is no pivot, or neither a close nor a stated lean. */
        fun of(levels: SymbolLevels): LeanSummary? {
            val pivot = Paths.of(levels.lines)?.pivot ?: return null
            val close = levels.close
            val bull = when {
                close != null -> close >= pivot
                levels.lean == "bull" -> true
                levels.lean == "bear" -> false
                else -> return null
            }
            return LeanSummary(bull, close?.let { Prices.level(it) }, Prices.level(pivot))
        }
    }
}

/** The tray card for one market. */
data class LevelsCard(
    val patience: Boolean,
    val pro: Boolean,
    val chart: String?,
    val lines: List<LevelLine>,
    val open: Boolean,
    val freeAt: Instant?,
) {
    companion object {
        /**
         * The card for the user's first picked symbol that has levels (else the first symbol the
         * answer has). A failed fetch gives a closed, empty card. Lines are kept only while open.
         */
        fun make(code: String, r: LevelsResponse?, picked: Map<String, List<String>>): LevelsCard? {
            if (r == null) return LevelsCard(false, false, null, emptyList(), false, null)
            val keys = r.symbols?.keys.orEmpty() + r.lastFreeCharts?.keys.orEmpty()
            val sym = picked[code]?.firstOrNull { it in keys } ?: keys.firstOrNull()
            val lines = if (r.isOpen && sym != null) r.symbols?.get(sym)?.lines.orEmpty().sortedByDescending { it.value } else emptyList()
            val chart = sym?.let { if (r.isOpen) r.chartFor(it) else r.lastFreeChartFor(it) } ?: r.lastFreeChart
            return LevelsCard(r.patience, r.pro, chart, lines, r.isOpen, r.freeAt)
        }
    }
}
