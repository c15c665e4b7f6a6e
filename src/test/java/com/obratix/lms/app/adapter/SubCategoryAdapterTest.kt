/*
 * Checks SubCategoryAdapter: the titles, the thumbnail loaded into item_icon, the three callback
 * arguments of a tap, and the placeholder rows.
 */
package com.obratix.lms.app.adapter

import android.widget.TextView

import com.obratix.lms.app.R
import com.obratix.lms.app.category.SubCategoryModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubCategoryAdapterTest {
    private val host = Host()

    @Test
    fun showsSubcategoriesWithThumbnailsAndReportsTheTappedOne() {
        val subs = arrayListOf(
            SubCategoryModel(title = "Physics", book_id = 11, thumb_book = Host.imageFile()),
            SubCategoryModel(title = "Chemistry", book_id = 12, thumb_book = "")
        )
        // Collects the callback's model, index and subCategoryID in that order.
        val tapped = ArrayList<Any>()
        val adapter = SubCategoryAdapter(subs, host.activity)
        adapter.setOnClickSubCategory(object : SubCategoryAdapter.OnItemClickedDelegate {
            override fun didSelectSubCategory(item: SubCategoryModel, index: Int, subCategoryID: Int) {
                tapped.addAll(listOf(item, index, subCategoryID))
            }
        })
        host.show(adapter)

        assertEquals("Physics", host.row(0).requireViewById<TextView>(R.id.title_txt).text)
        assertEquals("Chemistry", host.row(1).requireViewById<TextView>(R.id.title_txt).text)
        // (12, 8) lies in the red half of Host's image.
        assertEquals(Host.RED, host.bitmapOf(host.row(0).requireViewById(R.id.item_icon))!!.getPixel(12, 8))

        host.row(1).performClick()
        assertEquals(3, tapped.size)
        // The delegate gets the model object itself, then its index 1 and its book_id 12 as
        // subCategoryID.
        assertSame(subs[1], tapped[0])
        assertEquals(listOf(1, 12), tapped.drop(1))
    }

    @Test
    fun emptyAndLoaderItemsShowPlaceholderRows() {
        host.show(SubCategoryAdapter(arrayListOf(SubCategoryModel(type = "empty"), SubCategoryModel(type = "loader")),
            host.activity))
        host.assertPlaceholders(R.string.noresult)
    }
}
