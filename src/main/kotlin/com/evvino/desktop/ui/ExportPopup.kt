package com.evvino.desktop.ui

/** Popup shown for an export: title, message, an optional retry text and the Pine flag. */
private data class ExportPopup(val title: String, val message: String, val retry: String?, val pine: Boolean)
