/*
 * Single-method callback that receives each PresenterEvent as it happens.
 */
package com.evvino.desktop.checkout

fun interface PresenterListener { fun on(e: PresenterEvent) }
