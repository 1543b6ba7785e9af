/*
 * Cuts the leading year and month off a time string with an anchored regex that checks the digits
 * by count, not by range.
 */
package com.tormevia.nmg.utils

object DateUtils {
    private val yearMonth = Regex("^(\\d{4})-(\\d{2})")

    /** "2024-05-17 10:00:00" gives "2024-05"; a time in another form gives null. */
    fun toYearMonth(time: String): String? = yearMonth.find(time)?.value
}
