package com.evvino.core

/** Picked symbols per market. A market missing from the map has all of its symbols picked. */
object Picks {
    enum class Star { None, Some, All }

    fun picked(code: String, symbols: List<String>, picks: Map<String, List<String>>): List<String> =
        picks[code]?.filter { it in symbols } ?: symbols

    fun star(code: String, symbols: List<String>, picks: Map<String, List<String>>): Star {
        val p = picked(code, symbols, picks)
        return when {
            p.isEmpty() -> Star.None
            p.size == symbols.size -> Star.All
            else -> Star.Some
        }
    }

    /** Picks or unpicks one symbol; the market keeps its own symbol order. */
    fun toggle(symbol: String, code: String, symbols: List<String>, picks: Map<String, List<String>>): Map<String, List<String>> {
        val cur = picked(code, symbols, picks)
        val next = if (symbol in cur) cur - symbol else symbols.filter { it in cur || it == symbol }
        return picks + (code to next)
    }

    /** A fully picked market goes empty; any other becomes fully picked. */
    fun tapStar(code: String, symbols: List<String>, picks: Map<String, List<String>>): Map<String, List<String>> =
        picks + (code to if (star(code, symbols, picks) == Star.All) emptyList() else symbols)

    fun total(symbolLists: Map<String, List<String>>, picks: Map<String, List<String>>): Int =
        symbolLists.entries.sumOf { (code, symbols) -> picked(code, symbols, picks).size }

    /**
     * Legacy favourites were market codes: a live market not among them and not yet in the map
     * starts with nothing picked; a favourite stays absent, which means all picked.
     */
    fun migrate(codes: List<String>, favorites: List<String>, picks: Map<String, List<String>>): Map<String, List<String>> =
        picks + codes.filter { it !in picks && it !in favorites }.associateWith { emptyList() }
}

/** The favourite tickers: every picked symbol, in the user's saved order. */
data class FavoritesState(
    val symbolLists: Map<String, List<String>>,
    val picks: Map<String, List<String>>,
    val savedOrder: List<String>,
    val title: String,
    val showPencil: Boolean,
) {
    /** Saved order first (stale entries dropped), then new picks in market order. */
    val order: List<String> by lazy {
        val all = symbolLists.flatMap { (code, symbols) -> Picks.picked(code, symbols, picks) }.distinct()
        savedOrder.filter { it in all }.distinct() + all.filter { it !in savedOrder }
    }

    fun marketOf(symbol: String): String? =
        symbolLists.entries.firstOrNull { (code, symbols) -> symbol in Picks.picked(code, symbols, picks) }?.key
            ?: symbolLists.entries.firstOrNull { symbol in it.value }?.key

    /** The order with [symbol] moved to index [to]; read the result's [savedOrder]. */
    fun moveTo(symbol: String, to: Int): FavoritesState {
        val list = order.toMutableList()
        if (!list.remove(symbol)) return this
        list.add(to.coerceIn(0, list.size), symbol)
        return copy(savedOrder = list)
    }
}

/** The user's name as the favourites heading uses it. */
object FavName {
    const val MAX = 30

    /** Trimmed, inner whitespace collapsed; blank gives "". */
    fun clean(name: String): String = name.trim().replace(Regex("\\s+"), " ")

    /** Caps what is stored while typing. */
    fun limit(v: String): String = v.take(MAX)
}

/** Hidden ticker ids ("CODE:SYM") kept in one comma-separated string. */
object HiddenTickers {
    private fun split(stored: String) = stored.split(',').filter { it.isNotEmpty() }

    fun toggled(ticker: String, stored: String): String {
        val ids = split(stored)
        return (if (ticker in ids) ids - ticker else ids + ticker).joinToString(",")
    }

    fun contains(ticker: String, stored: String): Boolean = ticker in split(stored)
}

object MarketNames {
    /** Built-in labels, used until the server's arrive. */
    val fallback: Map<String, String> = mapOf("US" to "US", "AT" to "Active Traders")

    /** The name for a market's levels in alerts and the tray tooltip. */
    fun levelsName(code: String, label: String): String = if (code == "US") "US Indices" else label
}
