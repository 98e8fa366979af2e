/*
 * Checkout categories, each carrying a lowercase key string.
 */
package com.evvino.desktop.checkout

enum class CheckoutKind(val key: String) { Purchase("purchase"), Account("account"), Guide("guide") }
