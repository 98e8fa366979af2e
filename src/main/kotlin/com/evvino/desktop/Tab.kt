/*
 * Lists the desktop's four top-level tabs in declaration order.
 */
package com.evvino.desktop

/** One of the desktop's top-level tabs. */
enum class Tab {
    Home,
    Automate,
    Guides,
    Account,
}
