/*
 * Text helpers for article HTML. The margin is recomputed from the system density on every read,
 * and toInt truncates it, so a density of 1.5 gives 24 pixels.
 */
package com.tormevia.nmg.utils

import android.content.res.Resources

/** The side margin of an article's paragraphs, 16 dp in pixels. */
val horizontalMargin: Int get() = (16 * Resources.getSystem().displayMetrics.density).toInt()

/** Any HTML tag. */
val htmlTagRegex = Regex("<[^>]*>")

private val entities = mapOf("&nbsp;" to " ", "&lt;" to "<", "&gt;" to ">", "&quot;" to "\"", "&#39;" to "'", "&amp;" to "&")

/** Decodes the named HTML entities the articles use and numeric ones (&#8217;). */
fun String.unescapeHtml(): String {
    // Numeric entities go first: each decimal run is read as an Int and cast to a single char.
    var text = Regex("&#(\\d+);").replace(this) { it.groupValues[1].toInt().toChar().toString() }
    // mapOf keeps insertion order, and &amp; comes last. So "&amp;lt;" becomes the literal "&lt;"
    // and is not decoded a second time into "<".
    entities.forEach { (entity, char) -> text = text.replace(entity, char) }
    return text
}
