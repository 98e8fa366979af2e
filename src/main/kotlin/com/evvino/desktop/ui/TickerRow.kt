package com.evvino.desktop.ui

/** A ticker's [code] and [symbol], with its [locked] entries (empty by default). */
data class TickerRow(val code: String?, val symbol: String?, val locked: List<String> = emptyList())
