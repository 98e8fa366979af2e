/*
 * Turns legal-page HTML into a LegalDoc with a regex pass rather than a DOM. parse cuts the page
 * at the scope start and walks the block tags in order. It hands each block's inner HTML to runs,
 * which splits it into plain and bold pieces through runsPlain and decode. Every piece has its
 * tags stripped and its entities decoded before parse collapses its whitespace.
 */
package com.evvino.desktop.ui

import java.util.Locale

/**
 * Pure parser that turns a legal page's HTML into a [LegalDoc] content tree.
 *
 * It keys on semantic markers rather than CSS classes:
 *  - scope: from `<article>` when present, else from `<main>`, else the whole page;
 *  - title: the first `<h1>`;
 *  - blocks: every `<h2>`/`<h3>`/`<p>`/`<li>` in document order, each carrying typed inline
 *    runs for the bold its `<strong>`/`<b>` gives.
 *
 * No inline colors/sizes are carried, so the desktop renders the tree with its own typography.
 */
object LegalParser {
    /**
     * The lazy body and the backreference make each match end at the first closing tag of the same
     * name, and matches never overlap, so a block nested inside another is consumed as part of the
     * outer one.
     */
    private val block = Regex(
        """<(h1|h2|h3|p|li)\b[^>]*>(.*?)</\1>""",
        setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE),
    )
    private val strong = Regex(
        """<(strong|b)\b[^>]*>(.*?)</\1>""",
        setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE),
    )
    private val tag = Regex("<[^>]+>")

    /** Decodes the named entities the page uses plus numeric (decimal and hex) entities. */
    fun decode(s: String): String {
        var r = s
            .replace("&nbsp;", " ")
            .replace("&ldquo;", "“")
            .replace("&rdquo;", "”")
            .replace("&lsquo;", "‘")
            .replace("&rsquo;", "’")
            .replace("&mdash;", "—")
            .replace("&ndash;", "–")
            .replace("&hellip;", "…")
            .replace("&copy;", "©")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&apos;", "'")
        // Hex entities are handled before decimal ones; Character.toChars yields a surrogate pair
        // for code points above U+FFFF.
        r = r.replace(Regex("&#x([0-9a-fA-F]+);")) { String(Character.toChars(it.groupValues[1].toInt(16))) }
        r = r.replace(Regex("&#(\\d+);")) { String(Character.toChars(it.groupValues[1].toInt())) }
        // &amp; is decoded last so an escaped entity stays literal: "&amp;lt;" becomes "&lt;", not
        // "<".
        return r.replace("&amp;", "&")
    }

    /**
     * Splits inner HTML into ordered (text, bold) runs: "a <b>x</b> c" gives ("a ", false), ("x",
     * true), (" c", false).
     */
    private fun runs(inner: String): List<Pair<String, Boolean>> {
        val out = ArrayList<Pair<String, Boolean>>()
        var pos = 0
        for (m in strong.findAll(inner)) {
            runsPlain(out, inner.substring(pos, m.range.first))
            val b = decode(tag.replace(m.groupValues[2], "")) // strip any nested inline tags
            if (b.isNotEmpty()) out.add(b to true)
            // Resumes after the closing tag; the text after the last match is added below.
            pos = m.range.last + 1
        }
        runsPlain(out, inner.substring(pos))
        return out
    }

    fun parse(html: String): LegalDoc? {
        // Falls back from article to main to offset 0; anything before the chosen tag, such as a
        // header outside it, is ignored.
        val scopeIdx = html.indexOf("<article", 0, ignoreCase = true).let {
            if (it >= 0) it else html.indexOf("<main", 0, ignoreCase = true).let { m -> if (m >= 0) m else 0 }
        }
        val scope = html.substring(scopeIdx)
        var docTitle = ""
        var sawTop = false
        val blocks = ArrayList<LegalBlock>()
        for (m in block.findAll(scope)) {
            val kind = m.groupValues[1].lowercase(Locale.ROOT)
            val runs = runs(m.groupValues[2])
            // Collapse internal whitespace within each run.
            val cleaned = runs
                .map { (t, b) -> t.replace(Regex("\\s+"), " ") to b }
            // Runs keep their edge spaces; only the joined text is trimmed, for the emptiness
            // check and for headings.
            val text = cleaned.joinToString("") { it.first }.trim()
            if (text.isEmpty()) continue
            // Paragraphs before the first h1 are skipped, while bullets and h2/h3 headings are
            // kept anywhere in scope.
            when (kind) {
                "h1" -> if (!sawTop) {
                    sawTop = true
                    docTitle = text
                    blocks.add(LegalBlock.Heading(text))
                }
                "h2", "h3" -> blocks.add(LegalBlock.Heading(text))
                "li" -> blocks.add(LegalBlock.Bullet(cleaned))
                else -> if (sawTop) blocks.add(LegalBlock.Para(cleaned))
            }
        }
        // A page with only headings, such as an error page, yields null, which load treats as a
        // failure.
        if (blocks.none { it is LegalBlock.Para || it is LegalBlock.Bullet }) return null
        return LegalDoc(docTitle, blocks)
    }

    private fun runsPlain(out: MutableList<Pair<String, Boolean>>, t: String) {
        // Turns <br> into a space before stripping tags so the words on either side stay apart.
        val stripped = tag.replace(t.replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), " "), "")
        val decoded = decode(stripped)
        if (decoded.isNotEmpty()) out.add(decoded to false)
    }
}
