package com.evvino.desktop.ui

/**
 * A legal document parsed out of a legal web page: its [title] and the content
 * [blocks], both extracted from the page rather than hardcoded.
 */
data class LegalDoc(val title: String, val blocks: List<LegalBlock>)
