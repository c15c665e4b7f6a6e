/*
 * Checks Chat_user_search_adapter: the names, avatars cropped to a circle with nothing painted
 * behind them, the profile image for an avatar that fails to load, and the position passed to
 * onSelectUser. The last check covers a row appended later through itemsData.
 */
package com.obratix.lms.app.adapter

import android.widget.TextView

import com.obratix.lms.app.R
import com.obratix.lms.app.inbox.Inbox.UserChatModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatUserSearchAdapterTest {
    private val host = Host()

    @Test
    fun showsFoundUsersAndReportsTheTappedOne() {
        // The second user's avatar file does not exist, so that row should fall back to the
        // profile drawable.
        val adapter = Chat_user_search_adapter(arrayListOf(
            UserChatModel(fullname = "Lina", avatar = Host.imageFile()),
            UserChatModel(fullname = "Omar", avatar = "file:///no/such/avatar.png")
        ), host.activity)
        val tapped = ArrayList<Int>()
        adapter.setOnClickSchedule(object : Chat_user_search_adapter.OnItemClickedDelegate {
            override fun onSelectUser(position: Int) {
                tapped.add(position)
            }
        })
        host.show(adapter)

        assertEquals("Lina", host.row(0).requireViewById<TextView>(R.id.userName_txt).text)
        assertEquals("Omar", host.row(1).requireViewById<TextView>(R.id.userName_txt).text)
        // Cropped to a circle with nothing painted behind it.
        val avatar = host.bitmapOf(host.row(0).requireViewById(R.id.avatar_img))!!
        // (2, 8) is inside the circle but in the image's transparent left half; (15, 0) is a
        // corner about 10.6 pixels from the centre (8, 8), outside the radius of 8.
        assertEquals(0, avatar.getPixel(2, 8))
        assertEquals(0, avatar.getPixel(15, 0))
        assertEquals(Host.RED, avatar.getPixel(12, 8))
        assertTrue(host.shows(host.row(1).requireViewById(R.id.avatar_img), R.drawable.profile))

        host.row(1).performClick()
        assertEquals(listOf(1), tapped)

        // A row bound with an empty avatar path reports its own position.
        adapter.itemsData.add(UserChatModel(fullname = "Sami", avatar = ""))
        adapter.notifyDataSetChanged()
        host.row(2).performClick()
        assertEquals(listOf(1, 2), tapped)
    }

    @Test
    fun emptyAndLoaderItemsShowPlaceholderRows() {
        host.show(Chat_user_search_adapter(arrayListOf(UserChatModel(type = "empty"), UserChatModel(type = "loader")),
            host.activity))
        host.assertPlaceholders(R.string.noresult)
    }
}
