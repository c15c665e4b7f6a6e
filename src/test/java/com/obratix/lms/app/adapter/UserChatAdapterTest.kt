/*
 * Checks User_chat_adapter: the name, the last message, the time since created_at worded as
 * TimeAgo2 words it, the unread counter and preview colour chosen by counts, the avatar crop over
 * the layer colour with its profile fallback, and tap positions. A row appended through itemsData
 * must take its own values when it is bound. The second test walks the unit boundaries of the
 * worded time.
 */
package com.obratix.lms.app.adapter

import android.view.View
import android.widget.TextView

import com.obratix.lms.app.R
import com.obratix.lms.app.inbox.Inbox.UserChatModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserChatAdapterTest {
    private val host = Host()

    /**
     * Finds a TextView in the row at that position, binding the row first.
     */
    private fun text(position: Int, id: Int) = host.row(position).requireViewById<TextView>(id)

    @Test
    fun showsConversationsWithUnreadCountsAndReportsTheTappedOne() {
        // Row 1's 120 minutes are 7200 seconds, which is under 86400, so 7200 / 3600 gives "2
        // hours ago".
        val adapter = host.show(User_chat_adapter(arrayListOf(
            UserChatModel(fullname = "Lina", last_msg = "See you", counts = 0, created_at = Host.minutesAgo(5),
                avatar = Host.imageFile()),
            UserChatModel(fullname = "Omar", last_msg = "Homework?", counts = 3, created_at = Host.minutesAgo(120),
                avatar = "file:///no/such/avatar.png")
        ), host.activity))
        val tapped = ArrayList<Int>()
        adapter.setOnClickSchedule(object : User_chat_adapter.OnItemClickedDelegate {
            override fun onSelectUser(position: Int) {
                tapped.add(position)
            }
        })

        assertEquals("Lina", text(0, R.id.userName_txt).text)
        assertEquals("See you", text(0, R.id.shortMessage_txt).text)
        // minutesAgo keeps whole seconds and the time rounds down, so 300 seconds plus the test's
        // run time still reads "5 minutes ago".
        assertEquals("5 minutes ago", text(0, R.id.periodTime_txt).text)
        assertEquals("Omar", text(1, R.id.userName_txt).text)
        assertEquals("2 hours ago", text(1, R.id.periodTime_txt).text)

        // No unread messages: the counter is hidden and the preview is in the link colour.
        assertEquals(View.INVISIBLE, text(0, R.id.messageCount_txt).visibility)
        assertEquals(host.color(R.color.textColorLink), text(0, R.id.shortMessage_txt).currentTextColor)
        // With 3 unread messages the counter shows "3" and the preview takes appColor.
        assertEquals(View.VISIBLE, text(1, R.id.messageCount_txt).visibility)
        assertEquals("3", text(1, R.id.messageCount_txt).text)
        assertEquals(host.color(R.color.appColor), text(1, R.id.shortMessage_txt).currentTextColor)

        val avatar = host.bitmapOf(host.row(0).requireViewById(R.id.avatar_img))!!
        assertEquals(0, avatar.getPixel(0, 0))
        assertEquals(host.color(R.color.layer), avatar.getPixel(2, 8))
        assertTrue(host.shows(host.row(1).requireViewById(R.id.avatar_img), R.drawable.profile))

        host.row(1).performClick()
        assertEquals(listOf(1), tapped)

        // A row bound with an empty avatar path still takes its user's counter, colour and time.
        adapter.itemsData.add(UserChatModel(counts = 2, created_at = Host.minutesAgo(1), avatar = ""))
        adapter.notifyDataSetChanged()
        assertEquals("1 minute ago", text(2, R.id.periodTime_txt).text)
        assertEquals(View.VISIBLE, text(2, R.id.messageCount_txt).visibility)
        assertEquals(host.color(R.color.appColor), text(2, R.id.shortMessage_txt).currentTextColor)
    }

    @Test
    fun timeSinceIsWordedInSecondsMinutesHoursAndDays() {
        // The minutes are 0, 1, 59 and 60 x 24 x 3 = 4320; -1 maps to the unparseable text
        // "yesterday".
        host.show(User_chat_adapter(arrayListOf(0L, 1L, 59L, 60L * 24 * 3, -1L).mapTo(ArrayList()) {
            UserChatModel(created_at = if (it < 0) "yesterday" else Host.minutesAgo(it))
        }, host.activity))

        // Zero minutes is a few seconds, which may be singular or plural, so the pattern allows
        // both.
        assertTrue(text(0, R.id.periodTime_txt).text.matches(Regex("\\d+ seconds? ago")))
        assertEquals("1 minute ago", text(1, R.id.periodTime_txt).text)
        // 3540 seconds is under 3600, so the time stays in minutes.
        assertEquals("59 minutes ago", text(2, R.id.periodTime_txt).text)
        // 259200 seconds / 86400 = 3.
        assertEquals("3 days ago", text(3, R.id.periodTime_txt).text)
        // A date that fails to parse gives empty text.
        assertEquals("", text(4, R.id.periodTime_txt).text)
    }

    @Test
    fun emptyAndLoaderItemsShowPlaceholderRows() {
        host.show(User_chat_adapter(arrayListOf(UserChatModel(type = "empty"), UserChatModel(type = "loader")),
            host.activity))
        host.assertPlaceholders(R.string.noresult)
    }
}
