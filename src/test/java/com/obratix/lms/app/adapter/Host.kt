package com.obratix.lms.app.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.PicassoProvider

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/**
 * Does the host's part for an adapter test: an Activity whose content is a RecyclerView with a
 * LinearLayoutManager, and Picasso's provider, which a device creates from the manifest.
 */
class Host(adapter: RecyclerView.Adapter<*>) {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val list = RecyclerView(activity)

    init {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list, ViewGroup.LayoutParams(-1, -1))
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun row(position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** Lets Picasso's background thread deliver until the view shows a bitmap, for a bounded time. */
    fun bitmapOf(view: ImageView): Bitmap? {
        repeat(100) {
            val shown = (view.drawable as? BitmapDrawable)?.bitmap
            if (shown != null) return shown
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return null
    }

    companion object {
        /** A local image, red on its right half and transparent on its left, as a file URI. */
        fun imageFile(): String {
            val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)
            for (x in 8 until 16) for (y in 0 until 16) image.setRGB(x, y, RED)
            val file = File.createTempFile("image", ".png")
            file.deleteOnExit()
            ImageIO.write(image, "png", file)
            return "file://" + file.path
        }

        const val RED = 0xFFFF0000.toInt()
    }
}
