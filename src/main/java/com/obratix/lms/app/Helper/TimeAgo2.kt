/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into English text naming the largest whole unit of time
 * elapsed, from seconds up to days.
 */
package com.obratix.lms.app.Helper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Words the time from a date to now, such as "5 minutes ago". The date comes as
 * "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
class TimeAgo2 {

    fun covertTimeToText(dataDate: String?): String {
        if (dataDate == null) return ""
        // Null input, unparseable input and a null parse result all give "" instead of throwing.
        val pastTime: Date = try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dataDate) ?: return ""
        } catch (ex: ParseException) {
            return ""
        }
        // A time in the future clamps to 0, so it reads "0 seconds ago".
        val seconds = maxOf(0L, TimeUnit.MILLISECONDS.toSeconds(Date().time - pastTime.time))
        // Integer division rounds down: 7199 seconds is not under 3600 but is under 86400, so 7199
        // / 3600 = 1 gives "1 hour ago".
        return when {
            seconds < 60 -> ago(seconds, "second")
            seconds < 3600 -> ago(seconds / 60, "minute")
            seconds < 86400 -> ago(seconds / 3600, "hour")
            else -> ago(seconds / 86400, "day")
        }
    }

    private fun ago(count: Long, unit: String): String =
        "$count $unit${if (count == 1L) "" else "s"} ago"
}
