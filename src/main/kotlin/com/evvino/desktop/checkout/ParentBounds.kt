package com.evvino.desktop.checkout

/** Screen bounds of the window a checkout opens over; passed to the helper as `--parent`. */
data class ParentBounds(val x: Int, val y: Int, val width: Int, val height: Int) {
    fun arg(): String = "$x,$y,$width,$height"
}
