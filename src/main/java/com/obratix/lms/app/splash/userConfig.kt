/*
 * Holds the signed-in user id for the whole process; it is matched against message senders to tell
 * the user's own bubbles from the partner's.
 */
package com.obratix.lms.app.splash

object userConfig {
    /** The signed-in user's id, as text; the sign-in sets it. */
    var userid: String = "0"
}
