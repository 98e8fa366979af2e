package com.evvino.desktop.ui

import com.evvino.core.ReportText

// Volume text as formatted by ReportText.
private fun volumeText(v: Double): String = ReportText.volume(v)
