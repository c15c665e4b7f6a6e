package com.obratix.lms.app.inbox.Chat

/**
 * One chat message; sender is the id of the user who wrote it.
 */
class ChatMessageModel(
    var type: String? = null,
    var text: String? = null,
    var sender: Int = 0,
    var fulldate: String? = null
)
