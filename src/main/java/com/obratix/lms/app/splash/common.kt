/*
 * Holds the UI language for the whole process; the tests show that "ar" makes notification arrows
 * point left.
 */
package com.obratix.lms.app.splash

import java.util.Locale

object common {
    /** The UI's language code, such as "ar" or "en". */
    var langUI: String = Locale.getDefault().language
}
