/*
 * Headings carry plain text, while paragraphs and bullets keep ordered runs, each a string paired
 * with a Boolean.
 */
package com.evvino.desktop.ui

//  One block of a legal document: a heading, a paragraph, or a bullet.
//  Paragraphs and bullets are runs of text, each with a flag.
sealed interface LegalBlock {
    data class Heading(val text: String) : LegalBlock
    data class Para(val runs: List<Pair<String, Boolean>>) : LegalBlock
    data class Bullet(val runs: List<Pair<String, Boolean>>) : LegalBlock
}
