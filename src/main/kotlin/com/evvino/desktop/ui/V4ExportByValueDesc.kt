/*
 * Swaps the compareValues arguments, so sorting puts larger values before smaller ones.
 */
package com.evvino.desktop.ui

import com.evvino.core.LevelLine

class V4ExportByValueDesc<T> : Comparator<LevelLine> {
  override fun compare(a: LevelLine, b: LevelLine): Int = compareValues(b.value, a.value)
}
