package com.obratix.lms.app.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.obratix.lms.app.R
import com.obratix.lms.app.books.BooksModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BooksAdapterTest {

    @Test
    fun showsBooksWithCoversAndReportsTheTappedOne() {
        val books = arrayListOf(
            BooksModel(title = "Algebra", thumb_book = Host.imageFile()),
            BooksModel(title = "Biology", thumb_book = "file:///no/such/cover.png")
        )
        val host = Host(books_adapter(books, org.robolectric.RuntimeEnvironment.getApplication()))
        val adapter = host.list.adapter as books_adapter
        val tapped = ArrayList<Int>()
        adapter.setOnClickBook(object : books_adapter.OnItemClickedDelegate {
            override fun onSelectBook(itemIndex: Int) {
                tapped.add(itemIndex)
            }
        })

        assertEquals("Algebra", host.row(0).findViewById<TextView>(R.id.title).text)
        assertEquals("Biology", host.row(1).findViewById<TextView>(R.id.title).text)

        val cover = host.bitmapOf(host.row(0).findViewById<ImageView>(R.id.cover))
        assertNotNull(cover)
        assertEquals(Host.RED, cover!!.getPixel(12, 8))
        assertEquals(ContextCompat.getColor(host.activity, R.color.layer), cover.getPixel(2, 8))

        val missing = host.bitmapOf(host.row(1).findViewById<ImageView>(R.id.cover))
        assertEquals(0xFFB0BEC5.toInt(), missing!!.getPixel(4, 4))

        host.row(1).findViewById<android.view.View>(R.id.container).performClick()
        assertEquals(listOf(1), tapped)
    }
}
