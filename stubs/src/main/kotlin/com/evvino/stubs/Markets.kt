// Part of the local stand-in for the program's server (see stubs/README.md): markets, schedule, levels, charts, Pine, guides.
package com.evvino.stubs

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.awt.BasicStroke
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import javax.imageio.ImageIO
import kotlin.math.roundToLong

/** One market from markets.json: its session in its own time zone and when levels are released ([freeAfterOpenMin] null: never free, Pro only). */
@Serializable
class MarketDef(
    val code: String,
    val name: String,
    val zone: String,
    val open: String,
    val close: String,
    val proBeforeOpenMin: Long,
    val freeAfterOpenMin: Long?,
    val symbols: List<String>,
    val days: List<DayOfWeek> = DayOfWeek.entries.take(5),
) {
    class Session(val date: LocalDate, val opens: Instant, val closes: Instant, val proAt: Instant, val freeAt: Instant?) {
        /** Today's levels are out at [now] to everyone (from freeAt) or, with [pro], from proAt. */
        fun released(now: Instant, pro: Boolean) = freeAt?.let { !now.isBefore(it) } == true || (pro && !now.isBefore(proAt))
    }

    private fun on(d: LocalDate): Session {
        val z = ZoneId.of(zone)
        val opens = d.atTime(LocalTime.parse(open)).atZone(z).toInstant()
        return Session(d, opens, d.atTime(LocalTime.parse(close)).atZone(z).toInstant(),
            opens.minusSeconds(proBeforeOpenMin * 60), freeAfterOpenMin?.let { opens.plusSeconds(it * 60) })
    }

    /** The session that has not closed yet at [now]: today's until its close, then the next trading day's. */
    fun session(now: Instant): Session = generateSequence(now.atZone(ZoneId.of(zone)).toLocalDate().minusDays(1)) { it.plusDays(1) }
        .filter { it.dayOfWeek in days }.map(::on).first { it.closes.isAfter(now) }

    fun tradingDayBefore(d: LocalDate): LocalDate = generateSequence(d.minusDays(1)) { it.minusDays(1) }.first { it.dayOfWeek in days }
}

class Bar(val date: String, val open: Double, val high: Double, val low: Double, val close: Double, val volume: Long)

/** A level: "resistance", "pivot" or "support", its label and its price. */
class Level(val kind: String, val role: String, val value: Double)

/** The markets and the daily bars (bars.json: symbol to rows of [date, open, high, low, close, volume]). */
class MarketBook(data: File) {
    val markets: List<MarketDef> = json.decodeFromString(ListSerializer(MarketDef.serializer()), File(data, "markets.json").readText())
    val bars: Map<String, List<Bar>> = json.decodeFromString(MapSerializer(String.serializer(), JsonArray.serializer()), File(data, "bars.json").readText())
        .mapValues { (_, rows) ->
            rows.map { r -> (r as JsonArray).map { it.jsonPrimitive }.let { Bar(it[0].content, it[1].double, it[2].double, it[3].double, it[4].double, it[5].long) } }
        }

    fun market(code: String): MarketDef = markets.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: throw Refuse(404, "Unknown market.")

    /** Floor-trader pivot levels from one daily bar, highest first. */
    fun levels(b: Bar): List<Level> {
        val p = (b.high + b.low + b.close) / 3
        val r = b.high - b.low
        return listOf(Level("resistance", "Resistance 2", p + r), Level("resistance", "Resistance 1", 2 * p - b.low),
            Level("pivot", "Pivot", p), Level("support", "Support 1", 2 * p - b.high), Level("support", "Support 2", p - r))
            .map { Level(it.kind, it.role, (it.value * 100).roundToLong() / 100.0) }
    }

    /** The levels of today's session (from the last bar) or of the session before (from the one before it). */
    fun levels(symbol: String, today: Boolean): List<Level> = bars.getValue(symbol).let { levels(it[it.size - if (today) 1 else 2]) }

