package com.evvino.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import java.time.Instant

/**
 * The one Json used for the settings file and the server. Unknown keys are skipped, so an older
 * settings file or a newer server answer still reads; a missing key takes its default.
 */
val lbtJson: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    explicitNulls = false
}

/** A java.time.Instant as an ISO-8601 string, e.g. "2026-12-18T14:30:00Z". */
object InstantIso : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("com.evvino.core.InstantIso", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: Instant) = encoder.encodeString(value.toString())
    override fun deserialize(decoder: Decoder): Instant = Instant.parse(decoder.decodeString())
}

/** Which markets a plan covers: every market, or some market codes. */
@Serializable(with = MarketScopeJson::class)
sealed class MarketScope {
    data object All : MarketScope() {
        override fun toString() = "all"
    }
    data class Some(val codes: Set<String>) : MarketScope() {
        override fun toString() = codes.sorted().toString()
    }
}

/** On the wire a scope is the string "all" or an array of market codes. */
object MarketScopeJson : KSerializer<MarketScope> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor
    override fun serialize(encoder: Encoder, value: MarketScope) {
        val e = when (value) {
            MarketScope.All -> JsonPrimitive("all")
            is MarketScope.Some -> JsonArray(value.codes.sorted().map { JsonPrimitive(it) })
        }
        (encoder as JsonEncoder).encodeJsonElement(e)
    }
    override fun deserialize(decoder: Decoder): MarketScope =
        when (val e = (decoder as JsonDecoder).decodeJsonElement()) {
            is JsonArray -> MarketScope.Some(e.map { it.jsonPrimitive.content }.toSet())
            is JsonPrimitive -> if (e.content == "all") MarketScope.All else throw SerializationException("markets: ${e.content}")
            else -> throw SerializationException("markets")
        }
}

/** A licence: the signed-in account's, or this install's own. */
@Serializable
data class Account(
    val pro: Boolean = false,
    val email: String? = null,
    /** Markets the Pro plan covers; null covers none. */
    val markets: MarketScope? = null,
    /** Owned guide ids. */
    val guides: List<String> = emptyList(),
    /** Guide id to held edition ("lifetime" or an edition id). */
    val guideEditions: Map<String, String> = emptyMap(),
    /** The moment Pro lapses; null when it does not lapse on its own. */
    @Serializable(with = InstantIso::class) val proUntil: Instant? = null,
) {
    /** Pro for one market code. */
    fun covers(market: String): Boolean = pro && when (val m = markets) {
        null -> false
        MarketScope.All -> true
        is MarketScope.Some -> market in m.codes
    }

    /** False once the remembered Pro lapse time has passed. */
    fun stillValid(now: Instant = Instant.now()): Boolean = proUntil == null || now.isBefore(proUntil)
}

@Serializable
data class Market(
    val code: String,
    val label: String = code,
    val symbols: List<String> = emptyList(),
) {
    val id: String get() = code
}

/** One market's next release: Pro gets the levels at proAt, everyone at freeAt. */
@Serializable
data class ScheduleItem(
    val market: String,
    @Serializable(with = InstantIso::class) val freeAt: Instant? = null,
    @Serializable(with = InstantIso::class) val proAt: Instant? = null,
    /** The market's session, used by the ring clock. */
    @Serializable(with = InstantIso::class) val opensAt: Instant? = null,
    @Serializable(with = InstantIso::class) val closesAt: Instant? = null,
)

/** The /next answer: the next release per market. */
@Serializable
data class NextResponse(val markets: List<ScheduleItem> = emptyList())

@Serializable
data class LevelLine(
    val value: Double,
    /** Display label, e.g. "Resistance", "Level". */
    val role: String,
    /** "support", "resistance" or "pivot". */
    val kind: String = "",
    /** The span the level comes from, e.g. "day"; may be "". */
    val span: String = "",
    val touches: Int? = null,
    val volume: Double? = null,
    /** Volume unit; null means shares. */
    val unit: String? = null,
) {
    fun isSupport(): Boolean = kind.contains("support", ignoreCase = true)
    fun isResistance(): Boolean = kind.contains("resistance", ignoreCase = true)
}

@Serializable
data class SymbolLevels(
    val lines: List<LevelLine> = emptyList(),
    /** The session close (or last price); null before the session has closed. */
    val close: Double? = null,
    /** "bull" or "bear" when the server states the lean without a close. */
    val lean: String? = null,
)

@Serializable
data class LevelsResponse(
    val market: String,
    /** Today's levels are visible to this caller. */
    val isOpen: Boolean = false,
    /** The caller has Pro on this market. */
    val pro: Boolean = false,
    /** The market is paused (patience): no levels today. */
    val patience: Boolean = false,
    /** When today's levels free up. */
    @Serializable(with = InstantIso::class) val freeAt: Instant? = null,
    val symbols: Map<String, SymbolLevels>? = null,
    val charts: Map<String, String>? = null,
    val report: Report? = null,
    val lastFreeDate: String? = null,
    val lastFreeChart: String? = null,
    val lastFreeCharts: Map<String, String>? = null,
    val lastFreeRecap: Map<String, Recap>? = null,
    val lastFreeLevels: Map<String, List<FreeLevel>>? = null,
) {
    @Serializable
    data class Report(val date: String? = null)

    @Serializable
    data class Recap(val levels: List<RecapLevel>? = null)

    @Serializable
    data class RecapLevel(val level: Double, val touches: Int? = null)

    @Serializable
    data class FreeLevel(val price: Double, val kind: String)

    fun chartFor(symbol: String): String? = charts?.get(symbol)
    fun lastFreeChartFor(symbol: String): String? = lastFreeCharts?.get(symbol)
}

