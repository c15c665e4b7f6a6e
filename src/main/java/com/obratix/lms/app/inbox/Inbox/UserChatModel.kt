package com.obratix.lms.app.inbox.Inbox

/**
 * A conversation partner: counts is the number of unread messages, last_msg the newest one.
 */
class UserChatModel(
    var type: String? = null,
    var fullname: String? = null,
    var avatar: String? = null,
    var last_msg: String? = null,
    var counts: Int = 0,
    var created_at: String? = null
)
