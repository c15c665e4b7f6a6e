/*
 * Runs books_adapter in a Robolectric RecyclerView through Host and checks titles, cover loading
 * and the tap callback. Picasso loads the covers from Host's half-red file, from a missing file,
 * and finally from empty paths after the list is changed in place and rebound. A second test mixes
 * a book with the "empty" and "loader" placeholder types.
 */
package com.obratix.lms.app.adapter

import android.widget.ImageView
import android.widget.TextView

import com.obratix.lms.app.R
import com.obratix.lms.app.books.BooksModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BooksAdapterTest {
    private val host = Host()

    @Test
    fun showsBooksWithCoversAndReportsTheTappedOne() {
        // The second cover points at a file that does not exist, so its row should end up showing
        // the no_picture image.
        val books = arrayListOf(
            BooksModel(title = "Algebra", thumb_book = Host.imageFile()),
            BooksModel(title = "Biology", thumb_book = "file:///no/such/cover.png")
        )
        val tapped = ArrayList<Int>()
        val adapter = books_adapter(books, host.activity)
        adapter.setOnClickBook(object : books_adapter.OnItemClickedDelegate {
            override fun onSelectBook(itemIndex: Int) {
                tapped.add(itemIndex)
            }
        })
        host.show(adapter)

        assertEquals("Algebra", host.row(0).requireViewById<TextView>(R.id.title).text)
        assertEquals("Biology", host.row(1).requireViewById<TextView>(R.id.title).text)
        // The delegate gets the tapped row's position, which is 1 here.
        host.row(1).performClick()
        assertEquals(listOf(1), tapped)

        // The loaded cover has the layer colour behind its transparent half; a missing one is no_picture.
        val cover = host.bitmapOf(host.row(0).requireViewById(R.id.cover))!!
        // The 16-pixel image is red in columns 8 to 15, so (12, 8) is red and (2, 8) lies in the
        // transparent half.
        assertEquals(Host.RED, cover.getPixel(12, 8))
        assertEquals(host.color(R.color.layer), cover.getPixel(2, 8))
        assertTrue(host.shows(host.row(1).requireViewById(R.id.cover), R.drawable.no_picture))

        // Rows rebound with an empty thumbnail path drop the cover they showed before.
        books.forEach { it.thumb_book = "" }
        adapter.notifyDataSetChanged()
        assertNull(host.row(0).requireViewById<ImageView>(R.id.cover).drawable)
        assertNull(host.row(1).requireViewById<ImageView>(R.id.cover).drawable)
    }

    @Test
    fun showsBookEmptyAndLoaderRowsInOneList() {
        // The positions are book 0, empty 1 and loader 2, which is why first = 1 is passed below.
        host.show(books_adapter(arrayListOf(BooksModel(title = "Chemistry"), BooksModel(type = "empty"),
            BooksModel(type = "loader")), host.activity))

        assertEquals("Chemistry", host.row(0).requireViewById<TextView>(R.id.title).text)
        host.assertPlaceholders(R.string.noresult, first = 1)
    }
}