@Serializable
data class GuideInfo(
    val id: String,
    val title: String = "",
    val intro: String = "",
    /** The buy page. */
    val url: String = "",
    val price: String = "",
    val englishOnly: Boolean = false,
    val file: File = File(),
    val editions: Editions? = null,
    val sections: List<Section> = emptyList(),
    val preamble: Preamble? = null,
    val faqs: List<Faq> = emptyList(),
    val disclaimer: String = "",
    val freeReading: FreeReading = FreeReading(),
) {
    @Serializable
    data class File(val kind: String = "", val name: String = "")

    @Serializable
    data class Editions(
        val current: String,
        val currentLabel: String = current,
        val lifetime: Lifetime = Lifetime(),
        val updates: String = "",
        val price_per_guide: String = "",
        val calendar_year: String = "",
    )

    @Serializable
    data class Lifetime(val price: String = "")

    @Serializable
    data class Section(val heading: String = "", val items: List<String> = emptyList())

    @Serializable
    data class Preamble(val heading: String = "", val text: String = "")

    @Serializable
    data class Faq(val q: String = "", val a: String = "")

    @Serializable
    data class FreeReading(val links: List<Link> = emptyList())

    @Serializable
    data class Link(val title: String = "", val url: String = "")
}

@Serializable
data class GuideText(
    val title: String = "",
    val subtitle: String = "",
    val updated: String = "",
    val blocks: List<Block> = emptyList(),
) {
    @Serializable
    data class Block(
        /** h, h3, p, code, note, ul, ol, fill, check */
        val t: String,
        val x: String? = null,
        val label: String? = null,
        val key: String? = null,
        val items: List<String>? = null,
    )
}

/** Settings that follow the user across devices. Defaults are sent as null. */
@Serializable
data class SyncData(
    val favorites: List<String> = emptyList(),
    val layout: Layout = Layout(),
    val alerts: Alerts = Alerts(),
    val pickedSymbols: Map<String, List<String>>? = null,
    val favoriteOrder: List<String>? = null,
    val favoritesTitle: String? = null,
    val showPencil: Boolean? = null,
) {
    @Serializable
    data class Layout(
        val style: String = "",
        val chart: Boolean = true,
        val support: Boolean = true,
        val resistance: Boolean = true,
        val pivots: Boolean = true,
        val signal: Boolean = true,
    )

    @Serializable
    data class Alerts(val pro: Boolean = false, val free: Boolean = false, val scope: String = "")
}

@Serializable
data class SyncAnswer(
    val devices: Int = 0,
    /** null when the server holds no copy yet. */
    val data: SyncData? = null,
    /** ISO instant; compared as a string. */
    val updatedAt: String? = null,
)

@Serializable
data class TrialAnswer(
    val active: Boolean = false,
    val token: String? = null,
    /** ISO instant. */
    val endsAt: String? = null,
    val firstTime: Boolean = false,
)

@Serializable
data class TokenResponse(val token: String, val account: Account? = null)

/** This install's own licence, bought while signed out. */
@Serializable
data class InstallLicenseAnswer(
    val pro: Boolean = false,
    val markets: MarketScope? = null,
    val guides: List<String> = emptyList(),
    val guideEditions: Map<String, String> = emptyMap(),
    @Serializable(with = InstantIso::class) val proUntil: Instant? = null,
    val buyerFirstName: String? = null,
    /** The e-mail given at checkout. */
    val email: String? = null,
    val tier: String? = null,
    /** "monthly", "annual", "trial", ... */
    val billing: String? = null,
    val trial: Boolean = false,
    /** Order ids this install bought, which can be attached to an account. */
    val orders: List<String> = emptyList(),
) {
    fun toAccount(): Account = Account(pro, email, markets, guides, guideEditions, proUntil)
}

@Serializable
data class AttachAnswer(val ok: Boolean = false)

@Serializable
data class Passkey(val id: String, val name: String = "", val createdAt: String)

@Serializable
data class PasskeysAnswer(
    val passkeys: List<Passkey> = emptyList(),
    val addUrl: String = "",
    val always: Boolean = false,
)

@Serializable
data class FeedbackBody(
    val kind: String,
    val email: String,
    val message: String,
    val platform: String,
    val appVersion: String,
    val model: String,
    val osVersion: String,
    val uptimeMs: String,
    val images: List<String> = emptyList(),
)

/** The desktop price table. Coupons are listed by name, e.g. "offer25". */
@Serializable
data class DesktopPrices(
    val monthly: String? = null,
    val annual: String? = null,
    /** Listed coupons: name to checkout code. */
    val coupons: Map<String, String> = emptyMap(),
)
