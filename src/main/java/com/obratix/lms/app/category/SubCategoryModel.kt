package com.obratix.lms.app.category

/**
 * A subcategory; it opens the book with book_id, and mainIndex is the index of its category.
 */
class SubCategoryModel(
    var type: String? = null,
    var title: String? = null,
    var book_id: Int = 0,
    var thumb_book: String? = null,
    var mainIndex: Int = 0
)