    /** How often the bars traded through [value], and their volume. */
    fun touches(symbol: String, value: Double, last: Int = Int.MAX_VALUE): Pair<Int, Long> =
        bars.getValue(symbol).takeLast(last).filter { value in it.low..it.high }.let { hit -> hit.size to hit.sumOf { it.volume } }

    /** The daily bars with [levels] drawn across, as a PNG. */
    fun chart(symbol: String, levels: List<Level>): ByteArray {
        val bs = bars.getValue(symbol)
        val w = 640
        val h = 320
        val lo = minOf(bs.minOf { it.low }, levels.minOf { it.value })
        val hi = maxOf(bs.maxOf { it.high }, levels.maxOf { it.value })
        fun y(v: Double) = (h - 20 - (v - lo) / (hi - lo) * (h - 40)).toInt()
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, w, h)
        levels.forEach { l ->
            g.color = when (l.kind) { "resistance" -> Color(0xD0, 0x3B, 0x3B); "support" -> Color(0x2E, 0x9E, 0x4F); else -> Color(0x2F, 0x6F, 0xD0) }
            g.drawLine(0, y(l.value), w, y(l.value))
        }
        g.stroke = BasicStroke(3f)
        val step = w / (bs.size + 1)
        bs.forEachIndexed { i, b ->
            val x = step * (i + 1)
            g.color = if (b.close >= b.open) Color(0x2E, 0x9E, 0x4F) else Color(0xD0, 0x3B, 0x3B)
            g.drawLine(x, y(b.high), x, y(b.low))
            g.drawLine(x, y(b.close), x + 8, y(b.close))
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}

internal fun StubServer.contentRoutes() {
    route("GET", "/markets") { _ ->
        ok(buildJsonArray {
            book.markets.forEach { m -> add(buildJsonObject { put("code", m.code); put("label", m.name); put("symbols", JsonArray(m.symbols.map(::JsonPrimitive))) }) }
        })
    }

    route("GET", "/next") { c ->
        ok(buildJsonObject {
            putJsonArray("markets") {
                book.markets.forEach { m ->
                    val s = m.session(c.now)
                    add(buildJsonObject {
                        put("market", m.code); s.freeAt?.let { put("freeAt", it.toString()) }; put("proAt", s.proAt.toString())
                        put("opensAt", s.opens.toString()); put("closesAt", s.closes.toString())
                    })
                }
            }
        })
    }

    // Today's levels and lean once released to this caller (Pro at proAt, everyone at freeAt), touches and volume to Pro only;
    // the session before is free, except on a market with no free release, where only Pro gets it.
    route("GET", "/levels/{code}") { c ->
        val m = book.market(c.groups[0])
        val s = m.session(c.now)
        val pro = c.covers(m.code)
        val open = s.released(c.now, pro)
        fun chart(sym: String, day: String) = "${c.base}/charts/${m.code}/$sym/$day.png"
        ok(buildJsonObject {
            put("market", m.code); put("isOpen", open); put("pro", pro); s.freeAt?.let { put("freeAt", it.toString()) }
            if (open) {
                putJsonObject("symbols") {
                    m.symbols.forEach { sym ->
                        val lines = book.levels(sym, true)
                        val last = book.bars.getValue(sym).last()
                        putJsonObject(sym) {
                            putJsonArray("lines") {
                                lines.forEach { l ->
                                    val (n, vol) = book.touches(sym, l.value)
                                    add(buildJsonObject {
                                        put("value", l.value); put("role", l.role); put("kind", l.kind); put("span", "day")
                                        if (pro) { put("touches", n); if (n > 0) put("volume", vol.toDouble()) }
                                    })
                                }
                            }
                            put("lean", if (last.close >= lines.first { it.kind == "pivot" }.value) "bull" else "bear")
                        }
                    }
                }
                putJsonObject("charts") { m.symbols.forEach { put(it, chart(it, "today")) } }
                putJsonObject("report") { put("date", s.date.toString()) }
            }
            if (pro || s.freeAt != null) {
                put("lastFreeDate", m.tradingDayBefore(s.date).toString())
                put("lastFreeChart", chart(m.symbols.first(), "last"))
                putJsonObject("lastFreeCharts") { m.symbols.forEach { put(it, chart(it, "last")) } }
                putJsonObject("lastFreeRecap") {
                    m.symbols.forEach { sym ->
                        putJsonObject(sym) {
                            putJsonArray("levels") {
                                book.levels(sym, false).forEach { l -> add(buildJsonObject { put("level", l.value); put("touches", book.touches(sym, l.value, 1).first) }) }
                            }
                        }
                    }
                }
                putJsonObject("lastFreeLevels") {
                    m.symbols.forEach { sym ->
                        put(sym, JsonArray(book.levels(sym, false).map { l -> buildJsonObject { put("price", l.value); put("kind", l.kind) } }))
                    }
                }
            }
        })
    }

    route("GET", "/charts/{code}/{symbol}/{day}.png") { c ->
        val m = book.market(c.groups[0])
        val sym = c.groups[1].takeIf { it in m.symbols } ?: throw Refuse(404, "Unknown symbol.")
        val today = when (c.groups[2]) { "today" -> true; "last" -> false; else -> throw Refuse(404, "Not found.") }
        if (today) {
            val s = m.session(c.now)
            if (!s.released(c.now, c.covers(m.code))) throw Refuse(403, "Today's chart is not out yet.")
        }
        Reply(200, "image/png", book.chart(sym, book.levels(sym, today)))
    }

    // The levels this caller may see, as a Pine indicator script.
    route("GET", "/pine/{code}") { c ->
        val m = book.market(c.groups[0])
        val s = m.session(c.now)
        val today = s.released(c.now, c.covers(m.code))
        val sets = m.symbols.associateWith { book.levels(it, today) }
        val text = buildString {
            append("//@version=5\n")
            append("indicator(\"Sample Vendor ${m.name} Levels\", overlay=true)\n")
            append("// ${m.code} levels for ${if (today) s.date else m.tradingDayBefore(s.date)}\n")
            append("t = syminfo.ticker\n")
            sets.values.first().indices.forEach { i ->
                val l = sets.values.first()[i]
                val pick = sets.entries.joinToString(" : ") { (sym, ls) -> "t == \"$sym\" ? ${ls[i].value}" } + " : na"
                val color = when (l.kind) { "resistance" -> "color.red"; "support" -> "color.green"; else -> "color.blue" }
                append("plot($pick, \"${l.role}\", $color, style=plot.style_linebr)\n")
            }
        }
        Reply(200, "text/plain; charset=utf-8", text.toByteArray())
    }

    route("GET", "/guides") { c ->
        c.account(false)
        ok(JsonArray(guides.map { g -> JsonObject(g - "texts" - "fileText") }))
    }

    route("GET", "/guides/{id}/text") { c ->
        val g = guide(c.groups[0])
        if (!c.owns(g.id())) throw Refuse(403, "This guide is not in your library.")
        val texts = g["texts"]!!.jsonObject
        val lang = (c.query["lang"] ?: c.header("Accept-Language")?.substringBefore(',') ?: "en").lowercase()
        ok(texts[lang] ?: texts[lang.substringBefore('-')] ?: texts.getValue("en"))
    }

    route("GET", "/guides/{id}/file") { c ->
        val g = guide(c.groups[0])
        if (!c.owns(g.id())) throw Refuse(403, "This guide is not in your library.")
        val kind = g["file"]?.jsonObject?.get("kind")?.jsonPrimitive?.content
        Reply(200, if (kind == "csv") "text/csv; charset=utf-8" else "text/plain; charset=utf-8", g.getValue("fileText").jsonPrimitive.content.toByteArray())
    }
}

private fun JsonObject.id() = getValue("id").jsonPrimitive.content

private fun StubServer.guide(id: String): JsonObject = guides.firstOrNull { it.id() == id } ?: throw Refuse(404, "Unknown guide.")
