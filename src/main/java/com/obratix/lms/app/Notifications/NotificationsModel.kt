/*
 * Wraps the notification item class Data; the outer class has no members of its own.
 */
package com.obratix.lms.app.Notifications

class NotificationsModel {
    /**
     * One notification; lms holds what it opens, and is empty where it opens nothing.
     */
    class Data(
        var type: String? = null,
        var message: String? = null,
        var avatar: String? = null,
        var date: String? = null,
        var lms: List<Any> = ArrayList()
    )
}
