/*
 * The results a presenter's open call can report.
 */
package com.evvino.desktop.checkout

enum class CheckoutOutcome { Closed, CompletedHint, OpenedExternally, Failed, Unavailable }
