package com.evvino.core

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Where a market's free release stands. */
sealed class MarketStatus {
    /** The free release is still ahead, at [at]. */
    data class FreeAt(val at: Instant) : MarketStatus()

    /** The free release has happened: the levels are open to everyone. */
    data object FreeNow : MarketStatus()

    /** No entry, no free time, or a release long past. */
    data object Unknown : MarketStatus()
}

/** The favourite market whose free release comes next. */
data class NextUp(val market: String, val freeAt: Instant)

/** The release schedule from /next, keyed by market code. */
class Schedule(next: NextResponse?) {
    val items: Map<String, ScheduleItem> = next?.markets.orEmpty().associateBy { it.market }

    /** Among the favourites, the one freeing up soonest after [now]; null when none is ahead. */
    fun nextUp(favorites: Collection<String>, now: Instant): NextUp? =
        favorites.mapNotNull { items[it] }
            .mapNotNull { i -> i.freeAt?.takeIf { it.isAfter(now) }?.let { NextUp(i.market, it) } }
            .minByOrNull { it.freeAt }

    fun status(code: String, now: Instant): MarketStatus {
        val free = items[code]?.freeAt ?: return MarketStatus.Unknown
        return when {
            free.isAfter(now) -> MarketStatus.FreeAt(free)
            // A release more than a day old belongs to a schedule not yet refreshed.
            Duration.between(free, now) <= OPEN_FOR -> MarketStatus.FreeNow
            else -> MarketStatus.Unknown
        }
    }

    private companion object {
        val OPEN_FOR: Duration = Duration.ofHours(24)
    }
}

/** Fixed-width countdown texts. */
object Countdown {
    /** The time left as "HH:MM:SS", zero once [at] has passed; hours grow past 99 when needed. */
    fun padded(at: Instant, now: Instant): String {
        val s = Duration.between(now, at).seconds.coerceAtLeast(0)
        return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    /** The time left as "H:MM:SS", or "M:SS" under an hour; zero once [target] has passed. */
    fun clock(target: Instant, now: Instant): String {
        val s = Duration.between(now, target).seconds.coerceAtLeast(0)
        return if (s >= 3600) String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.ROOT, "%d:%02d", s / 60, s % 60)
    }
}

/**
 * The home countdown's target. With Pro shown ([reveal]) it is each market's own release: the Pro
 * release where [hasPro] holds, else the free one. Without, [at] is the Pro release and [later] the
 * free release the user waits for.
 */
data class CountdownTarget(val at: Instant, val later: Instant? = null) {
    companion object {
        fun of(items: Collection<ScheduleItem>, now: Instant, reveal: Boolean, hasPro: (String) -> Boolean): CountdownTarget? =
            items.mapNotNull { i ->
                val free = i.freeAt?.takeIf { it.isAfter(now) }
                val pro = i.proAt?.takeIf { it.isAfter(now) }
                when {
                    reveal -> (if (hasPro(i.market)) pro ?: free else free)?.let { CountdownTarget(it) }
                    free == null -> null
                    pro != null && pro.isBefore(free) -> CountdownTarget(pro, free)
                    else -> CountdownTarget(free)
                }
            }.minByOrNull { it.at }
    }
}

/** Session and report dates. */
object SessionDate {
    private val short = DateTimeFormatter.ofPattern("MMM d", Locale.US)

    /** "2026-12-18" as "Dec 18"; anything else is returned as given. */
    fun formatShort(date: String): String =
        runCatching { LocalDate.parse(date.take(10)).format(short) }.getOrDefault(date)
}

/** The Pro ring: counts to the market's open or close. */
object RingClock {
    enum class Mode(val key: String) { Open("open"), Close("close") }

    /** [target] null means open now (Open) or closed (Close); [progress] is the arc, 0..1. */
    data class State(val target: Instant?, val progress: Double)

    fun state(item: ScheduleItem, mode: Mode, now: Instant): State {
        val open = item.opensAt
        val close = item.closesAt
        return when (mode) {
            Mode.Open -> {
                if (open == null || !open.isAfter(now)) State(null, 1.0)
                else State(open, fraction(open.minus(Duration.ofDays(1)), open, now))
            }
            Mode.Close -> {
                if (close == null || !close.isAfter(now) || (open != null && open.isAfter(now))) State(null, 0.0)
                else State(close, fraction(open ?: close.minus(Duration.ofDays(1)), close, now))
            }
        }
    }

    private fun fraction(from: Instant, to: Instant, now: Instant): Double {
        val whole = Duration.between(from, to).toMillis().toDouble()
        if (whole <= 0) return 1.0
        return (Duration.between(from, now).toMillis() / whole).coerceIn(0.0, 1.0)
    }
}
