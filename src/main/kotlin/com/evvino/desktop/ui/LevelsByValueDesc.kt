/*
 * Sorts level lines largest value first: a value 1 sorts after 2.
 */
package com.evvino.desktop.ui

import com.evvino.core.LevelLine

class LevelsByValueDesc<T> : Comparator<LevelLine> {
  override fun compare(a: LevelLine, b: LevelLine): Int = compareValues(b.value, a.value)
}
