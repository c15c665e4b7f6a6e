/*
 * Checks CategoryBottomSheetAdapter, where each category row builds one child view per subcategory
 * inside a LinearLayout that stays hidden until the category is expanded. The delegate turns each
 * callback into a string in calls, so the order and arguments of the callbacks compare as one
 * list. Arrow taps flip isExpaned in the shared categories list, and the tests read it back after
 * running the main looper. JUnit makes a fresh instance for each test, so calls and categories
 * start over every time.
 */
package com.obratix.lms.app.adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obratix.lms.app.R
import com.obratix.lms.app.category.CategoryModel
import com.obratix.lms.app.category.SubCategoryModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryBottomSheetAdapterTest {
    private val host = Host()
    private val calls = ArrayList<String>()
    private val delegate = object : CategoryBottomSheetAdapter.OnItemClickedDelegate {
        override fun onCategorySelect(position: Int) {
            calls.add("category $position")
        }

        override fun didSelectSubCategory(
            item: SubCategoryModel, index: Int, subCategoryID: Int, categoryID: Int, categoryIndex: Int
        ) {
            calls.add("sub ${item.title} $index $subCategoryID $categoryID $categoryIndex")
        }

        override fun didExpand(index: Int) {
            calls.add("expand $index")
        }
    }
    /**
     * Science has two subcategories, with book ids 11 and 12; Art has none, and that is what hides
     * its arrow.
     */
    private val categories = arrayListOf(
        CategoryModel(id = 40, title = "Science", subCategory = arrayListOf(
            SubCategoryModel(title = "Physics", book_id = 11), SubCategoryModel(title = "Chemistry", book_id = 12))),
        CategoryModel(id = 41, title = "Art")
    )

    /**
     * Sets the delegate before the rows are bound and laid out.
     */
    private fun show(): CategoryBottomSheetAdapter {
        val adapter = CategoryBottomSheetAdapter(categories, host.activity)
        adapter.setOnClickSchedule(delegate)
        return host.show(adapter)
    }

    private fun subList(position: Int) = host.row(position).requireViewById<LinearLayout>(R.id.subList)
    private fun arrow(position: Int) = host.row(position).requireViewById<ImageView>(R.id.down)

    @Test
    fun showsCategoriesWithTheirSubRowsAndReportsTheTappedOne() {
        show()

        assertEquals("Science", host.row(0).requireViewById<TextView>(R.id.title_txt).text)
        assertEquals("Art", host.row(1).requireViewById<TextView>(R.id.title_txt).text)
        assertEquals(PorterDuffColorFilter(host.color(R.color.appColor), PorterDuff.Mode.SRC_ATOP),
            host.row(0).requireViewById<ImageView>(R.id.item_icon).colorFilter)
        assertEquals(listOf("Physics", "Chemistry"), (0 until subList(0).childCount).map {
            subList(0).getChildAt(it).requireViewById<TextView>(R.id.title_txt).text.toString()
        })
        // The category starts collapsed: the sub-rows exist, but their list is GONE.
        assertEquals(View.GONE, subList(0).visibility)
        assertEquals(View.VISIBLE, arrow(0).visibility)
        assertEquals(0, subList(1).childCount)
        // INVISIBLE, unlike GONE, still takes its space in the layout.
        assertEquals(View.INVISIBLE, arrow(1).visibility)

        host.row(1).requireViewById<View>(R.id.container).performClick()
        // The category is reported by its position, 1, not by its id 41.
        assertEquals(listOf("category 1"), calls)
    }

    @Test
    fun arrowTapsExpandAndCollapseTheSubRows() {
        show()

        arrow(0).performClick()
        // Runs whatever the tap posted to the main looper before the state is read.
        host.idle()
        assertTrue(categories[0].isExpaned)
        assertEquals(View.VISIBLE, subList(0).visibility)
        // The expanded arrow is turned 180 degrees, and collapsing turns it back to 0.
        assertEquals(180f, arrow(0).rotation)

        arrow(0).performClick()
        host.idle()
        assertFalse(categories[0].isExpaned)
        assertEquals(View.GONE, subList(0).visibility)
        assertEquals(0f, arrow(0).rotation)
    }

    @Test
    fun subRowTapReportsItsIndexBookAndCategory() {
        // The category is expanded before binding, so its sub-rows are shown when one of them is
        // tapped.
        categories[0].isExpaned = true
        show()

        subList(0).getChildAt(1).requireViewById<View>(R.id.container).performClick()
        // Chemistry is index 1 in its list, and its book_id 12 arrives as subCategoryID, followed
        // by the category's id 40 and its position 0.
        assertEquals(listOf("sub Chemistry 1 12 40 0"), calls)
    }

    @Test
    fun emptyAndLoaderItemsShowPlaceholderRows() {
        host.show(CategoryBottomSheetAdapter(arrayListOf(CategoryModel(type = "empty"), CategoryModel(type = "loader")),
            host.activity))
        host.assertPlaceholders(R.string.noresult)
    }
}
