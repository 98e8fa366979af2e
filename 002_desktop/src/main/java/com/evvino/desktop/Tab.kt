package com.evvino.desktop

/** A top-level section of the app. */
enum class Tab { Home, Markets, Alerts, Account }
