/*
 * Checks Notification_adapter: the message and date text, the open arrow, the avatar crop over the
 * layer colour, the no_picture fallback, and the Lottie animation of the empty row. The arrow
 * shows only when lms holds something, and common.langUI decides which way it points. common is
 * process-wide, so its language is saved when the instance is made and restored after every test.
 */
package com.obratix.lms.app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.obratix.lms.app.Notifications.NotificationsModel
import com.obratix.lms.app.R
import com.obratix.lms.app.splash.common

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationAdapterTest {
    private val host = Host()
    private val language = common.langUI

    @After
    fun restoreLanguage() {
        common.langUI = language
    }

    private fun show(vararg notifications: NotificationsModel.Data) =
        host.show(Notification_adapter(arrayListOf(*notifications), host.activity))

    private fun arrow(position: Int) = host.row(position).requireViewById<ImageView>(R.id.canOpen)

    @Test
    fun showsNotificationsAndReportsTheTappedOne() {
        // English, so the arrow should be ic_goright.
        common.langUI = "en"
        val adapter = show(
            NotificationsModel.Data(message = "New lesson", date = "2026-12-01", avatar = Host.imageFile()),
            NotificationsModel.Data(message = "Quiz graded", date = "2026-12-02", lms = listOf("quiz"),
                avatar = "file:///no/such/avatar.png"),
            NotificationsModel.Data(message = "Exam set", date = "2026-12-03", avatar = "")
        )
        val tapped = ArrayList<Int>()
        adapter.setOnClickSchedule(object : Notification_adapter.OnItemClickedDelegate {
            override fun onSelectNotifItem(position: Int) {
                tapped.add(position)
            }
        })

        assertEquals("New lesson", host.row(0).requireViewById<TextView>(R.id.title_txt).text)
        // The date is shown as given, not worded as a time ago.
        assertEquals("2026-12-01", host.row(0).requireViewById<TextView>(R.id.ago_txt).text)
        assertEquals("Quiz graded", host.row(1).requireViewById<TextView>(R.id.title_txt).text)
        assertEquals("2026-12-03", host.row(2).requireViewById<TextView>(R.id.ago_txt).text)
        // Row 0 has an empty lms, so its arrow is GONE; row 1's lms holds "quiz", so its arrow is
        // shown.
        assertEquals(View.GONE, arrow(0).visibility)
        assertEquals(View.VISIBLE, arrow(1).visibility)
        assertTrue(host.shows(arrow(1), R.drawable.ic_goright))

        // The avatar is cropped to a circle, with the layer colour behind its transparent half.
        val avatar = host.bitmapOf(host.row(0).requireViewById(R.id.avatar_img))!!
        // The corner is 0 while (2, 8) inside the circle has the layer colour, so the colour is
        // painted before the crop rather than behind the finished circle.
        assertEquals(0, avatar.getPixel(0, 0))
        assertEquals(host.color(R.color.layer), avatar.getPixel(2, 8))
        assertEquals(Host.RED, avatar.getPixel(12, 8))
        assertTrue(host.shows(host.row(1).requireViewById(R.id.avatar_img), R.drawable.no_picture))

        host.row(1).performClick()
        assertEquals(listOf(1), tapped)
    }

    @Test
    fun arrowPointsLeftForArabic() {
        common.langUI = "ar"
        // lms is non-empty so that the arrow is shown at all.
        show(NotificationsModel.Data(message = "Course opened", lms = listOf("course")))
        assertTrue(host.shows(arrow(0), R.drawable.ic_goleft))
    }

    @Test
    fun emptyRowPlaysTheNotifyAnimation() {
        show(NotificationsModel.Data(type = "empty"), NotificationsModel.Data(type = "loader"))

        val animation = host.row(0).requireViewById<LottieAnimationView>(R.id.animation_view)
        // Lottie loads the composition asynchronously, so the test polls until it is set.
        assertTrue(host.await { animation.composition != null })
        assertEquals(120, animation.composition!!.bounds.width())
        // The empty row is at position 0 and the loader row at position 1.
        host.assertPlaceholders(R.string.noresult)
    }
}
