/*
 * Gives each adapter test a resumed Activity with a single RecyclerView, plus helpers that wait
 * and compare. show() must run first; row() then scrolls to a position and binds it, and await()
 * polls while Picasso and Lottie finish their work asynchronously. Helpers that need posted
 * main-thread work run the main looper themselves with idle() or idleFor(). The companion makes
 * the fixture image and timestamps in the server's format.
 */
package com.obratix.lms.app.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obratix.lms.app.R
import com.squareup.picasso.PicassoProvider

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import javax.imageio.ImageIO

/**
 * Does the host's part for an adapter test: an Activity whose content is a RecyclerView with a
 * LinearLayoutManager, and Picasso's provider, which a device creates from the manifest.
 */
class Host {
    /**
     * setup() takes the Activity through create, start and resume, so views attach and get laid
     * out.
     */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * There is one list per Host, and each show() call replaces its layout manager and adapter.
     */
    val list = RecyclerView(activity)

    init {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** Shows the adapter as a screen does, laid out. */
    fun <A : RecyclerView.Adapter<*>> show(adapter: A): A {
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list, ViewGroup.LayoutParams(-1, -1))
        idle()
        return adapter
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The row at that position, scrolled into view and laid out. */
    fun row(position: Int): View {
        list.scrollToPosition(position)
        idle()
        // Throws if the position was not bound, for example one past the end of the adapter.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Lets background threads (Picasso's, Lottie's) deliver until the condition holds, for a bounded time. */
    fun await(condition: () -> Boolean): Boolean {
        // At most 250 rounds, each with 20 ms of real sleep and 100 ms of looper time, which is
        // about 5 seconds of wall time; false means the condition never held.
        repeat(250) {
            if (condition()) return true
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return false
    }

    fun bitmapOf(view: ImageView): Bitmap? {
        // The result of the wait is ignored: a drawable that never becomes a BitmapDrawable gives
        // null.
        await { view.drawable is BitmapDrawable }
        return (view.drawable as? BitmapDrawable)?.bitmap
    }

    /** Whether the view shows that drawable resource, pixel for pixel, once it has loaded. */
    fun shows(view: ImageView, drawable: Int): Boolean {
        bitmapOf(view)
        return isDrawable(view.drawable, drawable)
    }

    fun isDrawable(shown: Drawable?, id: Int): Boolean =
        (shown as? BitmapDrawable)?.bitmap?.sameAs((activity.getDrawable(id) as BitmapDrawable).bitmap) == true

    fun color(id: Int): Int = ContextCompat.getColor(activity, id)

    /** Checks the placeholder rows of a list that holds an "empty" and then a "loader" item. */
    fun assertPlaceholders(emptyText: Int, first: Int = 0) {
        assertEquals(activity.getString(emptyText), row(first).requireViewById<TextView>(R.id.empty_txt).text)
        assertTrue((row(first + 1) as ViewGroup).getChildAt(0) is ProgressBar)
    }

    companion object {
        /** A local image, red on its right half and transparent on its left, as a file URI. */
        fun imageFile(): String {
            val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)
            // A new TYPE_INT_ARGB image is all zero, so columns 0 to 7 stay fully transparent and
            // columns 8 to 15 turn red.
            for (x in 8 until 16) for (y in 0 until 16) image.setRGB(x, y, RED)
            val file = File.createTempFile("image", ".png")
            file.deleteOnExit()
            ImageIO.write(image, "png", file)
            return "file://" + file.path
        }

        /** A date that many minutes back, as the server sends it. */
        fun minutesAgo(minutes: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            .format(Date(System.currentTimeMillis() - minutes * 60_000))

        /**
         * 0xFFFF0000 is a Long literal because it is past Int's range, so toInt() keeps the same
         * 32 bits, which are opaque red.
         */
        const val RED = 0xFFFF0000.toInt()
    }
}
