/*
 * Checks UserChatConversationAdapter, where a message whose sender equals userConfig.userid is the
 * user's own. Own messages are mirrored, with the outgoing bubble and swapped padding, while the
 * partner's messages carry the partner's avatar. The signed-in id is saved when the instance is
 * made and restored after each test, because userConfig is process-wide. Times are worded from
 * fulldate, and the empty row uses its own noconvers text.
 */
package com.obratix.lms.app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obratix.lms.app.R
import com.obratix.lms.app.inbox.Chat.ChatMessageModel
import com.obratix.lms.app.inbox.Inbox.UserChatModel
import com.obratix.lms.app.splash.userConfig

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserChatConversationAdapterTest {
    private val host = Host()
    private val signedIn = userConfig.userid
    private val partner = UserChatModel(fullname = "Lina", avatar = Host.imageFile())

    @After
    fun restoreUser() {
        userConfig.userid = signedIn
    }

    private fun bubble(position: Int) = host.row(position).requireViewById<TextView>(R.id.text_message_incoming)
    private fun avatar(position: Int) = host.row(position).requireViewById<ImageView>(R.id.avatar_img)
    /**
     * Converts a dimension resource to whole pixels, truncating, so it can be compared with view
     * padding.
     */
    private fun dimen(id: Int) = host.activity.resources.getDimension(id).toInt()

    @Test
    fun showsOwnAndPartnersBubblesAndReportsTheTappedOne() {
        // userid is text while sender is an Int; setting "7" marks sender 7 as the user.
        userConfig.userid = "7"
        val messages = arrayListOf(
            ChatMessageModel(text = "Hi", sender = 9, fulldate = Host.minutesAgo(3)),
            ChatMessageModel(text = "Ready?", sender = 9, fulldate = Host.minutesAgo(2)),
            ChatMessageModel(text = "Yes", sender = 7, fulldate = Host.minutesAgo(1)),
            ChatMessageModel(text = "Go", sender = 9, fulldate = Host.minutesAgo(1))
        )
        val adapter = UserChatConversationAdapter(messages, host.activity, partner)
        val tapped = ArrayList<Int>()
        adapter.setOnClickBubbleChat(object : UserChatConversationAdapter.OnItemClickedDelegate {
            override fun onSelectItem(position: Int) {
                tapped.add(position)
            }
        })
        host.show(adapter)

        assertEquals(listOf("Hi", "Ready?", "Yes", "Go"), (0..3).map { bubble(it).text.toString() })
        assertEquals("3 minutes ago", host.row(0).requireViewById<TextView>(R.id.time_txt).text)
        // Partner rows show the avatar only on the last message of a run. Row 0 is followed by
        // another partner message, so its avatar is INVISIBLE; row 1 comes before the user's reply
        // and row 3 is last, so both are VISIBLE. The user's own row 2 drops the avatar with GONE.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.GONE, View.VISIBLE), (0..3).map { avatar(it).visibility })

        // The user's own rows also report taps by position.
        host.row(2).performClick()
        assertEquals(listOf(2), tapped)
    }

    @Test
    fun partnerWithoutAvatarPathStillGetsBubbleTimes() {
        // An empty avatar path on the partner must not stop the time from being set.
        host.show(UserChatConversationAdapter(arrayListOf(
            ChatMessageModel(text = "Hi", sender = 9, fulldate = Host.minutesAgo(3))
        ), host.activity, UserChatModel(fullname = "Omar", avatar = "")))
        assertEquals("3 minutes ago", host.row(0).requireViewById<TextView>(R.id.time_txt).text)
    }

    @Test
    fun ownBubblesAreMirrored() {
        userConfig.userid = "7"
        host.show(UserChatConversationAdapter(arrayListOf(
            ChatMessageModel(text = "Hi", sender = 9), ChatMessageModel(text = "Yes", sender = 7)
        ), host.activity, partner))

        // The partner's row stays left to right, with the incoming bubble and bubble_padding_right
        // on its left side.
        assertEquals(View.LAYOUT_DIRECTION_LTR, host.row(0).layoutDirection)
        assertTrue(host.isDrawable(bubble(0).background, R.drawable.income_chat_bubble))
        assertEquals(listOf(dimen(R.dimen.bubble_padding_right), dimen(R.dimen.bubble_padding_left)),
            listOf(bubble(0).paddingLeft, bubble(0).paddingRight))
        // The partner's avatar: a circle on the dark floating background.
        val picture = host.bitmapOf(avatar(0))!!
        assertEquals(0, picture.getPixel(0, 0))
        // (0, 0) lies outside the circle and stays 0, while (2, 8) is inside it, in the image's
        // transparent half.
        assertEquals(host.color(androidx.appcompat.R.color.background_floating_material_dark), picture.getPixel(2, 8))

        // The user's own row is laid out right to left, with the outgoing bubble and the two
        // paddings swapped.
        assertEquals(View.LAYOUT_DIRECTION_RTL, host.row(1).layoutDirection)
        assertTrue(host.isDrawable(bubble(1).background, R.drawable.outcome_chat_bubble))
        assertEquals(listOf(dimen(R.dimen.bubble_padding_left), dimen(R.dimen.bubble_padding_right)),
            listOf(bubble(1).paddingLeft, bubble(1).paddingRight))
    }

    @Test
    fun emptyAndLoaderItemsShowPlaceholderRows() {
        host.show(UserChatConversationAdapter(arrayListOf(ChatMessageModel(type = "empty"),
            ChatMessageModel(type = "loader")), host.activity, partner))
        // This adapter's empty row uses noconvers rather than noresult.
        host.assertPlaceholders(R.string.noconvers)
    }
}
